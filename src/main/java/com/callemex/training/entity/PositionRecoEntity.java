package com.callemex.training.entity;

/**
 * 课程推荐
 */
public class PositionRecoEntity extends RatailRecoEntity
{
}

package com.callemex.training.entity;

/**
 * 直播课程推荐
 */
public class LivingRecoEntity extends RatailRecoEntity
{
}

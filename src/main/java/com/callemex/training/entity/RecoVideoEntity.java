package com.callemex.training.entity;

public class RecoVideoEntity {
}

package com.callemex.training.entity;

public class ShopDetailBean {
	public static class CourseArrange {
	}
}

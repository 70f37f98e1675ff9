package com.callemex.training.entity;

public class ShopListBeans {
	public static class GoodListBean {
	}
}

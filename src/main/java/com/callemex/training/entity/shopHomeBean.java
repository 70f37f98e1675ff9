package com.callemex.training.entity;

public class shopHomeBean {
	public static class ShopListBean {
		public static class GoodsListBean {
		}
	}
}

package com.callemex.training.entity;

public class PurchaseProductEntity {
	public static class WeiXinPayInfo {
	}
}

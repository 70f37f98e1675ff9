package com.callemex.training.entity;

public class PriceListEntity {
	public static class PriceListItemEntity {
	}
}

/*
 * Holds one order as plain fields filled from a reply: its product id, its name and its price. The
 * price is kept as a string, so any arithmetic must parse it first.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * An order (myOrder).
 */
public class MyOrderEntity extends BaseMarker {
	private String productId;
	private String orderName;
	private String price;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}

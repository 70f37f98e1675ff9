/*
 * One enterprise order, with name, price, creation time and quantity, all held as Strings.
 */
package com.callemex.training.bm_ui.model;

/**
 * An enterprise order.
 */
public class OrderModel {
	private String ordername;
	/**
	 * price and goodsnum are text, so callers must parse them before any calculation.
	 */
	private String price;
	/**
	 * Creation time kept exactly as sent; nothing here formats it.
	 */
	private String createtime;
	private String goodsnum;

	public String getOrdername() {
		return ordername;
	}

	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}
}

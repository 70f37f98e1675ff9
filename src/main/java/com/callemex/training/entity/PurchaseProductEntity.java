/*
 * Holds the order a purchase creates: its id, name and price as strings, the alipayNotifyUrl
 * string and, when present, the weixin pay fields. The caller fills weixin separately, so it stays
 * null unless the reply held the whole object, and code reading it must check for null first.
 * WeiXinPayInfo keeps every pay field, timestamp included, as a string.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * The order a purchase creates (purchaseProduct).
 */
public class PurchaseProductEntity extends BaseMarker {
	private String orderId;
	private String orderName;
	private String price;
	private String alipayNotifyUrl;
	/** set by the caller, only when the reply holds a complete weixin object */
	private WeiXinPayInfo weixin;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getAlipayNotifyUrl() {
		return alipayNotifyUrl;
	}

	public void setAlipayNotifyUrl(String alipayNotifyUrl) {
		this.alipayNotifyUrl = alipayNotifyUrl;
	}

	public WeiXinPayInfo getWeixin() {
		return weixin;
	}

	/**
	 * Null is a valid value and means the order carries no weixin pay fields.
	 */
	public void setWeixin(WeiXinPayInfo weixin) {
		this.weixin = weixin;
	}

	/**
	 * The WeChat pay request fields of a purchase.
	 */
	public static class WeiXinPayInfo {
		/**
		 * This nested type does not extend BaseMarker, unlike the outer class. Its five values
		 * stay strings exactly as received and are neither parsed nor checked here.
		 */
		private String partnerid;
		private String prepayid;
		private String noncestr;
		private String timestamp;
		private String sign;

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}

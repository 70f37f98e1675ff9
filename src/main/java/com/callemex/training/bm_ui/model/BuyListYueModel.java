/*
 * Adds two string values to BaseBean; both start as "" so an unset value reads as empty rather
 * than null.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

public class BuyListYueModel extends BaseBean {

	String account_balance = "";
	String orderId = "";

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}

/*
 * Carries the twelve string fields of one order record, each with a plain getter and setter and no
 * checks. The class implements Serializable, so instances can go through Java object
 * serialization. Prices, time, state and validity all stay as text, which leaves any parsing or
 * comparison to callers.
 */
package com.callemex.training.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class structure. Adding,
 * removing or retyping a field therefore makes instances serialized before the change unreadable.
 */
public class ClientIndentEntity implements Serializable
{
	private String shoppingIconUrl;
	private String shoppingName;
	private String shoppingPrice;
	/**
	 * Set independently of shoppingPrice; nothing here computes one from the other.
	 */
	private String unitprice;
	private String shoppingTime;
	private String shoppingState;
	private String userAccount;
	private String userPhone;
	private String validity;
	private String shoppingID;
	private String clientName;
	private String userWeiXin;
	
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getUserWeiXin() {
		return userWeiXin;
	}
	public void setUserWeiXin(String userWeiXin) {
		this.userWeiXin = userWeiXin;
	}
	public String getShoppingID() {
		return shoppingID;
	}
	public void setShoppingID(String shoppingID) {
		this.shoppingID = shoppingID;
	}
	public String getShoppingIconUrl() {
		return shoppingIconUrl;
	}
	public void setShoppingIconUrl(String shoppingIconUrl) {
		this.shoppingIconUrl = shoppingIconUrl;
	}
	public String getShoppingName() {
		return shoppingName;
	}
	public void setShoppingName(String shoppingName) {
		this.shoppingName = shoppingName;
	}
	public String getShoppingPrice() {
		return shoppingPrice;
	}
	public void setShoppingPrice(String shoppingPrice) {
		this.shoppingPrice = shoppingPrice;
	}
	public String getShoppingState() {
		return shoppingState;
	}
	public void setShoppingState(String shoppingState) {
		this.shoppingState = shoppingState;
	}
	public String getShoppingTime() {
		return shoppingTime;
	}
	public void setShoppingTime(String shoppingTime) {
		this.shoppingTime = shoppingTime;
	}
	public String getUnitprice() {
		return unitprice;
	}
	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
}

/*
 * Holds three string values that start as empty strings, so the getters return "" instead of null
 * unless a setter is passed null.
 */
package com.callemex.training.bm_ui.model;

public class BalanceRecordModel {

	String account_balance = "";
	String organizationname = "";
	String end_time = "";

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getOrganizationname() {
		return organizationname;
	}

	public void setOrganizationname(String organizationname) {
		this.organizationname = organizationname;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

}

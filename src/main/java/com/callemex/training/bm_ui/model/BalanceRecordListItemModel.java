package com.callemex.training.bm_ui.model;

/**
 * One deal record of the enterprise account.
 */
public class BalanceRecordListItemModel {
	private String name;
	/** a leading "-" marks a debit */
	private String amount;
	private String create_time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}

/*
 * Pairs one BalanceRecordModel with one BalanceRecordListModel; both fields stay null until their
 * setters are called.
 */
package com.callemex.training.bm_ui.model;

public class BalanceModel {

	BalanceRecordModel organizationAdd;

	BalanceRecordListModel dealRecord;

	public BalanceRecordModel getOrganizationAdd() {
		return organizationAdd;
	}

	public void setOrganizationAdd(BalanceRecordModel organizationAdd) {
		this.organizationAdd = organizationAdd;
	}

	public BalanceRecordListModel getDealRecord() {
		return dealRecord;
	}

	public void setDealRecord(BalanceRecordListModel dealRecord) {
		this.dealRecord = dealRecord;
	}

}

/*
 * Wraps the list of deal record items for a balance page; the list stays null until setList is
 * called.
 */
package com.callemex.training.bm_ui.model;

import java.util.List;

/**
 * The deal records page of BalanceModel.
 */
public class BalanceRecordListModel {
	private List<BalanceRecordListItemModel> list;

	public List<BalanceRecordListItemModel> getList() {
		return list;
	}

	public void setList(List<BalanceRecordListItemModel> list) {
		this.list = list;
	}
}

/*
 * Pairs a totalRow count with a list, both Strings; totalRow starts as "0" while list starts null.
 */
package com.callemex.training.bm_ui.model;

public class PlanListModel {
	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	private String totalRow = "0";
	private String list;
}

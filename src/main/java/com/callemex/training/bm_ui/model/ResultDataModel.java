package com.callemex.training.bm_ui.model;

/**
 * The {list} object inside an EBM data field.
 */
public class ResultDataModel {
	/** the rows as JSON text, parsed again by the caller */
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}

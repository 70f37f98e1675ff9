package com.callemex.training.bm_ui.model;

/**
 * The teacher object of getTeacherList.
 */
public class TeaTeaModel {
	/** the rows as JSON text */
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}

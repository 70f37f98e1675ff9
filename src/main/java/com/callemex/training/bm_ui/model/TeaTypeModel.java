package com.callemex.training.bm_ui.model;

/**
 * The data of getTeacherList.
 */
public class TeaTypeModel {
	/** "1" or "" shows clicks, else scores */
	private String type;
	/** the {list} object as JSON text */
	private String teacher;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
}

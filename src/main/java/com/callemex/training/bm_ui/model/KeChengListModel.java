/*
 * One course row in the assignment list, combining server fields with a local checked flag.
 */
package com.callemex.training.bm_ui.model;

/**
 * A course in the course assignment list.
 */
public class KeChengListModel {
	private String id;
	private String coursename;
	private String coverimg;
	/** local selection flag */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	/**
	 * Read when collecting the rows the user ticked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

/*
 * Holds four Strings for one item: id, className, wachNumber and noWachNumber. The counts are kept
 * as text, so a caller must parse them, and every field is null until its setter runs.
 */
package com.callemex.training.bm_ui.model;

public class MyCourseDataQiYeModel {
	private String id;
	private String className;
	private String wachNumber;
	private String noWachNumber;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWachNumber() {
		return wachNumber;
	}
	public void setWachNumber(String wachNumber) {
		this.wachNumber = wachNumber;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getNoWachNumber() {
		return noWachNumber;
	}
	public void setNoWachNumber(String noWachNumber) {
		this.noWachNumber = noWachNumber;
	}
}

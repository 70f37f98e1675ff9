/*
 * BaseBean subclass holding type plus the same four fields as MyCourseDataQiYeModel. Unlike that
 * class, every field starts non-null: type defaults to "1" and the rest to empty strings.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

public class MyCourseSearchModel extends BaseBean{

	String type = "1";
	/**
	 * With empty-string defaults, getters on an object whose setters never ran return "" rather
	 * than null, though the setters still accept and store null.
	 */
	String id = "";
	String wachNumber = "";
	String className = "";
	String noWachNumber = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

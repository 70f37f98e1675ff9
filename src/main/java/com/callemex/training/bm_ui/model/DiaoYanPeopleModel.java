/*
 * One person in a survey's people list: real name, department name and small head photo.
 */
package com.callemex.training.bm_ui.model;

/**
 * A person in a survey's people list.
 */
public class DiaoYanPeopleModel {
	private String realname;
	/** department name */
	private String name;
	/**
	 * Stored as received; this class does not resolve or check it.
	 */
	private String headphotosmall;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadphotosmall() {
		return headphotosmall;
	}

	public void setHeadphotosmall(String headphotosmall) {
		this.headphotosmall = headphotosmall;
	}
}

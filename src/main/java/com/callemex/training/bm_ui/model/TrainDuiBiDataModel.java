package com.callemex.training.bm_ui.model;

/**
 * The data of the department comparison.
 */
public class TrainDuiBiDataModel {
	private String pid;
	/** JSON array text */
	private String picture;
	/** JSON object text {depart, classroom} */
	private String search;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
}

/*
 * One survey in the learner's list. Every field is a String filled through its setter, so status
 * and isdo are codes compared as text, not numbers.
 */
package com.callemex.training.bm_ui.model;

/**
 * A survey in the learner's survey list.
 */
public class DiaoYanModel {
	private String id;
	private String title;
	/**
	 * Start and end times are kept exactly as the server sends them; nothing here parses them.
	 */
	private String start_time;
	private String end_time;
	/** "0" not started, "1" running, "2" ended, "3" expired */
	private String status;
	/** "1" = answered */
	private String isdo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * Returns the raw code string; compare it with the values listed on the field.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsdo() {
		return isdo;
	}

	public void setIsdo(String isdo) {
		this.isdo = isdo;
	}
}

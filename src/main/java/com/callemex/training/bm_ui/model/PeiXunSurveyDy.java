/*
 * One survey in the manager's list, with its period, the departments it goes to and a text status
 * code.
 */
package com.callemex.training.bm_ui.model;

import java.util.List;

/**
 * A survey in the manager's survey list.
 */
public class PeiXunSurveyDy {
	/**
	 * Survey id, kept as text.
	 */
	private String id;
	private String title;
	/**
	 * Both times stay as server text; nothing here compares or parses them.
	 */
	private String start_time;
	private String end_time;
	/** department names */
	private List<String> send_range;
	/** "0" not started, "1" running, "2" ended */
	private String status;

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
	 * Returns department names, or null if the response omitted the range; callers should check
	 * before joining.
	 */
	public List<String> getSend_range() {
		return send_range;
	}

	public void setSend_range(List<String> send_range) {
		this.send_range = send_range;
	}

	/**
	 * Compare with "0", "1" or "2" as strings.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

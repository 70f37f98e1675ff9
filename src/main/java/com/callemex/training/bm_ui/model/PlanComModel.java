/*
 * Holds three Strings, coursename, distribution_id and write_summary_time, null until set. The
 * time is kept as text, so its format is whatever the setter was given and is not checked here.
 */
package com.callemex.training.bm_ui.model;

public class PlanComModel {
	private String coursename;
	private String distribution_id;
	private String write_summary_time;

	public String getWrite_summary_time() {
		return write_summary_time;
	}

	public void setWrite_summary_time(String write_summary_time) {
		this.write_summary_time = write_summary_time;
	}
	public String getDistribution_id() {
		return distribution_id;
	}

	public void setDistribution_id(String distribution_id) {
		this.distribution_id = distribution_id;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
}

/*
 * Holds six Strings: coursename, distribution_id, process, finish_time, write_plan_time and
 * write_summary_time. All start null, and the times and process are stored as whatever text the
 * setter receives, with no format check, so parsing them is left to callers.
 */
package com.callemex.training.bm_ui.model;

public class PlanMsgModel {
	private String write_plan_time;

	public String getWrite_plan_time() {
		return write_plan_time;
	}

	public void setWrite_plan_time(String write_plan_time) {
		this.write_plan_time = write_plan_time;
	}

	public String getWrite_summary_time() {
		return write_summary_time;
	}

	public void setWrite_summary_time(String write_summary_time) {
		this.write_summary_time = write_summary_time;
	}

	private String write_summary_time;

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	/**
	 * process is a String, so any numeric reading of it needs parsing by the caller.
	 */
	private String process;
	private String finish_time;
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

	private String coursename;
	private String distribution_id;
}

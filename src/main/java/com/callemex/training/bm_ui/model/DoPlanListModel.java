/*
 * Holds four string values, including process and finish_time, all kept as text. None is
 * initialised, so each getter returns null until the matching setter has been called.
 */
package com.callemex.training.bm_ui.model;

public class DoPlanListModel {

	private String coursename;
	private String distribution_id;
	private String finish_time;
	private String process;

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

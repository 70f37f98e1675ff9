/*
 * One latest course shown on the enterprise home page, held as plain String fields that the JSON
 * parser fills through the setters.
 */
package com.callemex.training.bm_ui.model;

/**
 * A latest course on the enterprise home page.
 */
public class FirstNewCourseModel {
	private String id;
	/**
	 * A separate value from id; callers pick whichever one their request needs, so the two must
	 * not be swapped.
	 */
	private String distribution_id;
	private String coursename;
	private String coverimg;
	/**
	 * Kept as the server's text; nothing here parses it as a time.
	 */
	private String finish_time;
	/**
	 * A person's name sent with the course, separate from the course name.
	 */
	private String realname;
	/**
	 * Type label text shown as received.
	 */
	private String typename;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}

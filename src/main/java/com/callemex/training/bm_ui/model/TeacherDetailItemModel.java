/*
 * Holds one course row of a lecturer's detail: its id, a separate distribution id, a watch flag,
 * cover image, course name, creation time, average grade and a person's name, all as strings.
 * Because every field is text, both the watch check and the grade depend on callers comparing or
 * parsing strings.
 */
package com.callemex.training.bm_ui.model;

/**
 * A course of a lecturer (getTeacherById coursenew).
 */
public class TeacherDetailItemModel {
	private String id;
	/**
	 * Kept apart from id; the two are separate values and one should not be used in place of the
	 * other.
	 */
	private String distribution_id;
	/** "1" = may open */
	private String iswatch;
	private String coverimg;
	private String coursename;
	private String createtime;
	/**
	 * Average grade as text; ScoreUtils.toRating turns, for example, "4.5" into 4.5f and null or
	 * non-numeric text into 0.
	 */
	private String gradeavg;
	private String realname;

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

	public String getIswatch() {
		return iswatch;
	}

	public void setIswatch(String iswatch) {
		this.iswatch = iswatch;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getGradeavg() {
		return gradeavg;
	}

	public void setGradeavg(String gradeavg) {
		this.gradeavg = gradeavg;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
}

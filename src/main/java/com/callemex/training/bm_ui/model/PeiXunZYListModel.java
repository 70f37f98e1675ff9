/*
 * Serializable record of eight Strings: id, distribution_id, coursename, create_time,
 * special_attention and three percent values. It matches PeiXunListModel without user_id,
 * has_plan, course_id and the three boolean flags, and the two share no parent, so a field added
 * to one is not present in the other.
 */
package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * alters it.
 */
public class PeiXunZYListModel implements Serializable{
	private String create_time;
	private String coursename;
	private String id;
	private String summarypercent;
	private String special_attention;
	private String percent;
	private String distribution_id;
	private String planpercent;
	public String getPlanpercent() {
		return planpercent;
	}

	public void setPlanpercent(String planpercent) {
		this.planpercent = planpercent;
	}

	public String getSummarypercent() {
		return summarypercent;
	}

	public void setSummarypercent(String summarypercent) {
		this.summarypercent = summarypercent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSpecial_attention() {
		return special_attention;
	}

	public void setSpecial_attention(String special_attention) {
		this.special_attention = special_attention;
	}
	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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

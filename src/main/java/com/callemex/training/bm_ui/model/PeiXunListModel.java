/*
 * Serializable record with eleven Strings (ids, course name, create time, has_plan and three
 * percent values) and three independent boolean flags, checked, flag_check and checkFlag, all
 * false at construction. Each accessor touches only its own field, so the three flags never affect
 * one another.
 */
package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * alters it for serialized copies.
 */
public class PeiXunListModel implements Serializable{
	private String create_time;
	private String coursename;
	private String special_attention;
	private String user_id;
	/**
	 * has_plan is a String, not a boolean, so a test on it compares text and gets null when unset.
	 */
	private String has_plan;
	/**
	 * percent, planpercent and summarypercent are text, so any numeric use needs parsing by the
	 * caller.
	 */
	private String percent;
	private String distribution_id;
	private String planpercent;
	private boolean checked = false;
	private boolean flag_check = false;
	public boolean isFlag_check() {
		return flag_check;
	}

	public void setFlag_check(boolean flag_check) {
		this.flag_check = flag_check;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getHas_plan() {
		return has_plan;
	}

	public void setHas_plan(String has_plan) {
		this.has_plan = has_plan;
	}

	private String course_id;
	public boolean isCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}

	/**
	 * Declared after its accessors, but field initializers still run at construction, before any
	 * method can be called.
	 */
	private boolean checkFlag = false;
	public String getSpecial_attention() {
		return special_attention;
	}

	public void setSpecial_attention(String special_attention) {
		this.special_attention = special_attention;
	}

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

	private String summarypercent;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

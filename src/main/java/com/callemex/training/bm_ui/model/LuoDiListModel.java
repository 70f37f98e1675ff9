package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * Holds one course entry's values as eight strings and implements Serializable, so a whole
 * instance can be placed in a Bundle or an Intent extra. None of the fields is initialised, so
 * each getter returns null until the matching setter has been called.
 */
public class LuoDiListModel implements Serializable {

	/**
	 * planpercent and summarypercent are stored as text, so any numeric use, such as a progress
	 * bar, needs parsing first.
	 */
	private String planpercent;
	private String summarypercent;
	private String special_attention;
	private String has_plan;
	private String create_time;
	private String user_id;
	private String distribution_id;
	private String coursename;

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

	public String getSpecial_attention() {
		return special_attention;
	}

	public void setSpecial_attention(String special_attention) {
		this.special_attention = special_attention;
	}

	public String getHas_plan() {
		return has_plan;
	}

	public void setHas_plan(String has_plan) {
		this.has_plan = has_plan;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

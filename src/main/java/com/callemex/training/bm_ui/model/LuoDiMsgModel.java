/*
 * One learner's plan, filled either from a list row or from a single plan's details. It is passed
 * between screens in Intents. All fields are Strings set through their setters, and the parser
 * leaves any field the response omits as null.
 */
package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * A learner's plan (row of getPlanList, or getPlanInfo). Passed in Intents, so Serializable.
 */
public class LuoDiMsgModel implements Serializable {
	/** the plan id */
	private String id;
	/**
	 * The learner who owns the plan, distinct from id, the plan itself.
	 */
	private String user_id;
	/**
	 * Links the plan to its assigned course; it is a separate value from id.
	 */
	private String distribution_id;
	private String coursename;
	private String realname;
	/**
	 * Kept as the server's text, like complete_time; neither is parsed here.
	 */
	private String time;
	/**
	 * plan_name, purpose and description hold the plan's written content as entered.
	 */
	private String plan_name;
	private String purpose;
	private String description;
	/**
	 * Null when a response does not carry it.
	 */
	private String complete_time;

	/**
	 * Returns the plan id, not the user or course id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlan_name() {
		return plan_name;
	}

	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}
}

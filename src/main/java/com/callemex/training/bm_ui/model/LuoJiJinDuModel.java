/*
 * Serializable record with ids (distribution_id, user_id, course_id), names, scores, write times
 * and headphotosmall as Strings, plus a boolean checkFlag. Fields and accessors are interleaved
 * rather than grouped, and each accessor reads or writes only its own field.
 */
package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field changes it for any serialized copy.
 */
public class LuoJiJinDuModel implements Serializable{
	private String distribution_id;
	/**
	 * Scores are kept as Strings, so any arithmetic or comparison needs parsing by the caller, who
	 * must also allow for null when unset.
	 */
	private String summarize_score;
	private String name;
	private String write_summary_time;
	/**
	 * checkFlag is declared further down, but its initializer runs at construction, so this
	 * returns false on a fresh object until setCheckFlag(true) is called.
	 */
	public boolean isCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}

	private String plan_score;
	public String getWrite_summary_time() {
		return write_summary_time;
	}

	public void setWrite_summary_time(String write_summary_time) {
		this.write_summary_time = write_summary_time;
	}


	public String getPlan_score() {
		return plan_score;
	}

	public void setPlan_score(String plan_score) {
		this.plan_score = plan_score;
	}
	private String write_plan_time;
	private String headphotosmall;

	public String getHeadphotosmall() {
		return headphotosmall;
	}

	public void setHeadphotosmall(String headphotosmall) {
		this.headphotosmall = headphotosmall;
	}
	private String user_id;
	private boolean checkFlag = false;
	private String course_id;
	private String realname;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSummarize_score() {
		return summarize_score;
	}

	public void setSummarize_score(String summarize_score) {
		this.summarize_score = summarize_score;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getWrite_plan_time() {
		return write_plan_time;
	}

	public void setWrite_plan_time(String write_plan_time) {
		this.write_plan_time = write_plan_time;
	}

	public String getDistribution_id() {
		return distribution_id;
	}

	public void setDistribution_id(String distribution_id) {
		this.distribution_id = distribution_id;
	}
}

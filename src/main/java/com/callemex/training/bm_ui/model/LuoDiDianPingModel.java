/*
 * Holds one plan's text together with its review data: scores, flags, a time and a summary. Every
 * value is a string and none is initialised, so each getter returns null until its setter has been
 * called. Scores and the two has_ flags are stored as text, so a caller must parse or compare them
 * as strings.
 */
package com.callemex.training.bm_ui.model;

public class LuoDiDianPingModel {

	private String plan_name;
	private String purpose;// 目标
	private String description;// 描述
	private String plan_id;// 方案id

	private String plan_comment;// 方案点评
	private String summarize_comment;// 总结点评
	/**
	 * plan_score and summarize_score are strings, so an unset score reads as null, not 0.
	 */
	private String plan_score;
	private String summarize_score;
	private String complete_time;// 完成度有效时间
	private String has_plan_score;// 是否点评
	private String has_summary_score;// 是否总结点评
	private String summary;// 复盘总结

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPlan_score() {
		return plan_score;
	}

	public void setPlan_score(String plan_score) {
		this.plan_score = plan_score;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPlan_comment() {
		return plan_comment;
	}

	public void setPlan_comment(String plan_comment) {
		this.plan_comment = plan_comment;
	}

	public String getSummarize_comment() {
		return summarize_comment;
	}

	public void setSummarize_comment(String summarize_comment) {
		this.summarize_comment = summarize_comment;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getHas_plan_score() {
		return has_plan_score;
	}

	public void setHas_plan_score(String has_plan_score) {
		this.has_plan_score = has_plan_score;
	}

	public String getHas_summary_score() {
		return has_summary_score;
	}

	public void setHas_summary_score(String has_summary_score) {
		this.has_summary_score = has_summary_score;
	}

	public String getSummarize_score() {
		return summarize_score;
	}

	public void setSummarize_score(String summarize_score) {
		this.summarize_score = summarize_score;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getPlan_name() {
		return plan_name;
	}

	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}
}

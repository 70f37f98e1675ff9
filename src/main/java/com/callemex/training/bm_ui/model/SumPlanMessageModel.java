/*
 * Holds eleven Strings about one plan: plan_id and plan_name, purpose, description, summary,
 * plan_score and summarize_score with their comments, complete_time and has_plan_score. All start
 * null, and each accessor only reads or writes its own field.
 */
package com.callemex.training.bm_ui.model;

/**
 * PlanMessageModel has these same fields plus write_summary_time and has_summary_score; the
 * classes share no parent, so a field added here does not appear there.
 */
public class SumPlanMessageModel {
	private String summarize_score;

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

	private String purpose;

	private String summary;

	public String getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	private String plan_id;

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

	private String plan_score;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String description;
	public String getPlan_comment() {
		return plan_comment;
	}

	public void setPlan_comment(String plan_comment) {
		this.plan_comment = plan_comment;
	}

	private String plan_comment;
	private String summarize_comment;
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

	/**
	 * complete_time is text with no format enforced here, so parsing it is left to callers.
	 */
	private String complete_time;
	/**
	 * has_plan_score is a String, so callers test it as text and must allow for null.
	 */
	private String has_plan_score;
	public String getPlan_name() {
		return plan_name;
	}

	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

	private String plan_name;
}

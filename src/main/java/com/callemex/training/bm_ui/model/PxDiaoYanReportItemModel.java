/*
 * Holds one question of a survey report: its id, its wording and a type code, each as a string, so
 * callers pick how to show a question by comparing text codes.
 */
package com.callemex.training.bm_ui.model;

/**
 * A question of a survey report.
 */
public class PxDiaoYanReportItemModel {
	private String question_id;
	private String question;
	/** "1" single, "2" multiple, "3" essay */
	private String type;

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

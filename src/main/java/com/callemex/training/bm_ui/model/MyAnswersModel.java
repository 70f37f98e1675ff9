package com.callemex.training.bm_ui.model;

/**
 * One answer sent with submitResearch; Gson writes it as {id, answer}.
 */
public class MyAnswersModel {
	/** the problem_id */
	private String id;
	/** "A", "A,C" or the essay text */
	private String answer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}

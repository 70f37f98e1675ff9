package com.callemex.training.bm_ui.model;

import java.util.List;

/**
 * A survey question (getResearchProblems).
 */
public class TextModel {
	private String problem_id;
	/** "1" single, "2" multiple, "3" essay */
	private String type;
	private String title;
	private List<AnSwerModel> answerarray;
	/** the learner's answer, set locally; starts empty so a first multiple choice adds "A," and not "nullA," */
	private String answer = "";

	public String getProblem_id() {
		return problem_id;
	}

	public void setProblem_id(String problem_id) {
		this.problem_id = problem_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<AnSwerModel> getAnswerarray() {
		return answerarray;
	}

	public void setAnswerarray(List<AnSwerModel> answerarray) {
		this.answerarray = answerarray;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}

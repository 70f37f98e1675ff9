package com.callemex.training.bm_ui.model;

import java.util.List;

/**
 * One answered question of a finished survey (getPaperAnswer).
 */
public class AnswerarrayAllDataModel {
	/** 1 single choice, 2 multiple choice, 3 essay */
	private int type;
	private String title;
	/** the chosen letters ("A,C") or the essay text */
	private String answer;
	private List<AnswerarrayDataModel> answerarray;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public List<AnswerarrayDataModel> getAnswerarray() {
		return answerarray;
	}

	public void setAnswerarray(List<AnswerarrayDataModel> answerarray) {
		this.answerarray = answerarray;
	}
}

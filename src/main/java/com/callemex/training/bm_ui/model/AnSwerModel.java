package com.callemex.training.bm_ui.model;

/**
 * One option of a survey question: choice is the option key ("optiona".."optionf"), value its text.
 */
public class AnSwerModel {
	private String choice;
	private String value;

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * One option of an answered survey question: its choice key and display value, held through plain
 * getters and setters.
 */
package com.callemex.training.bm_ui.model;

/**
 * One option of an answered survey question.
 */
public class AnswerarrayDataModel {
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

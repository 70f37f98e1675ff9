package com.callemex.training.bm_ui.model;

/**
 * One chart entry of the training report.
 */
public class TrainDataPictureMsgModel {
	private String name;
	/** numeric text */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Holds one string value, which is null until it is set.
 */
package com.callemex.training.bm_ui.model;

public class ChoiceModel {

	private String choiceMsg;

	public String getChoiceMsg() {
		return choiceMsg;
	}

	public void setChoiceMsg(String choiceMsg) {
		this.choiceMsg = choiceMsg;
	}

}

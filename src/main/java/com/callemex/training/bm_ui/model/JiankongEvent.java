/*
 * Carries an int fromType, which stays 0 when the no-argument constructor is used.
 */
package com.callemex.training.bm_ui.model;

public class JiankongEvent {

	private int fromType = 0;

	public JiankongEvent() {

	}

	public JiankongEvent(int type) {
		fromType = type;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

}

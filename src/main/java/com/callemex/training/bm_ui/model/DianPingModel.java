package com.callemex.training.bm_ui.model;

/**
 * Holds an int position, a title and a boolean state; unset they are 0, null and false.
 */
public class DianPingModel {

	private int demoPos;
	private String demoTitle;
	private boolean demoState;

	public int getDemoPos() {
		return demoPos;
	}

	public void setDemoPos(int demoPos) {
		this.demoPos = demoPos;
	}

	public String getDemoTitle() {
		return demoTitle;
	}

	public void setDemoTitle(String demoTitle) {
		this.demoTitle = demoTitle;
	}

	public boolean isDemoState() {
		return demoState;
	}

	public void setDemoState(boolean demoState) {
		this.demoState = demoState;
	}
}

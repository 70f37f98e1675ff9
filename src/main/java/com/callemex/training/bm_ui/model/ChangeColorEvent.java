/*
 * Carries one message string, fixed at construction and read-only.
 */
package com.callemex.training.bm_ui.model;

public class ChangeColorEvent {

	private String mMsg;
	
	public ChangeColorEvent(String msg){
		this.mMsg = msg;
	}
	
	public String getMsg(){
		return mMsg;
	}

}

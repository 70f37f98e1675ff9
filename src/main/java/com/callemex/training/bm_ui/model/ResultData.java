/*
 * Holds repCode, data and repMsg as Strings, null until set; data is one String, so decoding any
 * structure inside it is left to the caller.
 */
package com.callemex.training.bm_ui.model;

public class ResultData {
	private String repCode;
	private String data;
	private String repMsg;
	public String getRepCode() {
		return repCode;
	}
	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getRepMsg() {
		return repMsg;
	}
	public void setRepMsg(String repMsg) {
		this.repMsg = repMsg;
	}
}

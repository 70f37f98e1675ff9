package com.callemex.training.bm_ui.model;

/**
 * The EBM reply envelope {repCode, repMsg, data}. repCode "999999" means error; data holds the
 * payload as JSON text (fastjson gives a nested object or array to a String field as its text).
 */
public class RequestResult {
	private String repCode;
	private String repMsg;
	private String data;

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getRepMsg() {
		return repMsg;
	}

	public void setRepMsg(String repMsg) {
		this.repMsg = repMsg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

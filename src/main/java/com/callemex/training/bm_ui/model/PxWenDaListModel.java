/*
 * BaseBean subclass adding one String, answer_text, which defaults to an empty string rather than
 * null.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

public class PxWenDaListModel extends BaseBean {

	String answer_text= "";

	public String getAnswer_text() {
		return answer_text;
	}

	public void setAnswer_text(String answer_text) {
		this.answer_text = answer_text;
	}
}

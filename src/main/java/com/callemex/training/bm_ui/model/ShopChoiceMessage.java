/*
 * Holds one comment label with an int id and its name, plus a selection flag that only local code
 * sets; the flag starts false, as any Java boolean field does.
 */
package com.callemex.training.bm_ui.model;

/**
 * A comment label (getCommentLabel).
 */
public class ShopChoiceMessage {
	private int id;
	private String label_name;
	/** local selection flag */
	private boolean flag_check;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel_name() {
		return label_name;
	}

	public void setLabel_name(String label_name) {
		this.label_name = label_name;
	}

	public boolean isFlag_check() {
		return flag_check;
	}

	public void setFlag_check(boolean flag_check) {
		this.flag_check = flag_check;
	}
}

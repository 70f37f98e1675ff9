package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * A classroom (professional or enterprise) with its course counts. Passed in Intents, so Serializable.
 */
public class ClassRoomZYModel implements Serializable {
	private String id;
	private String type;
	/** sent as "className" or "classname"; fastjson matches either */
	private String className;
	private String amount;
	private String do_amount;
	private String undo_amount;
	/** local selection flag, not sent by the server */
	private boolean flagCheck;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDo_amount() {
		return do_amount;
	}

	public void setDo_amount(String do_amount) {
		this.do_amount = do_amount;
	}

	public String getUndo_amount() {
		return undo_amount;
	}

	public void setUndo_amount(String undo_amount) {
		this.undo_amount = undo_amount;
	}

	public boolean isFlagCheck() {
		return flagCheck;
	}

	public void setFlagCheck(boolean flagCheck) {
		this.flagCheck = flagCheck;
	}
}

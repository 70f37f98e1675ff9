/*
 * Holds one department node of the report filter: id, pId, name, the isParent text and a selection
 * flag. Every field is a String or a boolean, so the whole object can travel through Serializable
 * Intent extras.
 */
package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * A department of the training report filter. Passed in Intents, so Serializable.
 */
public class TrainDataDEMsgModel implements Serializable {
	private String id;
	private String pId;
	private String name;
	/** "true" / "false" */
	private String isParent;
	/** local selection flag */
	private boolean flagCheck;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsParent() {
		return isParent;
	}

	public void setIsParent(String isParent) {
		this.isParent = isParent;
	}

	public boolean isFlagCheck() {
		return flagCheck;
	}

	public void setFlagCheck(boolean flagCheck) {
		this.flagCheck = flagCheck;
	}
}

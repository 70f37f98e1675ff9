/*
 * Holds one classroom choice with id, name and mytype as strings; TrainDuiBiSearchClassroomModel
 * and TrainTeaBuMenModel extend it and add no fields.
 */
package com.callemex.training.bm_ui.model;

/**
 * A classroom of the training report filter.
 */
public class TrainDataCRMsgModel {
	private String id;
	private String name;
	private String mytype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMytype() {
		return mytype;
	}

	public void setMytype(String mytype) {
		this.mytype = mytype;
	}
}

/*
 * Holds three Strings, classRoomZY, classRoomQY and planList, all null until set. planList is a
 * single String, not a collection, so reading it as a list is left to the caller.
 */
package com.callemex.training.bm_ui.model;

public class MyZgDataModel {
	private String classRoomZY;
	private String classRoomQY;
	private String planList;
	public String getClassRoomZY() {
		return classRoomZY;
	}
	public void setClassRoomZY(String classRoomZY) {
		this.classRoomZY = classRoomZY;
	}
	public String getClassRoomQY() {
		return classRoomQY;
	}
	public void setClassRoomQY(String classRoomQY) {
		this.classRoomQY = classRoomQY;
	}
	public String getPlanList() {
		return planList;
	}
	public void setPlanList(String planList) {
		this.planList = planList;
	}
}

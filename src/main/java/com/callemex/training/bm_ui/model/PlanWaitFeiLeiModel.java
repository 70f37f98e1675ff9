/*
 * Holds classRoomZY, classRoomQY and planList as Strings, null until set; it has the same fields
 * and accessors as MyZgDataModel but no shared parent.
 */
package com.callemex.training.bm_ui.model;

public class PlanWaitFeiLeiModel {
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

/*
 * Holds two Strings, ClassRoomQY and ClassRoomZL, both null until set; the capitalized field names
 * differ from the setter parameters, so the assignments need no this prefix.
 */
package com.callemex.training.bm_ui.model;

public class MyCourseDataModel {
	private String ClassRoomQY;
	private String ClassRoomZL;
	public String getClassRoomQY() {
		return ClassRoomQY;
	}
	public void setClassRoomQY(String classRoomQY) {
		ClassRoomQY = classRoomQY;
	}
	public String getClassRoomZL() {
		return ClassRoomZL;
	}
	public void setClassRoomZL(String classRoomZL) {
		ClassRoomZL = classRoomZL;
	}
}

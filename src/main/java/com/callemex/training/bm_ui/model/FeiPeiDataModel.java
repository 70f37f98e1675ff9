/*
 * Holds two strings in fields with capitalised names. Each setter assigns the field directly,
 * because the parameter name differs from it only in case.
 */
package com.callemex.training.bm_ui.model;

public class FeiPeiDataModel {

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

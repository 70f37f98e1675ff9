/*
 * Holds three Strings, specialAttention, classRoomZY and classRoomQY, each null until set.
 * PeiXunLuoDiJiHuaModel has the same three fields plus unapproved.
 */
package com.callemex.training.bm_ui.model;

public class PeiXunJianKongModel {
	private String specialAttention;
	private String classRoomZY;
	private String classRoomQY;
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
	public String getSpecialAttention() {
		return specialAttention;
	}
	public void setSpecialAttention(String specialAttention) {
		this.specialAttention = specialAttention;
	}
}

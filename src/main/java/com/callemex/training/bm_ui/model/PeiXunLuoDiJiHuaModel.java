/*
 * Holds four Strings, specialAttention, classRoomZY, classRoomQY and unapproved, each null until
 * its setter runs. It repeats PeiXunJianKongModel's three fields and adds unapproved, with no
 * shared parent, so a change to one class is not picked up by the other.
 */
package com.callemex.training.bm_ui.model;

public class PeiXunLuoDiJiHuaModel {
	private String specialAttention;
	private String classRoomZY;
	private String classRoomQY;
	private String unapproved;
	public String getUnapproved() {
		return unapproved;
	}
	public void setUnapproved(String unapproved) {
		this.unapproved = unapproved;
	}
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

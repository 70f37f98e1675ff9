package com.callemex.training.bm_ui.model;

/**
 * The data of the lecturer report.
 */
public class TrainTeaDataModel {
	/** JSON array text */
	private String teacher;
	/** JSON array text */
	private String classroom;

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getClassroom() {
		return classroom;
	}

	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}
}

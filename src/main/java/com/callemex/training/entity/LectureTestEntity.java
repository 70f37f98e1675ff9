/*
 * Data holder pairing a lecture id with its title; both fields are null until set, and the class
 * has no logic.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A lecture with a test (myLectureTest).
 */
public class LectureTestEntity extends BaseMarker {
	private String lectureId;
	private String title;

	public String getLectureId() {
		return lectureId;
	}

	public void setLectureId(String lectureId) {
		this.lectureId = lectureId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

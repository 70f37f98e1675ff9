/*
 * Holds one recommended lecture for display: its id, title, lecturer, cover image and two state
 * values. type is an int and status a string, and both are passed through unchanged.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A recommended lecture (lectureDetail recoVideo, homeRecoData).
 */
public class RecoVideoEntity extends BaseMarker {
	private String lectureId;
	/**
	 * An int, so it reads 0 when the reply leaves it out.
	 */
	private int type;
	private String videoImage;
	private String title;
	private String status;
	private String lecturer;

	public String getLectureId() {
		return lectureId;
	}

	public void setLectureId(String lectureId) {
		this.lectureId = lectureId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}
}

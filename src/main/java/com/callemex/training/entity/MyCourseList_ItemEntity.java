/*
 * One holder serves both a course row and a lecture row, so each row fills only some of the
 * fields. The Strings start null and the numbers at 0. The int fields carry coded states named in
 * their comments, so a fresh object reads as unfinished with no test.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A bought course (myLectureMainList) or one of its lectures (myLectureSubList).
 */
public class MyCourseList_ItemEntity extends BaseMarker {
	/** "-1" = the enterprise's courses */
	private String productId;
	private String title;
	private String image;
	/**
	 * Kept as the text that was set; no date parsing happens here.
	 */
	private String endTime;
	private String lectureId;
	private String lastccVideoId;
	private String videoImage;
	/** 0 = unfinished */
	private int learnState;
	/**
	 * A float, so fractional star values are kept as set.
	 */
	private float star;
	private String lecturer;
	/** 0 none, 1 to test, 2 failed, 3 passed */
	private int testStatus;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLectureId() {
		return lectureId;
	}

	public void setLectureId(String lectureId) {
		this.lectureId = lectureId;
	}

	public String getLastccVideoId() {
		return lastccVideoId;
	}

	public void setLastccVideoId(String lastccVideoId) {
		this.lastccVideoId = lastccVideoId;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public int getLearnState() {
		return learnState;
	}

	public void setLearnState(int learnState) {
		this.learnState = learnState;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public int getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(int testStatus) {
		this.testStatus = testStatus;
	}
}

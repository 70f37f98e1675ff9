/*
 * Holds one lecture, either as a list row or, once playTime and the three cc fields are set, as
 * the study record kept on the device. The row fields come from the server. star is a float, while
 * count, duration, createDate and isFree stay strings. Nothing here parses or checks any value.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A lecture of the lecture lists; also the study record kept on the device (with the cc ids).
 */
public class RetailList_ItemEntity extends BaseMarker {
	private String lectureId;
	private String title;
	private float star;
	private String videoImage;
	private String duration;
	private String lecturer;
	private String count;
	private String createDate;
	/**
	 * A string, not a boolean; it holds whatever text the server sends.
	 */
	private String isFree;
	private String status;
	/** where the last viewing stopped */
	private int playTime;
	/**
	 * ccVideoId, ccUserId and ccApiKey are plain strings, and nothing checks that all three are
	 * set together.
	 */
	private String ccVideoId;
	private String ccUserId;
	private String ccApiKey;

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

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLecturer() {
		return lecturer;
	}

	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPlayTime() {
		return playTime;
	}

	/**
	 * An int that defaults to 0, so a record that was never played reads as stopped at the start.
	 */
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getCcVideoId() {
		return ccVideoId;
	}

	public void setCcVideoId(String ccVideoId) {
		this.ccVideoId = ccVideoId;
	}

	public String getCcUserId() {
		return ccUserId;
	}

	public void setCcUserId(String ccUserId) {
		this.ccUserId = ccUserId;
	}

	public String getCcApiKey() {
		return ccApiKey;
	}

	public void setCcApiKey(String ccApiKey) {
		this.ccApiKey = ccApiKey;
	}
}

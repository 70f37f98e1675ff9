/*
 * Data holder for one video entry of a lecture: four String fields with getters and setters, each
 * null until set and stored without checks.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A video of a lecture (lectureDetail videoList).
 */
public class LectureDetail_VideoListEntity extends BaseMarker {
	/**
	 * The three cc fields are set separately; nothing here makes them be set together.
	 */
	private String ccVideoId;
	private String ccUserId;
	private String ccApiKey;
	private String title;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

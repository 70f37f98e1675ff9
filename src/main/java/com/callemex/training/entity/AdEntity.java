package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * An advertisement row of the home page (retailAd, livingAd, positionAd). The row shows only when padImageUrl is set.
 */
public class AdEntity extends BaseMarker {
	private String padImageUrl;
	private String imageUrl;
	private String lectureId;
	/** 0 lecture, 1 live, 2 link */
	private int type;
	private String linkUrl;

	public String getPadImageUrl() {
		return padImageUrl;
	}

	public void setPadImageUrl(String padImageUrl) {
		this.padImageUrl = padImageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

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

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}

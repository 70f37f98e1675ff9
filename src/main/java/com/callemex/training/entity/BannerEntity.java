/*
 * Holds one banner item: an image URL, a lecture id, a link URL and an int type code. The type
 * starts at TYPE_LECTURE until setType changes it.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

public class BannerEntity extends BaseMarker
{
	public static final int TYPE_LECTURE = 0;	// 0:课程
	public static final int TYPE_LIVING = 1;	// 1:直播
	public static final int TYPE_ACTIVITY = 2;	// 2:活动
	
	/**
	 * The accessors for this field are spelled getImgeUrl and setImgeUrl, so bean-style tools see
	 * the property as imgeUrl, not imageUrl.
	 */
	String imageUrl = null;
	public String getImgeUrl() {
		return imageUrl;
	}

	public void setImgeUrl(String imgeUrl) {
		this.imageUrl = imgeUrl;
	}

	public String getLectureId() {
		return lectureId;
	}

	public void setLectureId(String lectureId) {
		this.lectureId = lectureId;
	}

	String lectureId = null;
	
	String linkUrl = null;

	
	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * setType stores any int, so the value is not limited to the three constants 0 to 2.
	 */
	private int type = TYPE_LECTURE;
	
}

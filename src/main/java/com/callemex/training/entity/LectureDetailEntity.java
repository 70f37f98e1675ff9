/*
 * Holds the detail of one course: rating, lecturer data, int flags, live-stream fields, an ad
 * image, play time, a comment count, and two lists of video and recommended-video entities.
 * Accessors only store and return values. toString prints most fields, both lists included, but
 * leaves out hasTest, playTime, livingStatus and livingStatusString.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

import java.util.List;

public class LectureDetailEntity extends BaseMarker
{
	/**
	 * This is the only named value for canPlay, and setCanPlay accepts any int, so other values
	 * can appear.
	 */
	public static final int TAG_CANPLAY = 1;	// 1:能播放
	
	/**
	 * Like inCollect, canPlay and isFree, this is an int flag that defaults to 0 and is set
	 * without a range check.
	 */
	int hasTest = 0;	// 是否已完成课程考试
	
	String lectureId = null;
	String title = null;
	/**
	 * The rating defaults to 0.0f, and setStar enforces no range.
	 */
	float star = 0.0f;
	String lecturer = null;
	String duration = null;
	int count = 0;	
	String summary = null;	
	int inCollect = 0;	// 是否已在收藏
	String livingUrl = null;	// 直播课程URL
	String videoImage = null;	// 直播课程视频图片地址
	int canPlay = 0;			// 是否可以播放
	int isFree = 0;
	String adImage = null;
	
	/**
	 * Unlike most fields here it is private, so it is reached only through its getter and setter.
	 * As a primitive it reads 0 until set.
	 */
	private int commentCount;			// 课程评论总数
	
	String lecturerPosition = null;
	String lecturerIntro = null;
	String lecturerImage = null;
	
	/**
	 * It starts as "" rather than null, unlike the other string fields.
	 */
	private String playTime = "";
	
	/**
	 * An int code that is 0 until set. livingStatusString is stored separately, and nothing keeps
	 * the two in step.
	 */
	private int livingStatus = 0;		//直播状态
	private String livingStatusString = null;
	
	/**
	 * Both lists start null, not empty, so iterating getVideoList() or getRecoVideo() on an
	 * unfilled instance fails. Both are returned by reference.
	 */
	List<LectureDetail_VideoListEntity> videoList = null;
	List<RecoVideoEntity> recoVideo = null;
	
	public int getHasTest() {
		return hasTest;
	}
	public void setHasTest(int hasTest) {
		this.hasTest = hasTest;
	}
	public String getLecturerPosition() {
		return lecturerPosition;
	}
	public void setLecturerPosition(String lecturerPosition) {
		this.lecturerPosition = lecturerPosition;
	}
	public String getLecturerIntro() {
		return lecturerIntro;
	}
	public void setLecturerIntro(String lecturerIntro) {
		this.lecturerIntro = lecturerIntro;
	}
	public String getLecturerImage() {
		return lecturerImage;
	}
	public void setLecturerImage(String lecturerImage) {
		this.lecturerImage = lecturerImage;
	}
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
	public String getLecturer() {
		return lecturer;
	}
	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getInCollect() {
		return inCollect;
	}
	public void setInCollect(int inCollect) {
		this.inCollect = inCollect;
	}
	public String getLivingUrl() {
		return livingUrl;
	}
	public void setLivingUrl(String livingUrl) {
		this.livingUrl = livingUrl;
	}
	public String getVideoImage() {
		return videoImage;
	}
	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}
	public int getCanPlay() {
		return canPlay;
	}
	public void setCanPlay(int canPlay) {
		this.canPlay = canPlay;
	}
	public int getIsFree() {
		return isFree;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public String getAdImage() {
		return adImage;
	}
	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}
	public List<LectureDetail_VideoListEntity> getVideoList() {
		return videoList;
	}
	public void setVideoList(List<LectureDetail_VideoListEntity> videoList) {
		this.videoList = videoList;
	}
	public List<RecoVideoEntity> getRecoVideo() {
		return recoVideo;
	}
	public void setRecoVideo(List<RecoVideoEntity> recoVideo) {
		this.recoVideo = recoVideo;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	@Override
	public String toString() {
		// A null list prints as "null", while a filled list prints each element's own toString
		// inside brackets, so the output grows with the list sizes.
		return "LectureDetailEntity [lectureId=" + lectureId + ", title="
				+ title + ", star=" + star + ", lecturer=" + lecturer
				+ ", duration=" + duration + ", count=" + count + ", summary="
				+ summary + ", inCollect=" + inCollect + ", livingUrl="
				+ livingUrl + ", videoImage=" + videoImage + ", canPlay="
				+ canPlay + ", isFree=" + isFree + ", adImage=" + adImage
				+ ", commentCount=" + commentCount + ", lecturerPosition="
				+ lecturerPosition + ", lecturerIntro=" + lecturerIntro
				+ ", lecturerImage=" + lecturerImage + ", videoList="
				+ videoList + ", recoVideo=" + recoVideo + "]";
	}
	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	public int getLivingStatus() {
		return livingStatus;
	}
	public void setLivingStatus(int livingStatus) {
		this.livingStatus = livingStatus;
	}
	public String getLivingStatusString() {
		return livingStatusString;
	}
	public void setLivingStatusString(String livingStatusString) {
		this.livingStatusString = livingStatusString;
	}
}

package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

import java.util.List;

/**
 * Groups page content on top of BaseBean: three lists of item models, plus one notice object and
 * one organisation info object. None is initialised, so each getter returns null until set. The
 * list getters and setters hand over the list reference itself, so changes made through it are
 * seen by every holder.
 */
public class FirstPageModel extends BaseBean {

	List<FirstBannerModel> pictureList;
	List<FirstNewCourseModel> latestCourse;
	FirstNoticeModel notice;
	List<FirstXuebaModel> studentList;
	FirstSchoolInfoModel orgInfo;

	public List<FirstBannerModel> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<FirstBannerModel> pictureList) {
		this.pictureList = pictureList;
	}

	public List<FirstNewCourseModel> getLatestCourse() {
		return latestCourse;
	}

	public void setLatestCourse(List<FirstNewCourseModel> latestCourse) {
		this.latestCourse = latestCourse;
	}

	public FirstNoticeModel getNotice() {
		return notice;
	}

	public void setNotice(FirstNoticeModel notice) {
		this.notice = notice;
	}

	public List<FirstXuebaModel> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<FirstXuebaModel> studentList) {
		this.studentList = studentList;
	}

	public FirstSchoolInfoModel getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(FirstSchoolInfoModel orgInfo) {
		this.orgInfo = orgInfo;
	}

}

/*
 * BaseBean subclass pairing one TeacherInfoModel, null until set, with a list of
 * TeacherDetailItemModel entries.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailAllModel extends BaseBean {

	TeacherInfoModel teacher ;
	/**
	 * Starts as an empty ArrayList, so a fresh object never returns null here, but setCoursenew
	 * can replace it with null or with the caller's own list, stored without copying.
	 */
	List<TeacherDetailItemModel> coursenew = new ArrayList<TeacherDetailItemModel>();

	public TeacherInfoModel getTeacher() {
		return teacher;
	}

	public void setTeacher(TeacherInfoModel teacher) {
		this.teacher = teacher;
	}

	public List<TeacherDetailItemModel> getCoursenew() {
		return coursenew;
	}

	public void setCoursenew(List<TeacherDetailItemModel> coursenew) {
		this.coursenew = coursenew;
	}
}

/*
 * Holds six Strings, id, coverimg, course_id, realname, rb and coursename, each initialized to an
 * empty string. Getters therefore return "" rather than null until a setter stores something else,
 * and the setters accept null and store it as given.
 */
package com.callemex.training.bm_ui.model;

public class MyCourserSubModel {

	String id = "";
	String coverimg = "";
	String course_id = "";
	String realname = "";
	String rb = "";
	String coursename = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRb() {
		return rb;
	}

	public void setRb(String rb) {
		this.rb = rb;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
}

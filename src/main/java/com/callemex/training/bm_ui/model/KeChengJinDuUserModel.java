package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * Describes one user's record for a course, and implements Serializable so a whole instance can be
 * written to a Bundle or an Intent extra. Values such as process, score and ispass are kept as
 * strings, so a numeric comparison needs parsing first. All string fields start as null.
 */
public class KeChengJinDuUserModel implements Serializable {

	private String process;
	private String finish_time;
	private String name;
	private String score;
	private String ispass;
	private String headphotosmall;
	private String user_id;
	private String hastest;
	private String course_id;
	private String realname;
	private String distribution_id;
	/**
	 * The only field with an initial value and the only boolean. It starts false and is read
	 * through isCheckFlag, following the boolean getter naming rule.
	 */
	private boolean checkFlag = false;

	public boolean isCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIspass() {
		return ispass;
	}

	public void setIspass(String ispass) {
		this.ispass = ispass;
	}

	public String getHeadphotosmall() {
		return headphotosmall;
	}

	public void setHeadphotosmall(String headphotosmall) {
		this.headphotosmall = headphotosmall;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHastest() {
		return hastest;
	}

	public void setHastest(String hastest) {
		this.hastest = hastest;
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

	public String getDistribution_id() {
		return distribution_id;
	}

	public void setDistribution_id(String distribution_id) {
		this.distribution_id = distribution_id;
	}
}

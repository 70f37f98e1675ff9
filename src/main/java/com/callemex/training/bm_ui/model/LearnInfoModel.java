package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

/**
 * Describes one learner's result on top of BaseBean, with every field given an initial value, so
 * an unset string reads as "" and an unset number as 0.
 */
public class LearnInfoModel extends BaseBean {

	String comment = "";
	/**
	 * process, score, ispass and distribution_id are ints here, while KeChengJinDuUserModel keeps
	 * values of the same names as strings.
	 */
	int process = 0;
	String headphoto = "";
	String finish_time = "";
	String name = "";
	int score = 0;
	String create_time = "";
	/**
	 * Zero is also what an unset ispass reads as, so 0 cannot tell an unset value from a stored 0.
	 */
	int ispass = 0;
	String hastest = "";
	String realname = "";
	int distribution_id = 0;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getIspass() {
		return ispass;
	}

	public void setIspass(int ispass) {
		this.ispass = ispass;
	}

	public String getHastest() {
		return hastest;
	}

	public void setHastest(String hastest) {
		this.hastest = hastest;
	}

	public int getDistribution_id() {
		return distribution_id;
	}

	public void setDistribution_id(int distribution_id) {
		this.distribution_id = distribution_id;
	}

}

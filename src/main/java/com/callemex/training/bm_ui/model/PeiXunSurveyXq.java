/*
 * One learner requirement in the manager's list, with who sent it, from which department, and any
 * reply.
 */
package com.callemex.training.bm_ui.model;

/**
 * A learner's requirement in the manager's list.
 */
public class PeiXunSurveyXq {
	/**
	 * Requirement id, kept as text.
	 */
	private String id;
	private String text;
	private String create_time;
	/**
	 * Name of the learner who sent the requirement, with dept_name their department.
	 */
	private String realname;
	private String dept_name;
	/** 0 = not replied yet */
	private int is_reply;
	/**
	 * reply_text and reply_time are only expected once is_reply is non-zero and may be null before
	 * then.
	 */
	private String reply_text;
	private String reply_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	/**
	 * An int, so a missing field reads as 0, the same as not replied.
	 */
	public int getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(int is_reply) {
		this.is_reply = is_reply;
	}

	public String getReply_text() {
		return reply_text;
	}

	public void setReply_text(String reply_text) {
		this.reply_text = reply_text;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
}

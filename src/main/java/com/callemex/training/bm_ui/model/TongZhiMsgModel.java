/*
 * Holds one notice's detail: title, content, creation time and realname, each a string with plain
 * accessors. It carries a title where the list row carries an id, and the two types are unrelated,
 * so neither can stand in for the other.
 */
package com.callemex.training.bm_ui.model;

/**
 * A sent notice (getMessageNoticeById).
 */
public class TongZhiMsgModel {
	private String title;
	private String content;
	private String create_time;
	/** the receivers as JSON array text */
	private String realname;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
}

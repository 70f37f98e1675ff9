/*
 * Holds one requirement entry: its text and creation time, a reply flag, and the reply text and
 * time, all as strings. A reader checks is_reply before using the reply fields, and both times
 * stay as unparsed text.
 */
package com.callemex.training.bm_ui.model;

/**
 * One of my requirements.
 */
public class XuQiuDataModel {
	private String text;
	private String create_time;
	/** "1" = replied */
	private String is_reply;
	private String reply_text;
	private String reply_time;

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

	public String getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(String is_reply) {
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

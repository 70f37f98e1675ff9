/*
 * One notice in the enterprise notice list: like a personal notice, plus a head image reference
 * and a text read flag.
 */
package com.callemex.training.bm_ui.model;

/**
 * A notice of the enterprise notice list.
 */
public class NoticeListModel {
	private String id;
	private String title;
	private String create_time;
	/** "1" = read */
	private String watch_status;
	/**
	 * Image reference stored exactly as received.
	 */
	private String head_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Only "1" means read; null or any other code means unread when compared as text.
	 */
	public String getWatch_status() {
		return watch_status;
	}

	public void setWatch_status(String watch_status) {
		this.watch_status = watch_status;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
}

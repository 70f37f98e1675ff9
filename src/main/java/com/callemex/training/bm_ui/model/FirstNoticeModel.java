/*
 * The home-page notice, with its id, title, creation time and head image, each held as a String.
 */
package com.callemex.training.bm_ui.model;

/**
 * The notice shown on the enterprise home page.
 */
public class FirstNoticeModel {
	private String id;
	private String title;
	/**
	 * Creation time stays as text; nothing here formats or parses it.
	 */
	private String create_time;
	/**
	 * Image reference stored unchanged.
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

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
}

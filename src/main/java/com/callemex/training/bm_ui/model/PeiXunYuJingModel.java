/*
 * Holds one training warning as four strings with plain accessors: id, content, creation time and
 * a status code. The time is kept as text and nothing here parses it, so callers compare or format
 * it themselves.
 */
package com.callemex.training.bm_ui.model;

/**
 * A training warning.
 */
public class PeiXunYuJingModel {
	private String id;
	private String content;
	private String create_time;
	/** "1" reminded, "2" praised */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

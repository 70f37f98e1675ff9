/*
 * Data holder for one lecture comment, with plain getters and setters and no logic. Every String
 * field stays null, and the number and flag stay 0 and false, until set.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A comment on a lecture (getCommentList rows and their replies, getMyComment).
 */
public class LectureCommentEntity extends BaseMarker {
	private String lectureId;
	private String commentId;
	private String author;
	private String context;
	private String headImage;
	/**
	 * Kept as the text that was set; nothing here parses it or checks its format.
	 */
	private String time;
	private String title;
	/** new replies */
	private int count;
	/** set locally on replies */
	private boolean reply;

	public String getLectureId() {
		return lectureId;
	}

	public void setLectureId(String lectureId) {
		this.lectureId = lectureId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Zero by default, which reads as no new replies.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * False until setReply(true) is called.
	 */
	public boolean isReply() {
		return reply;
	}

	public void setReply(boolean reply) {
		this.reply = reply;
	}
}

/*
 * Holds one lecturer row of the ranking: id, name, type code, head image, amount and score, all
 * stored as strings. The type code is text, so checks on it compare strings rather than ints.
 */
package com.callemex.training.bm_ui.model;

/**
 * A lecturer in the lecturer ranking.
 */
public class TeaRankModel {
	private String id;
	private String realname;
	/** "0" internal, "1" registered, "3" guest */
	private String teachertype;
	private String headimage;
	private String amount;
	/**
	 * Text, not a number; ScoreUtils.toRating can turn such text into a float and gives 0 when it
	 * is null or does not parse.
	 */
	private String score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTeachertype() {
		return teachertype;
	}

	public void setTeachertype(String teachertype) {
		this.teachertype = teachertype;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}

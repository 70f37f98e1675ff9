/*
 * One top learner on the enterprise home page, with identity, two image fields and two figures,
 * all held as Strings.
 */
package com.callemex.training.bm_ui.model;

/**
 * A top learner on the enterprise home page.
 */
public class FirstXuebaModel {
	private String id;
	private String realname;
	/**
	 * Both headphoto and headimage are kept because the server may send either field.
	 */
	private String headphoto;
	private String headimage;
	/**
	 * amount and score are Strings, so callers must parse them before doing any arithmetic.
	 */
	private String amount;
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

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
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

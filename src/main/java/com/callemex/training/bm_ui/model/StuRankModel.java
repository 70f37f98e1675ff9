/*
 * Holds one learner row of the ranking: name, department name, an amount and a head-photo address,
 * all as strings with plain accessors. amount is text, so sorting or comparing it as a number
 * needs parsing first.
 */
package com.callemex.training.bm_ui.model;

/**
 * A learner in the learner ranking.
 */
public class StuRankModel {
	private String realname;
	private String depart_name;
	private String amount;
	private String headphoto;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getDepart_name() {
		return depart_name;
	}

	public void setDepart_name(String depart_name) {
		this.depart_name = depart_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
	}
}

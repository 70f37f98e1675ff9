package com.callemex.training.bm_ui.model;

import java.io.Serializable;

/**
 * A course whose plan is to be reviewed. Passed in Intents, so Serializable.
 */
public class LuoDingPingJiHuaModel implements Serializable {
	private String distribution_id;
	private String coursename;

	public String getDistribution_id() {
		return distribution_id;
	}

	public void setDistribution_id(String distribution_id) {
		this.distribution_id = distribution_id;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
}

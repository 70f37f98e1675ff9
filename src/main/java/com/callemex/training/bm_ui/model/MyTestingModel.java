/*
 * BaseBean subclass holding four Strings, id, testpaperscore, coursename and distribution_id, all
 * defaulting to empty strings. The score is text, so a caller that compares or sums it must parse
 * it and handle the empty default.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

public class MyTestingModel extends BaseBean {


	String id = "";
	String testpaperscore = "";
	String coursename = "";
	String distribution_id = "";

	public String getDistribution_id() {
		return distribution_id;
	}

	public void setDistribution_id(String distribution_id) {
		this.distribution_id = distribution_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTestpaperscore() {
		return testpaperscore;
	}

	public void setTestpaperscore(String testpaperscore) {
		this.testpaperscore = testpaperscore;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
}

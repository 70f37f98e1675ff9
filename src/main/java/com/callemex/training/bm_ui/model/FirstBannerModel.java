package com.callemex.training.bm_ui.model;

/**
 * A picture of the enterprise home banner.
 */
public class FirstBannerModel {
	/** -1 = no detail page */
	private int id;
	private String imagename;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}
}

package com.callemex.training.bm_ui.model;

/**
 * The picture at the top of the manage center.
 */
public class ManageCenterTopModel {
	private String imagename;

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}
}

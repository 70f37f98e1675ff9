package com.callemex.training.bm_ui.model;

/**
 * A menu entry the manager may open; name is the cell's key.
 */
public class ManageCenterMenuModel {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

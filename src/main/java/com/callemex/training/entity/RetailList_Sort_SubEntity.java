/*
 * Holds one filter label as an id and its text.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A label of a filter group.
 */
public class RetailList_Sort_SubEntity extends BaseMarker {
	private String sortId;
	private String title;

	public RetailList_Sort_SubEntity() {
	}

	/**
	 * Sets both fields at once; the no-argument constructor leaves both null.
	 */
	public RetailList_Sort_SubEntity(String sortId, String title) {
		this.sortId = sortId;
		this.title = title;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

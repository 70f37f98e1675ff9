/*
 * Holds a filter group in the server's raw form, where each label is a map entry from id to text.
 * That pair matches the two-argument constructor of RetailList_Sort_SubEntity, the label type of
 * RetailList_SortEntity.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;
import java.util.List;
import java.util.Map;

/**
 * A filter group as the server sends it.
 */
public class RetailList_SortEntityTo extends BaseMarker {
	private String sortId;
	private String title;
	/** the labels as {"<id>": "<label>"} */
	private List<Map<String, String>> list;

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

	public List<Map<String, String>> getList() {
		return list;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}
}

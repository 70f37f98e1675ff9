/*
 * Holds one filter group: its id, its title, its labels and the label the user picked.
 * selectedSortLabelIndex starts at 0, the first label, and is only an index into list. Nothing
 * here checks it against the list's size.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;
import java.util.List;

/**
 * A filter group of a lecture or goods list.
 */
public class RetailList_SortEntity extends BaseMarker {
	private String sortId;
	private String title;
	private List<RetailList_Sort_SubEntity> list;
	/** the label chosen locally */
	private int selectedSortLabelIndex;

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

	public List<RetailList_Sort_SubEntity> getList() {
		return list;
	}

	public void setList(List<RetailList_Sort_SubEntity> list) {
		this.list = list;
	}

	public int getSelectedSortLabelIndex() {
		return selectedSortLabelIndex;
	}

	public void setSelectedSortLabelIndex(int selectedSortLabelIndex) {
		this.selectedSortLabelIndex = selectedSortLabelIndex;
	}
}

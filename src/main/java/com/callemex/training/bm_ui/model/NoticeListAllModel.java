/*
 * Wraps one page of the user's notices; the list stays null until set.
 */
package com.callemex.training.bm_ui.model;

import java.util.List;

/**
 * A page of my notices.
 */
public class NoticeListAllModel {
	private List<NoticeListItemModel> list;

	public List<NoticeListItemModel> getList() {
		return list;
	}

	public void setList(List<NoticeListItemModel> list) {
		this.list = list;
	}
}

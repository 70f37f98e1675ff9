/*
 * Exposes one public String field, list, with no accessors; it starts null.
 */
package com.callemex.training.bm_ui.model;

public class NoticeListDataModel {
	public String list;
}

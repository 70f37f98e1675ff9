package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;
import java.util.List;

/**
 * The filters of shopList, with the labels as the server sends them.
 */
public class ShopListBeansTo extends BaseMarker {
	private List<RetailList_SortEntityTo> screening;

	public List<RetailList_SortEntityTo> getScreening() {
		return screening;
	}

	public void setScreening(List<RetailList_SortEntityTo> screening) {
		this.screening = screening;
	}
}

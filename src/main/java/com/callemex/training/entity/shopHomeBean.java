package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * Holds the goods item type of the shop adapters.
 */
public class shopHomeBean extends BaseMarker {

	public static class ShopListBean {

		/**
		 * A goods item of a shop: the same row as the shop list's.
		 */
		public static class GoodsListBean extends ShopListBeans.GoodListBean {
		}
	}
}

/*
 * Holds one page of a shop: a banner, the filter groups and the goods rows. Here screening uses
 * RetailList_SortEntity, whose labels are objects and which also carries the locally picked label.
 * ShopListBeansTo holds the same groups with labels as raw maps.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;
import java.util.List;

/**
 * A page of a shop (shopList).
 */
public class ShopListBeans extends BaseMarker {
	private String banner;
	private List<RetailList_SortEntity> screening;
	private List<GoodListBean> goodList;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public List<RetailList_SortEntity> getScreening() {
		return screening;
	}

	public void setScreening(List<RetailList_SortEntity> screening) {
		this.screening = screening;
	}

	public List<GoodListBean> getGoodList() {
		return goodList;
	}

	public void setGoodList(List<GoodListBean> goodList) {
		this.goodList = goodList;
	}

	/**
	 * A goods item of the shop list.
	 */
	public static class GoodListBean {
		/**
		 * shopHomeBean.ShopListBean.GoodsListBean extends this class without adding fields, so any
		 * field added here reaches it as well.
		 */
		private String goodId;
		private String priceId;
		private String title;
		/**
		 * price, validity and buyNum stay strings; nothing here parses them.
		 */
		private String price;
		private String validity;
		private String goodImage;
		private String buyNum;

		public String getGoodId() {
			return goodId;
		}

		public void setGoodId(String goodId) {
			this.goodId = goodId;
		}

		public String getPriceId() {
			return priceId;
		}

		public void setPriceId(String priceId) {
			this.priceId = priceId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getValidity() {
			return validity;
		}

		public void setValidity(String validity) {
			this.validity = validity;
		}

		public String getGoodImage() {
			return goodImage;
		}

		public void setGoodImage(String goodImage) {
			this.goodImage = goodImage;
		}

		public String getBuyNum() {
			return buyNum;
		}

		public void setBuyNum(String buyNum) {
			this.buyNum = buyNum;
		}
	}
}

package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * Holds the goods item type of the shop adapters.
 */
public class shopHomeBean extends BaseMarker {

	public static class ShopListBean {

		/**
		 * A goods item of a shop.
		 */
		public static class GoodsListBean {
			private String goodId;
			private String priceId;
			private String title;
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
}

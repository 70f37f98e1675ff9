/*
 * Holds one product with its list of price options, plus two values the buyer picks on the device:
 * which option and how many. The server's reply supplies goodId, title, image and typeList.
 * selectedTypeIndex starts at 0 and count at 1, so a fresh product has its first option and one
 * piece chosen. The chosen option is typeList.get(selectedTypeIndex).
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;
import java.util.List;

/**
 * A product with its price options (getAllProduct, getPriceList).
 */
public class PriceListEntity extends BaseMarker {
	private String goodId;
	private String title;
	private String image;
	private List<PriceListItemEntity> typeList;
	/** the option chosen locally */
	private int selectedTypeIndex;
	/** how many to buy, chosen locally; starts at one */
	private int count = 1;

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<PriceListItemEntity> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<PriceListItemEntity> typeList) {
		this.typeList = typeList;
	}

	/**
	 * An index into typeList with no range check here. It must stay below typeList's size, and
	 * with an empty or null typeList no option can be picked.
	 */
	public int getSelectedTypeIndex() {
		return selectedTypeIndex;
	}

	public void setSelectedTypeIndex(int selectedTypeIndex) {
		this.selectedTypeIndex = selectedTypeIndex;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Takes any int; nothing here keeps the count at one or more.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * One price option of a product.
	 */
	public static class PriceListItemEntity extends BaseMarker {
		private String productId;
		private String typeString;
		private String intro;
		/**
		 * Prices here are doubles, unlike the string prices of MyOrderEntity, ShopDetailBean and
		 * the shop list rows.
		 */
		private double price;
		private double oldPrice;

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getTypeString() {
			return typeString;
		}

		public void setTypeString(String typeString) {
			this.typeString = typeString;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public double getOldPrice() {
			return oldPrice;
		}

		public void setOldPrice(double oldPrice) {
			this.oldPrice = oldPrice;
		}
	}
}

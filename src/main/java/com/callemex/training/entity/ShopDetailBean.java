/*
 * Holds the details of one goods item: banner, price, validity, a description address, the priceId
 * used for buying and the courses it contains. price and validity stay strings as sent. Because
 * validity's last character is the unit, the amount is everything before it.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;
import java.util.List;

/**
 * The details of a goods item (shopDetail).
 */
public class ShopDetailBean extends BaseMarker {
	private String banner;
	private String price;
	/** the last character is the unit */
	private String validity;
	private String desUrl;
	/** the productId to buy */
	private String priceId;
	/**
	 * Null when the reply has no courseArrange; nothing here replaces it with an empty list.
	 */
	private List<CourseArrange> courseArrange;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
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

	public String getDesUrl() {
		return desUrl;
	}

	public void setDesUrl(String desUrl) {
		this.desUrl = desUrl;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public List<CourseArrange> getCourseArrange() {
		return courseArrange;
	}

	public void setCourseArrange(List<CourseArrange> courseArrange) {
		this.courseArrange = courseArrange;
	}

	/**
	 * A course of the goods.
	 */
	public static class CourseArrange {
		/**
		 * CourseArrange does not extend BaseMarker, unlike the outer class. Its four fields are
		 * strings kept as sent.
		 */
		private String courseId;
		private String title;
		private String teacher;
		private String courseImage;

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTeacher() {
			return teacher;
		}

		public void setTeacher(String teacher) {
			this.teacher = teacher;
		}

		public String getCourseImage() {
			return courseImage;
		}

		public void setCourseImage(String courseImage) {
			this.courseImage = courseImage;
		}
	}
}

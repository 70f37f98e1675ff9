/*
 * Holds three string values for one pie entry, each starting as ""; percent is kept as text, so
 * any arithmetic on it needs parsing first.
 */
package com.callemex.training.bm_ui.model;

public class ChartPieInfoModel {

	String colorStr = "";
	String describtion = "";
	String percent = "";

	public String getColorStr() {
		return colorStr;
	}

	public void setColorStr(String colorStr) {
		this.colorStr = colorStr;
	}

	public String getDescribtion() {
		return describtion;
	}

	public void setDescribtion(String describtion) {
		this.describtion = describtion;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}

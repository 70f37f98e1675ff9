/*
 * Holds one district record: its id, display name and parent city id. Each starts as an empty
 * string rather than null, and toString prints all three.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

public class CountryEntity extends BaseMarker{
	/**
	 * The fields are capitalized, which lets the setters assign them without this, since the
	 * lowercase parameter names differ.
	 */
	String Id = "";	//ID
	String DisName = "";//区域名字
	String CityID = "";//所属市id

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDisName() {
		return DisName;
	}

	public void setDisName(String disName) {
		DisName = disName;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	@Override
	public String toString() {
		// A fresh instance prints "CountryEntity [Id=, DisName=, CityID=]".
		return "CountryEntity [Id=" + Id + ", DisName=" + DisName + ", CityID="
				+ CityID + "]";
	}
}

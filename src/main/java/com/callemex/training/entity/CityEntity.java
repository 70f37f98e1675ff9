package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * A city of getCityList; keys spelled like ProvinceEntity and CountryEntity.
 */
public class CityEntity extends BaseMarker {
	private String CityID = "";
	/** the province it belongs to */
	private String ProID = "";
	private String name = "";

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String CityID) {
		this.CityID = CityID;
	}

	public String getProID() {
		return ProID;
	}

	public void setProID(String ProID) {
		this.ProID = ProID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

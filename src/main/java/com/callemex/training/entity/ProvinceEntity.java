/*
 * Holds one province record, an id and a name, both starting as empty strings rather than null,
 * with plain accessors.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

public class ProvinceEntity extends BaseMarker{
	String ProID = "";	//ID
	String name = "";	//区域名字
	
	public String getProID() {
		return ProID;
	}
	public void setProID(String proID) {
		ProID = proID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

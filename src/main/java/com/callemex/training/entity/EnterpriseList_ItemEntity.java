/*
 * Holds one enterprise list item, an id, an image and a name, all null until set, with plain
 * accessors.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

public class EnterpriseList_ItemEntity extends BaseMarker
{
	/**
	 * The fields are package-private, so classes in this package can read them directly without
	 * the getters.
	 */
	String enterpriseId = null;
	String enterpriseImage = null;
	String enterpriseName = null;
	public String getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(String enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	public String getEnterpriseImage() {
		return enterpriseImage;
	}
	public void setEnterpriseImage(String enterpriseImage) {
		this.enterpriseImage = enterpriseImage;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
}

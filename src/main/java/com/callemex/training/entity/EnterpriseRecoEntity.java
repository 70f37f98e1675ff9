/*
 * Holds one enterprise entry, an id, an image and a name, with plain accessors and no checks.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

public class EnterpriseRecoEntity extends BaseMarker
{
	/**
	 * The id starts null while image and name start as empty strings, so a fresh instance returns
	 * null for the id but "" for the other two.
	 */
	private String enterpriseId = null;
	private String enterpriseImage = "";
	private String enterpriseName = "";
	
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

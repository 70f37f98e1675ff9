package com.callemex.training.bm_ui.model;

/**
 * The enterprise name and logo of the home page.
 */
public class FirstSchoolInfoModel {
	private String orgName;
	private String orgLogo;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgLogo() {
		return orgLogo;
	}

	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}
}

/*
 * BaseBean subclass holding a list of ManageCenterMenuModel entries and one ManageCenterTopModel
 * picture. Both start null, and the setters keep the caller's own references rather than copies.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

import java.util.List;

public class ManageCenterModel extends BaseBean{
     List<ManageCenterMenuModel> menuList ;
	ManageCenterTopModel picture;

	public ManageCenterTopModel getPicture() {
		return picture;
	}

	public void setPicture(ManageCenterTopModel picture) {
		this.picture = picture;
	}

	public List<ManageCenterMenuModel> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<ManageCenterMenuModel> menuList) {
		this.menuList = menuList;
	}
}

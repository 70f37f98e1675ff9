/*
 * Adds one int field, preShow, to RetailList_ItemEntity; it is 0 until set.
 */
package com.callemex.training.entity;

/**
 * 直播课程列表项(RetailList_ItemEntity) 
 */
public class LivingList_ItemEntity extends RetailList_ItemEntity
{
	private int preShow = 0;
	
	public int getPreShow() {
		return preShow;
	}
	public void setPreShow(int preShow) {
		this.preShow = preShow;
	}
}

/*
 * Holds one course certificate: an int status, an image, a title, an int bought flag, a float
 * price, an intro and an id. Each has a plain getter and setter with no checks.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * 课程证书类
 */
public class LectureCertEntity extends BaseMarker
{
	/**
	 * Both status and hasBuy are ints defaulting to 0, and their setters accept any value.
	 */
	int status = 0;
	String certImage = null;
	String rewardTitle = null;
	
	//证书是否已购买
	int hasBuy = 0;
	
	//证书的价格
	float price = 0.0f;
	
	//证书的介绍
	String certIntro = null;
	
	//证书的ID
	String certId = null;
	
	public int getHasBuy() {
		return hasBuy;
	}
	public void setHasBuy(int hasBuy) {
		this.hasBuy = hasBuy;
	}
	public float getPrice() {
		return price;
	}
	/**
	 * A float cannot hold most decimal amounts exactly; 0.1f, for example, is stored as about
	 * 0.100000001, so display code may need rounding.
	 */
	public void setPrice(float price) {
		this.price = price;
	}
	public String getCertIntro() {
		return certIntro;
	}
	public void setCertIntro(String certIntro) {
		this.certIntro = certIntro;
	}
	public String getCertId() {
		return certId;
	}
	public void setCertId(String certId) {
		this.certId = certId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCertImage() {
		return certImage;
	}
	public void setCertImage(String certImage) {
		this.certImage = certImage;
	}
	public String getRewardTitle() {
		return rewardTitle;
	}
	public void setRewardTitle(String rewardTitle) {
		this.rewardTitle = rewardTitle;
	}
}

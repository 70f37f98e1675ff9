/*
 * Holds the signed-in user as the login or register reply gives it, plus the account and password
 * stored on the device, and derives a few values from those fields. getEnterpriseColorValue turns
 * the enterprise's "r,g,b" text into a colour int and falls back to DEFAULT_COLOR, so callers
 * always get a colour. isInfoComplete and isIdNum test fields for presence only and treat null and
 * empty strings alike. None of the helper methods changes any field.
 */
package com.callemex.training.entity;

import android.graphics.Color;
import android.text.TextUtils;
import com.callemex.training.base.BaseMarker;
import com.callemex.training.constant.Colors;

/**
 * The user, as login and register return it (Gson; field names are the JSON keys).
 */
public class SecUserEntity extends BaseMarker {
	/** empty when login or register failed */
	private String userId;
	private String errorMsg;
	/** set locally at login */
	private String account;
	/** set locally at login */
	private String pwd;
	private String huanxinUserName;
	private String huanxinPassword;
	private String enterpriseId;
	/** the enterprise's top bar colour as "r,g,b" */
	private String enterpriseColor;
	private String enterpriseLogo;
	private String enterpriseName;
	private String name;
	private String nickName;
	private String phone;
	private String idnum;
	private String email;
	/** the area name */
	private String address;
	private String addressId;
	private String cityId;
	private String addressDetail;
	private String duty;
	private String dutyId;
	private String category;
	private String categoryId;
	private String birthday;
	/** 0 male, 1 female, -1 not given */
	private int gender = -1;
	private String headImage;
	/** 0 user, 1 seller, 2 lecturer */
	private int userType;

	/** The app's own red, used while the enterprise gives no colour. */
	private static final int DEFAULT_COLOR = Colors.coral;

	/** Whether the enterprise gives its own top bar colour. */
	public boolean hasEnterpiseColor() {
		// True for any non-empty text, even malformed text such as "red". getEnterpriseColorValue
		// still returns DEFAULT_COLOR in that case, so true here does not promise the enterprise
		// colour is used.
		return !TextUtils.isEmpty(enterpriseColor);
	}

	/** The top bar colour from enterpriseColor "r,g,b"; the default red if it is missing or malformed. */
	public int getEnterpriseColorValue() {
		// Null and "" both take the default before split is tried.
		if (TextUtils.isEmpty(enterpriseColor)) {
			return DEFAULT_COLOR;
		}
		// split drops trailing empty strings, so "10,20,30," still gives three parts. "10,,30"
		// also gives three parts, but its empty middle part fails to parse below.
		String[] parts = enterpriseColor.split(",");
		// Too few or too many parts, such as "10,20" or "10,20,30,40", take the default.
		if (parts.length != 3) {
			return DEFAULT_COLOR;
		}
		try {
			// Each part is trimmed first, so "255, 128, 0" gives Color.rgb(255, 128, 0).
			return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()));
		} catch (NumberFormatException e) {
			// Any part that is not an integer, such as "a" or "", lands here.
			return DEFAULT_COLOR;
		}
	}

	/** The fields UserInfoActivity marks as required (name, phone, duty, area) are all filled. */
	public boolean isInfoComplete() {
		// Only presence is tested, so a single space counts as filled. addressId, cityId and the
		// other id fields are not checked.
		return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(duty)
				&& !TextUtils.isEmpty(address);
	}

	/** Whether an ID card number is on file. */
	public boolean isIdNum() {
		// Tests presence only; the number's format is not checked.
		return !TextUtils.isEmpty(idnum);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHuanxinUserName() {
		return huanxinUserName;
	}

	public void setHuanxinUserName(String huanxinUserName) {
		this.huanxinUserName = huanxinUserName;
	}

	public String getHuanxinPassword() {
		return huanxinPassword;
	}

	public void setHuanxinPassword(String huanxinPassword) {
		this.huanxinPassword = huanxinPassword;
	}

	public String getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(String enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getEnterpriseColor() {
		return enterpriseColor;
	}

	public void setEnterpriseColor(String enterpriseColor) {
		this.enterpriseColor = enterpriseColor;
	}

	public String getEnterpriseLogo() {
		return enterpriseLogo;
	}

	public void setEnterpriseLogo(String enterpriseLogo) {
		this.enterpriseLogo = enterpriseLogo;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getDutyId() {
		return dutyId;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Returns -1 when no gender was ever given.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	/**
	 * Also 0 when the reply has no userType, so a missing value reads as a plain user.
	 */
	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}

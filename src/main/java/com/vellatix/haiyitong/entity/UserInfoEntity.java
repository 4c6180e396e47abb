/*
 * Collects a third-party login's user data (platform user id, name, avatar, gender, platform and
 * user type, phone, password and referrer id) for submission as JSON. Each getter returns its
 * field unchanged. Because fastjson builds the JSON from the getters, the JSON key names follow
 * the getter names.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 第三方登录提交的用户信息
 * Sent to the server as JSON by fastjson, which reads the getters.
 */
public class UserInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;// 第三方平台用户ID
	private String userName;
	/**
	 * getImage_Url yields the key image_Url, so renaming the getter changes the JSON the server
	 * receives.
	 */
	private String image_Url;// 头像
	/**
	 * Gender and the type codes are strings, so "0" and 0 are different values.
	 */
	private String userGender;// 0男 1女 空为未知
	private String platType;// 2微信 3新浪微博
	private String userType;// 2买手
	private String mobile;
	private String password;
	private String promotionMemberID;// 推荐人ID

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImage_Url() {
		return image_Url;
	}

	public void setImage_Url(String image_Url) {
		this.image_Url = image_Url;
	}

	public String getUserGender() {
		return userGender;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public String getPlatType() {
		return platType;
	}

	public void setPlatType(String platType) {
		this.platType = platType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPromotionMemberID() {
		return promotionMemberID;
	}

	public void setPromotionMemberID(String promotionMemberID) {
		this.promotionMemberID = promotionMemberID;
	}
}

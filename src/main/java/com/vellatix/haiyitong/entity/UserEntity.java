/*
 * Serializable profile of a logged-in member. It holds IDs, names and nicknames, a mobile number
 * with country code, login name, avatar, slogan, email, user and merchant type, status and a
 * token. Besides these private strings it has two public fields, the distributor-application flag
 * and a temporary city, which callers can write directly or through setters. The flag has two
 * getter/setter pairs that read and write the same field.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/** MemberID */
	private String MemberID;

	/** MemberName */
	private String MemberName;

	/** Mobile */
	private String Mobile;

	/** MobileCountryCode */
	private String MobileCountryCode;

	/** LoginName */
	private String LoginName;

	/** AvatarPic */
	private String AvatarPic;

	/** NickName */
	private String NickName;

	/** Slogan */
	private String Slogan;

	/** Email */
	private String Email;

	/** UserType */
	private String UserType;

	/** MemberNickName */
	private String MemberNickName;

	/** Status */
	private String Status;

	/** MerchantType 平台类型 */
	private String MerchantType;

	/**
	 * 用户信息Token
	 */
	private String Token;

	/**
	 * Returns the same value as IsUpgradeToDistributor() below. Both read the one public boolean,
	 * which is false until it is set.
	 */
	public boolean isUpgradeToDistributor() {
		return IsUpgradeToDistributor;
	}

	public void setUpgradeToDistributor(boolean upgradeToDistributor) {
		IsUpgradeToDistributor = upgradeToDistributor;
	}

	/**
	 * The token is kept as given. Nothing here checks or clears it, so it stays until setToken
	 * replaces it.
	 */
	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getMerchantType() {
		return MerchantType;
	}

	public void setMerchantType(String merchantType) {
		MerchantType = merchantType;
	}

	public String getMobileCountryCode() {
		return MobileCountryCode;
	}

	public void setMobileCountryCode(String mobileCountryCode) {
		MobileCountryCode = mobileCountryCode;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	/** memberNameMe */
	private String MemberNameMe;

	public String getMemberNameMe() {
		return MemberNameMe;
	}

	public void setMemberNameMe(String memberNameMe) {
		MemberNameMe = memberNameMe;
	}

	/**
	 *社区分销商申请状态(true:已申请,false:未申请)
	 */
	public boolean IsUpgradeToDistributor;

	/**
	 * Java keeps method and field names apart, so this method can share the field's name. Because
	 * it lacks the lowercase is prefix, bean-style tools treat isUpgradeToDistributor as the
	 * getter instead.
	 */
	public boolean IsUpgradeToDistributor() {
		return IsUpgradeToDistributor;
	}

	public void setIsUpgradeToDistributor(boolean isUpgradeToDistributor) {
		this.IsUpgradeToDistributor = isUpgradeToDistributor;
	}

	/**
	 *  CityOrder 临时定位城市
	 */
	public String CityOrder;

	/**
	 * CityOrder is public, so it can change without passing through setCityOrder, and the getter
	 * simply returns whatever was last written.
	 */
	public String getCityOrder() {
		return CityOrder;
	}

	public void setCityOrder(String cityOrder) {
		this.CityOrder = cityOrder;
	}

	public String getMemberNickName() {
		return MemberNickName;
	}

	public void setMemberNickName(String memberNickName) {
		MemberNickName = memberNickName;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getAvatarPic() {
		return AvatarPic;
	}

	public void setAvatarPic(String avatarPic) {
		AvatarPic = avatarPic;
	}

	public String getSlogan() {
		return Slogan;
	}

	public void setSlogan(String slogan) {
		Slogan = slogan;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

}

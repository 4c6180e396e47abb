/*
 * Carries one member's delivery address as a serializable bean: receiver and phones, country,
 * state, city and area as code-and-name pairs, street text, and an identity-card number with
 * picture references. Every getter returns its field and every setter overwrites it without
 * checks, so null and empty values pass through unchanged.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

//地址Entity
public class AddressEntity implements Serializable{
	/**
	 * Fixed serialization version id; changing it makes previously serialized AddressEntity data
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3446488186252346870L;
	private String AddressID;
	private String MemberID;
	private String Receiver;
	private String Mobile;
	/**
	 * The region codes are boxed Integers, so an unset code reads as null rather than 0, and
	 * unboxing it into an int before it is set throws NullPointerException.
	 */
	private Integer CountryCode;
	private String  CountryName;
	private Integer StateCode;
	private String StateName;
	private Integer CityCode;
	private String CityName;
	private String Address;
	/**
	 * TEL and Tel below are two separate fields: setTEL changes only TEL and setTel changes only
	 * Tel, so writing one and reading the other returns whatever the other last received.
	 */
	private String TEL;//电话
	private String IDNumber;//身份证号码
	private String FrontIDPic;//身份证正面
	private String BackIDPic;//身份证反面
	
	private String FrontIDPicUrl;//身份证正面图片路径
	private String BackIDPicUrl;//身份证反面图片路径
	/**
	 * Public, so it can also be read or written directly, bypassing getTel and setTel.
	 */
	public String Tel;//联系电话
	private Integer AreaCode;
	private String AreaName;
	public Integer getCountryCode() {
		return CountryCode;
	}
	/**
	 * Fields are capitalised, so assigning the lower-case parameter works without this; renaming a
	 * field to match its parameter would make this line a self-assignment unless prefixed with
	 * this.
	 */
	public void setCountryCode(Integer countryCode) {
		CountryCode = countryCode;
	}
	public Integer getStateCode() {
		return StateCode;
	}
	public void setStateCode(Integer stateCode) {
		StateCode = stateCode;
	}
	public Integer getCityCode() {
		return CityCode;
	}
	public void setCityCode(Integer cityCode) {
		CityCode = cityCode;
	}
	public String getAddressID() {
		return AddressID;
	}
	public void setAddressID(String addressID) {
		AddressID = addressID;
	}
	public String getFrontIDPicUrl() {
		return FrontIDPicUrl;
	}
	public void setFrontIDPicUrl(String frontIDPicUrl) {
		FrontIDPicUrl = frontIDPicUrl;
	}
	public String getBackIDPicUrl() {
		return BackIDPicUrl;
	}
	public void setBackIDPicUrl(String backIDPicUrl) {
		BackIDPicUrl = backIDPicUrl;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}

	public Integer getAreaCode() {
		return AreaCode;
	}
	public void setAreaCode(Integer areaCode) {
		AreaCode = areaCode;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getReceiver() {
		return Receiver;
	}
	public void setReceiver(String receiver) {
		Receiver = receiver;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getCountryName() {
		return CountryName;
	}
	public void setCountryName(String countryName) {
		CountryName = countryName;
	}
	public String getStateName() {
		return StateName;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTEL() {
		return TEL;
	}
	public void setTEL(String tEL) {
		TEL = tEL;
	}
	public String getIDNumber() {
		return IDNumber;
	}
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}
	public String getFrontIDPic() {
		return FrontIDPic;
	}
	public void setFrontIDPic(String frontIDPic) {
		FrontIDPic = frontIDPic;
	}
	public String getBackIDPic() {
		return BackIDPic;
	}
	public void setBackIDPic(String backIDPic) {
		BackIDPic = backIDPic;
	}
	
	
	

}

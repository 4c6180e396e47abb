package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 国家、省（州）、城市信息
 * One list serves every level: a country row fills the country fields, a state row the state
 * fields and a city row the city fields.
 */
public class CountryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String countryCode;// 国家代码
	private String countryName;// 国家名称
	private String picUrl;// 国旗图片
	private String stateCode;// 省（州）代码
	private String stateName;// 省（州）名称
	private String stateNameEn;// 省（州）英文名称
	private String cityCode;// 城市代码
	private String cityName;// 城市名称

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getStateNameEn() {
		return stateNameEn;
	}

	public void setStateNameEn(String stateNameEn) {
		this.stateNameEn = stateNameEn;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}

/*
 * Carries a result code together with a country code and name, all as text behind plain accessors.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 图片存储所在国家
 * resultCode is "0" when the request succeeded.
 */
public class OssCountryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Text, so a check compares strings: "0".equals(resultCode) does not throw and simply returns
	 * false when the code is null.
	 */
	private String resultCode;
	private String countryCode;
	private String countryName;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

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
}

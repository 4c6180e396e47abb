/*
 * Holds a receiving warehouse's name, country code, receiver, two address lines, city, state, zip
 * code and phone as plain text fields, with accessors that only read and write them.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 买家所在国家的收货仓库地址
 */
public class WarehouseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String warehouseName;
	private String countryCode;
	/**
	 * There is only one receiver name field here, with no separate last name.
	 */
	private String receiverFirstName;// 收货人
	private String address;
	/**
	 * The second address line is stored separately from address and is not merged with it here.
	 */
	private String address2;
	private String city;
	private String state;// 省（州）
	/**
	 * Zip code and phone are strings, so leading zeros and plus signs are kept.
	 */
	private String zipCode;// 邮编
	private String tel;// 电话

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getReceiverFirstName() {
		return receiverFirstName;
	}

	public void setReceiverFirstName(String receiverFirstName) {
		this.receiverFirstName = receiverFirstName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}

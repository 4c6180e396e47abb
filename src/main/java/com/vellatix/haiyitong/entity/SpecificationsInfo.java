/*
 * Serializable record for one sellable variant: identifiers, colour, size, picture, SKU, price and
 * stock, with price and stock kept as strings. The minimum purchase count and the tax and delivery
 * flags are primitives, so they read as 0 and false when never set. Stock has two helpers:
 * checkInventoriesNum replaces a null or empty value with "0" in place, while getIntInventoriesNum
 * converts the value to int without changing the field.
 */
package com.vellatix.haiyitong.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class SpecificationsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String inventoriesID;
	private String categoryID;
	private String colorName;
	private String picUrl;
	private String freeSize;
	private String bPRID;
	private String SKUCode;
	private String price;
	private String inventoriesNum;
	private int suiteProudctNum;// 每次至少购买的数量
	private boolean ifTaxFree;// 是否含税：true，false
	private boolean ifDeliveryFree;// 是否包邮：true，false

	public String getInventoriesID() {
		return inventoriesID;
	}

	public void setInventoriesID(String inventoriesID) {
		this.inventoriesID = inventoriesID;
	}

	public String getbPRID() {
		return bPRID;
	}

	public void setbPRID(String bPRID) {
		this.bPRID = bPRID;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getFreeSize() {
		return freeSize;
	}

	public void setFreeSize(String freeSize) {
		this.freeSize = freeSize;
	}

	public String getInventoriesNum() {
		return inventoriesNum;
	}

	public void setInventoriesNum(String inventoriesNum) {
		this.inventoriesNum = inventoriesNum;
	}

	/**
	 * 处理空的问题
	 */
	public void checkInventoriesNum() {
		// TextUtils.isEmpty is true for both null and "". After this call getInventoriesNum
		// returns neither, but any other text, even text that is not numeric, is left as it is.
		if (TextUtils.isEmpty(inventoriesNum)) {
			this.inventoriesNum = "0";
		}
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSKUCode() {
		return SKUCode;
	}

	public void setSKUCode(String sKUCode) {
		SKUCode = sKUCode;
	}

	public int getSuiteProudctNum() {
		return suiteProudctNum;
	}

	public void setSuiteProudctNum(int suiteProudctNum) {
		this.suiteProudctNum = suiteProudctNum;
	}

	public boolean isIfTaxFree() {
		return ifTaxFree;
	}

	public void setIfTaxFree(boolean ifTaxFree) {
		this.ifTaxFree = ifTaxFree;
	}

	public boolean isIfDeliveryFree() {
		return ifDeliveryFree;
	}

	public void setIfDeliveryFree(boolean ifDeliveryFree) {
		this.ifDeliveryFree = ifDeliveryFree;
	}

	/**
	 * 将库存格式化为int类型
	 */
	public int getIntInventoriesNum() {

		// Null or empty reads as 0; otherwise the string is parsed. For example, "12" gives 12,
		// while "12.5" or " 3" throws NumberFormatException. The Integer from valueOf is unboxed
		// to int on return.
		return TextUtils.isEmpty(inventoriesNum) ? 0 : Integer.valueOf(inventoriesNum);
	}
}

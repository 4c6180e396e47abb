/*
 * Holds the fields of one order line as a serializable bean: the buyer, member and group-buy IDs,
 * the product and brand details, colour, size, quantity, pictures and the address. Every field is
 * a String, and each one is read and written only through its own getter and setter. No setter
 * checks or converts its value, so null and empty strings are stored as they are. Any number, such
 * as the quantity, has to be parsed by the code that reads it.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * Java serialization checks this fixed value, so changing it stops older serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID = 2464655337988778382L;
	/**
	 * Field names start with a capital letter and setter parameters start with a lowercase one, so
	 * the setters can assign without this; the two names never shadow each other.
	 */
	private String FreeSize;
	private String ColorName;
	private String GroupBuyID;
	private String MemberID;
	private String BuyerID;
	private String ProductID;
	private String ProductName;
	private String BrandCode;
	private String BrandName;
	private String BrandType;
	/**
	 * The quantity is kept as text, so "3" and "03" are stored as given. A caller that needs
	 * arithmetic must parse it and deal with null or non-numeric values.
	 */
	private String Quantity;
	private String PurchaseAddress;
	private String Color;
	private String AddressID;
	/**
	 * The pictures are held in one string. This class never splits or checks it.
	 */
	private String ProductPics;
	private String Spec;

	public String getFreeSize() {
		return FreeSize;
	}

	public void setFreeSize(String freeSize) {
		// As with every setter here, nothing is validated. A later call simply replaces the
		// earlier value.
		FreeSize = freeSize;
	}

	public String getColorName() {
		return ColorName;
	}

	public void setColorName(String colorName) {
		ColorName = colorName;
	}

	public String getGroupBuyID() {
		return GroupBuyID;
	}

	public void setGroupBuyID(String groupBuyID) {
		GroupBuyID = groupBuyID;
	}

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

	public String getBuyerID() {
		return BuyerID;
	}

	public void setBuyerID(String buyerID) {
		BuyerID = buyerID;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getBrandCode() {
		return BrandCode;
	}

	public void setBrandCode(String brandCode) {
		BrandCode = brandCode;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getBrandType() {
		return BrandType;
	}

	public void setBrandType(String brandType) {
		BrandType = brandType;
	}

	public String getQuantity() {
		return Quantity;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}

	public String getPurchaseAddress() {
		return PurchaseAddress;
	}

	public void setPurchaseAddress(String purchaseAddress) {
		PurchaseAddress = purchaseAddress;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getAddressID() {
		return AddressID;
	}

	public void setAddressID(String addressID) {
		AddressID = addressID;
	}

	public String getProductPics() {
		return ProductPics;
	}

	public void setProductPics(String productPics) {
		ProductPics = productPics;
	}

	public String getSpec() {
		return Spec;
	}

	public void setSpec(String spec) {
		Spec = spec;
	}

}

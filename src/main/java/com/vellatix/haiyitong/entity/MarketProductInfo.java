/*
 * Holds one product listing as a serializable bean: images, titles, several price figures, sale
 * counts, dates and if-prefixed markers. All of these are strings, apart from a list of strings
 * for full-off descriptions, and every accessor stores or returns the value as given, without
 * conversion. Numeric work such as comparing prices or summing sold counts therefore needs callers
 * to parse the strings themselves.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

public class MarketProductInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String picture;
	private String productID;
	private String showTitle;
	/**
	 * Counts such as totalMarketNum and marketNumForLastDay are text, so a value like "12" must be
	 * parsed before any arithmetic.
	 */
	private String totalMarketNum;
	private String marketDesc;
	/**
	 * price, salesPrice, orginalPrice, productPrice, vipPrice, groupBuyPrice and memberPointsPrice
	 * are independent fields; nothing keeps them consistent with one another or with savingMoney.
	 */
	private String price;
	private String salesPrice;
	private String marketNumForLastDay;
	private String lastMarketDate;
	/**
	 * The if-prefixed fields are strings rather than booleans, so their accepted values are
	 * whatever producers and consumers agree on, and they default to null, not false.
	 */
	private String ifCanPurchaseByMemberPoints;
	private String memberPointsPrice;
	private String memberPoints;
	/**
	 * ifGroupBuy and isGroupBuy are two separate fields with separate accessors, so writing one
	 * leaves the other unchanged.
	 */
	private String ifGroupBuy;
	private String groupBuyPrice;
	private String ifTaoBaoProduct;
	private String ifRedPacketsProduct;
	private String revenueMoney;
	private String marketDate;
	private String orginalPrice;
	private String productPrice;
	private String discountMemo;
	/**
	 * marketDesc and marketDescription are likewise distinct, so a caller must read the one that
	 * was filled.
	 */
	private String marketDescription;
	private String num;
	private String saledNum;
	/**
	 * The list is kept by reference: the setter stores the caller's list and the getter hands back
	 * that same object, so changes made through either reference show in both. It is null until
	 * set.
	 */
	private List<String> fullOffDesc;
	private String inactiveDate;
	private String goodsItemName;
	private String brandName;
	private String brandType;
	private String vipPrice;
	private String savingMoney;
	private String isGroupBuy;
	private String buyerID;
	private String modeType;
	private String ifSelect;
	private String ifTimeLimitBuy;

	private String statusCode;

	
	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getIfTimeLimitBuy() {
		return ifTimeLimitBuy;
	}
	public void setIfTimeLimitBuy(String ifTimeLimitBuy) {
		this.ifTimeLimitBuy = ifTimeLimitBuy;
	}
	public List<String> getFullOffDesc() {
		return fullOffDesc;
	}
	public void setFullOffDesc(List<String> fullOffDesc) {
		this.fullOffDesc = fullOffDesc;
	}
	public String getMarketDescription() {
		return marketDescription;
	}
	public void setMarketDescription(String marketDescription) {
		this.marketDescription = marketDescription;
	}
	public String getLastMarketDate() {
		return lastMarketDate;
	}
	public void setLastMarketDate(String lastMarketDate) {
		this.lastMarketDate = lastMarketDate;
	}
	public String getMarketNumForLastDay() {
		return marketNumForLastDay;
	}
	public void setMarketNumForLastDay(String marketNumForLastDay) {
		this.marketNumForLastDay = marketNumForLastDay;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getShowTitle() {
		return showTitle;
	}
	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}
	public String getTotalMarketNum() {
		return totalMarketNum;
	}
	public void setTotalMarketNum(String totalMarketNum) {
		this.totalMarketNum = totalMarketNum;
	}
	public String getMarketDesc() {
		return marketDesc;
	}
	public void setMarketDesc(String marketDesc) {
		this.marketDesc = marketDesc;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSalesPrice() {
		return salesPrice;
	}
	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}
	/**
	 * ifCanPurchaseByMemberPoints, memberPointsPrice and memberPoints are separate strings; none
	 * is derived from another.
	 */
	public String getIfCanPurchaseByMemberPoints() {
		return ifCanPurchaseByMemberPoints;
	}
	public void setIfCanPurchaseByMemberPoints(String ifCanPurchaseByMemberPoints) {
		this.ifCanPurchaseByMemberPoints = ifCanPurchaseByMemberPoints;
	}
	public String getMemberPointsPrice() {
		return memberPointsPrice;
	}
	public void setMemberPointsPrice(String memberPointsPrice) {
		this.memberPointsPrice = memberPointsPrice;
	}
	public String getMemberPoints() {
		return memberPoints;
	}
	public void setMemberPoints(String memberPoints) {
		this.memberPoints = memberPoints;
	}
	public String getIfGroupBuy() {
		return ifGroupBuy;
	}
	public void setIfGroupBuy(String ifGroupBuy) {
		this.ifGroupBuy = ifGroupBuy;
	}
	public String getGroupBuyPrice() {
		return groupBuyPrice;
	}
	public void setGroupBuyPrice(String groupBuyPrice) {
		this.groupBuyPrice = groupBuyPrice;
	}
	/**
	 * ifTaoBaoProduct and ifRedPacketsProduct are plain strings too; nothing here derives them
	 * from other fields.
	 */
	public String getIfTaoBaoProduct() {
		return ifTaoBaoProduct;
	}
	public void setIfTaoBaoProduct(String ifTaoBaoProduct) {
		this.ifTaoBaoProduct = ifTaoBaoProduct;
	}
	public String getIfRedPacketsProduct() {
		return ifRedPacketsProduct;
	}
	public void setIfRedPacketsProduct(String ifRedPacketsProduct) {
		this.ifRedPacketsProduct = ifRedPacketsProduct;
	}
	public String getRevenueMoney() {
		return revenueMoney;
	}
	public void setRevenueMoney(String revenueMoney) {
		this.revenueMoney = revenueMoney;
	}
	public String getMarketDate() {
		return marketDate;
	}
	public void setMarketDate(String marketDate) {
		this.marketDate = marketDate;
	}
	/**
	 * The getter keeps the field's spelling, so bean-property lookups use the name orginalPrice.
	 */
	public String getOrginalPrice() {
		return orginalPrice;
	}
	public void setOrginalPrice(String orginalPrice) {
		this.orginalPrice = orginalPrice;
	}
	public String getDiscountMemo() {
		return discountMemo;
	}
	public void setDiscountMemo(String discountMemo) {
		this.discountMemo = discountMemo;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	/**
	 * saledNum and num are separate text counts, and no relation between them is enforced.
	 */
	public String getSaledNum() {
		return saledNum;
	}
	public void setSaledNum(String saledNum) {
		this.saledNum = saledNum;
	}
	/**
	 * inactiveDate, marketDate and lastMarketDate are kept as text in whatever format they arrive.
	 */
	public String getInactiveDate() {
		return inactiveDate;
	}
	public void setInactiveDate(String inactiveDate) {
		this.inactiveDate = inactiveDate;
	}
	public String getGoodsItemName() {
		return goodsItemName;
	}
	public void setGoodsItemName(String goodsItemName) {
		this.goodsItemName = goodsItemName;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getBrandType() {
		return brandType;
	}
	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}
	public String getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}
	/**
	 * savingMoney is stored as given, not computed from any two of the prices.
	 */
	public String getSavingMoney() {
		return savingMoney;
	}
	public void setSavingMoney(String savingMoney) {
		this.savingMoney = savingMoney;
	}
	public String getIsGroupBuy() {
		return isGroupBuy;
	}
	public void setIsGroupBuy(String isGroupBuy) {
		this.isGroupBuy = isGroupBuy;
	}
	public String getBuyerID() {
		return buyerID;
	}
	public void setBuyerID(String buyerID) {
		this.buyerID = buyerID;
	}
	public String getModeType() {
		return modeType;
	}
	public void setModeType(String modeType) {
		this.modeType = modeType;
	}
	/**
	 * ifSelect, like modeType and buyerID, is a free string with no checks, and no method in the
	 * class computes a value from other fields.
	 */
	public String getIfSelect() {
		return ifSelect;
	}
	public void setIfSelect(String ifSelect) {
		this.ifSelect = ifSelect;
	}


	
}

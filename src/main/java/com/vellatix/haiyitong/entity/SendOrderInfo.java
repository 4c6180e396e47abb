/*
 * Collects the data for one order submission: logistics details, transport mode, warehouse, goods
 * item and brand, uploaded pictures, and member and order ids. Every field is a String with plain
 * accessors, so nothing is parsed, trimmed or checked here and unset fields stay null. Codes and
 * names come in pairs (transportModeCode and transportModeName, goodsItemCode and goodsItemName,
 * brandCode and brandName) that are set independently, so nothing here keeps a code matching its
 * name.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName SendOrderInfo
* @Description 提交订单信息
*/
public class SendOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * clearancePrice and weight are text, so a value such as "2.50" is passed on exactly as
	 * written; any arithmetic needs parsing first.
	 */
	private String clearancePrice;
	/**
	 * ifSyncBack is a string flag rather than a boolean, so its accepted values are decided by
	 * whoever reads it.
	 */
	private String ifSyncBack;
	private String weight;
	/**
	 * logisticsNoCn here and trackingNum below are separate fields; neither is copied into the
	 * other.
	 */
	private String logisticsCompanyNameCn;
	private String logisticsNoCn;

	// 送货信息
	private String sendOrderComments;
	// 商品信息
	private String transportModeCode;
	private String transportModeName;
	private String warehouseID;
	private String goodsItemCode;
	private String goodsItemName;
	private String brandCode;
	private String brandName;

	// 上传图片
	private String sendOrderPics;
	/**
	 * sendType is plain text and is not checked against any list of values here.
	 */
	private String sendType;

	private String memberID;

	private String goodsComments; // 商品描述

	private String trackingNum;
	/**
	 * orderID stays null until a caller sets it; nothing here generates one.
	 */
	private String orderID;

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getWarehouseID() {
		return warehouseID;
	}

	public void setWarehouseID(String warehouseID) {
		this.warehouseID = warehouseID;
	}

	public String getTrackingNum() {
		return trackingNum;
	}

	public void setTrackingNum(String trackingNum) {
		this.trackingNum = trackingNum;
	}

	public String getGoodsComments() {
		return goodsComments;
	}

	public void setGoodsComments(String goodsComments) {
		this.goodsComments = goodsComments;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getSendOrderComments() {
		return sendOrderComments;
	}

	public void setSendOrderComments(String sendOrderComments) {
		this.sendOrderComments = sendOrderComments;
	}

	public String getSendOrderPics() {
		return sendOrderPics;
	}

	public void setSendOrderPics(String sendOrderPics) {
		this.sendOrderPics = sendOrderPics;
	}

	public String getTransportModeCode() {
		return transportModeCode;
	}

	public void setTransportModeCode(String transportModeCode) {
		this.transportModeCode = transportModeCode;
	}

	public String getTransportModeName() {
		return transportModeName;
	}

	public void setTransportModeName(String transportModeName) {
		this.transportModeName = transportModeName;
	}

	public String getGoodsItemCode() {
		return goodsItemCode;
	}

	public void setGoodsItemCode(String goodsItemCode) {
		this.goodsItemCode = goodsItemCode;
	}

	public String getGoodsItemName() {
		return goodsItemName;
	}

	public void setGoodsItemName(String goodsItemName) {
		this.goodsItemName = goodsItemName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getClearancePrice() {
		return clearancePrice;
	}

	public void setClearancePrice(String clearancePrice) {
		this.clearancePrice = clearancePrice;
	}

	public String getIfSyncBack() {
		return ifSyncBack;
	}

	public void setIfSyncBack(String ifSyncBack) {
		this.ifSyncBack = ifSyncBack;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getLogisticsCompanyNameCn() {
		return logisticsCompanyNameCn;
	}

	public void setLogisticsCompanyNameCn(String logisticsCompanyNameCn) {
		this.logisticsCompanyNameCn = logisticsCompanyNameCn;
	}

	public String getLogisticsNoCn() {
		return logisticsNoCn;
	}

	public void setLogisticsNoCn(String logisticsNoCn) {
		this.logisticsNoCn = logisticsNoCn;
	}

}

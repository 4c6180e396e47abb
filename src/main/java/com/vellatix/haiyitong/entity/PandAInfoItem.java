/*
 * Mixes in one bean the fields of a category or activity node, of a live stream and of a product,
 * so a given entry can leave many of them null or false. parentActivityID and the boolean flags
 * place the entry in a category tree and say whether it has subcategories or products for sale.
 * All fields except CityOrder are private behind plain getters and setters.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 商品或活动（分类）条目
 * CityOrder is the upper-case first letter used to sort and group the list; it is set on the
 * client, not read from JSON.
 */
public class PandAInfoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public with no accessors, so code reads and writes it directly. This class never assigns it,
	 * so it stays null until the list-building code sets it, and a comparator that sorts on it has
	 * to handle null.
	 */
	public String CityOrder;// 排序用的首字母
	private String activityID;// 活动ID
	/**
	 * Points to another entry's activityID, which lets a flat list be arranged as parent and child
	 * categories.
	 */
	private String parentActivityID;// 上级分类ID
	private String activityName;
	private String activityPic;
	private String picUrl;
	private String smallPicUrl;
	private String startDate;
	private String endDate;
	/**
	 * A string flag, not a boolean, so the check is "1".equals(ifLive), which is false for null
	 * and for any other text.
	 */
	private String ifLive;// "1"为直播
	private String liveUrl;
	/**
	 * Holds several pictures joined by "|||"; as with CreatPostInfo.picUrls, the separator must be
	 * escaped before it is passed to String.split.
	 */
	private String liveSharePicUrl;// 以|||分隔
	/**
	 * A JSON document nested as plain text, so it must be parsed separately before any product
	 * data in it can be read.
	 */
	private String productInfos;// 商品信息JSON
	/**
	 * The four flags are primitive booleans that read as false until set, so a missing flag and an
	 * explicit false look the same.
	 */
	private boolean ifRootActivity;// 是否一级分类
	private boolean ifSubclassification;// 是否有子分类
	private boolean ifProductList;// 是否有待销售商品
	private boolean ifActivityClassification;
	private String productID;
	private String productTitle;
	private String productPicUrl;
	/**
	 * The original price is text while salesPrice is a double, so comparing or showing them
	 * together needs price parsed first, for example "199" against 159.0.
	 */
	private String price;// 原价
	private double salesPrice;// 销售价

	public String getActivityID() {
		return activityID;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public String getParentActivityID() {
		return parentActivityID;
	}

	public void setParentActivityID(String parentActivityID) {
		this.parentActivityID = parentActivityID;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityPic() {
		return activityPic;
	}

	public void setActivityPic(String activityPic) {
		this.activityPic = activityPic;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getIfLive() {
		return ifLive;
	}

	public void setIfLive(String ifLive) {
		this.ifLive = ifLive;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getLiveSharePicUrl() {
		return liveSharePicUrl;
	}

	public void setLiveSharePicUrl(String liveSharePicUrl) {
		this.liveSharePicUrl = liveSharePicUrl;
	}

	public String getProductInfos() {
		return productInfos;
	}

	public void setProductInfos(String productInfos) {
		this.productInfos = productInfos;
	}

	/**
	 * With the is prefix, Java Beans name this property ifRootActivity; the other three boolean
	 * getters follow the same rule.
	 */
	public boolean isIfRootActivity() {
		return ifRootActivity;
	}

	public void setIfRootActivity(boolean ifRootActivity) {
		this.ifRootActivity = ifRootActivity;
	}

	public boolean isIfSubclassification() {
		return ifSubclassification;
	}

	public void setIfSubclassification(boolean ifSubclassification) {
		this.ifSubclassification = ifSubclassification;
	}

	public boolean isIfProductList() {
		return ifProductList;
	}

	public void setIfProductList(boolean ifProductList) {
		this.ifProductList = ifProductList;
	}

	public boolean isIfActivityClassification() {
		return ifActivityClassification;
	}

	public void setIfActivityClassification(boolean ifActivityClassification) {
		this.ifActivityClassification = ifActivityClassification;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getProductPicUrl() {
		return productPicUrl;
	}

	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}
}

/*
 * Holds one photo entry's display data as a serializable bean: picture URL strings, author and
 * brand text, counters, flags, comment fields and a member ID. Every field is a string and each
 * setter stores its argument as is, so counts, prices and flags need parsing by callers.
 * Photo-level totals sit beside single-comment fields such as commentsID and comments, and nothing
 * here requires any subset of fields to be set together.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class MitoInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * bannerPicUrls, rollingPicUrls, detailsPicUrls and personalityImgUrls are single strings even
	 * though their names are plural; this class does no splitting, so any separator format is left
	 * to callers.
	 */
	private String bannerPicUrls;
	private String avatarPic;
	private String author;
	/**
	 * ifFavorite and ifPraise are text flags that default to null rather than false.
	 */
	private String ifFavorite;
	private String ifPraise;
	private String photoID;
	private String categoryID;
	private String businessIntroduction;
	private String brandCode;
	private String brandName;
	private String goodsDesc;
	private String salesPrice;
	private String rollingPicUrls;
	private String detailsPicUrls;
	private String memberID;
	private String keyWord;
	private String photoTemplateType;
	private String personalityIntroduction;
	private String personalityImgUrls;
	private String additionalInfo;
	/**
	 * Totals such as totalFavoriteNum and totalSaledNum are text, so a value like "15" must be
	 * parsed before it can be incremented.
	 */
	private String totalFavoriteNum;
	private String totalPraiseNum;
	private String totalSaledNum;
	private String productTotalNum;
	private String orderTotalNum;
	private String wxGroupCodeURL;
	/**
	 * praiseCounts and totalPraiseNum are separate fields; updating one does not update the other.
	 */
	private String praiseCounts ; //点赞总数
	/**
	 * Likewise isPraise is independent of ifPraise, so code that toggles a praise state must set
	 * the field its readers use.
	 */
	private String isPraise ; //是否点赞
	/**
	 * createDate is text in whatever format the source supplies; no date parsing occurs here.
	 */
	private String createDate;
	private String commentsID;
	private String comments;
	private String memberNickName;
	/**
	 * This price string is held apart from salesPrice, and nothing compares the two or derives one
	 * from the other.
	 */
	private String tmallORJDPrice; 
	/**
	 * ifTop is another text flag, null until set.
	 */
	private String ifTop;
	
	
	
	public String getTmallORJDPrice() {
		return tmallORJDPrice;
	}
	public void setTmallORJDPrice(String tmallORJDPrice) {
		this.tmallORJDPrice = tmallORJDPrice;
	}
	public String getIfTop() {
		return ifTop;
	}
	public void setIfTop(String ifTop) {
		this.ifTop = ifTop;
	}
	/**
	 * comments and commentsID are independent of each other; setting the text does not assign an
	 * ID.
	 */
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getCommentsID() {
		return commentsID;
	}
	public void setCommentsID(String commentsID) {
		this.commentsID = commentsID;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
	public String getMemberNickName() {
		return memberNickName;
	}
	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}
	public String getPraiseCounts() {
		return praiseCounts;
	}
	public void setPraiseCounts(String praiseCounts) {
		this.praiseCounts = praiseCounts;
	}
	/**
	 * Stores the URL text as given; nothing here checks its form.
	 */
	public String getWxGroupCodeURL() {
		return wxGroupCodeURL;
	}
	public void setWxGroupCodeURL(String wxGroupCodeURL) {
		this.wxGroupCodeURL = wxGroupCodeURL;
	}
	public String getOrderTotalNum() {
		return orderTotalNum;
	}
	public void setOrderTotalNum(String orderTotalNum) {
		this.orderTotalNum = orderTotalNum;
	}
	/**
	 * productTotalNum and orderTotalNum are stored as text counts and are null until set.
	 */
	public String getProductTotalNum() {
		return productTotalNum;
	}
	public void setProductTotalNum(String productTotalNum) {
		this.productTotalNum = productTotalNum;
	}
	public String getBusinessIntroduction() {
		return businessIntroduction;
	}
	public void setBusinessIntroduction(String businessIntroduction) {
		this.businessIntroduction = businessIntroduction;
	}
	public String getBannerPicUrls() {
		return bannerPicUrls;
	}
	public void setBannerPicUrls(String bannerPicUrls) {
		this.bannerPicUrls = bannerPicUrls;
	}
	public String getPhotoTemplateType() {
		return photoTemplateType;
	}
	public void setPhotoTemplateType(String photoTemplateType) {
		this.photoTemplateType = photoTemplateType;
	}
	public String getPersonalityIntroduction() {
		return personalityIntroduction;
	}
	public void setPersonalityIntroduction(String personalityIntroduction) {
		this.personalityIntroduction = personalityIntroduction;
	}
	public String getAdditionalInfo() {
		return additionalInfo;
	}
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	public String getPersonalityImgUrls() {
		return personalityImgUrls;
	}
	public void setPersonalityImgUrls(String personalityImgUrls) {
		this.personalityImgUrls = personalityImgUrls;
	}
	public String getTotalFavoriteNum() {
		return totalFavoriteNum;
	}
	public void setTotalFavoriteNum(String totalFavoriteNum) {
		this.totalFavoriteNum = totalFavoriteNum;
	}
	public String getTotalPraiseNum() {
		return totalPraiseNum;
	}
	public void setTotalPraiseNum(String totalPraiseNum) {
		this.totalPraiseNum = totalPraiseNum;
	}
	public String getTotalSaledNum() {
		return totalSaledNum;
	}
	public void setTotalSaledNum(String totalSaledNum) {
		this.totalSaledNum = totalSaledNum;
	}
	public String getAvatarPic() {
		return avatarPic;
	}
	public void setAvatarPic(String avatarPic) {
		this.avatarPic = avatarPic;
	}
	/**
	 * author and avatarPic are separate strings with no tie to memberID or memberNickName.
	 */
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getIfFavorite() {
		return ifFavorite;
	}
	public void setIfFavorite(String ifFavorite) {
		this.ifFavorite = ifFavorite;
	}
	public String getIfPraise() {
		return ifPraise;
	}
	public void setIfPraise(String ifPraise) {
		this.ifPraise = ifPraise;
	}
	public String getPhotoID() {
		return photoID;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
	/**
	 * photoID and categoryID are plain strings; nothing here validates or parses them.
	 */
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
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
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
	/**
	 * salesPrice is text, so a value like "9.90" keeps its formatting but needs parsing for any
	 * arithmetic.
	 */
	public String getSalesPrice() {
		return salesPrice;
	}
	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}
	public String getRollingPicUrls() {
		return rollingPicUrls;
	}
	public void setRollingPicUrls(String rollingPicUrls) {
		this.rollingPicUrls = rollingPicUrls;
	}
	public String getDetailsPicUrls() {
		return detailsPicUrls;
	}
	public void setDetailsPicUrls(String detailsPicUrls) {
		this.detailsPicUrls = detailsPicUrls;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	/**
	 * keyWord is stored unchanged; no trimming or case folding happens here.
	 */
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	
	
}

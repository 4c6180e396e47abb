/*
 * Holds one post, or one comment on a post, as a serializable bean: identity and author, text and
 * pictures, country and brand, visibility and praise counters, pricing with currency, exchange
 * rate and rebate, task quantity and day limit, and a list of PostSpec entries. It has no logic of
 * its own. Each accessor only reads or writes its field, with no validation or defaults, so unset
 * ints read 0, unset doubles 0.0 and unset references null. A whole post, including its spec list,
 * can travel in an Intent extra as long as PostSpec is serializable too.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子信息，也用于帖子的评论
 * picUrls holds the pictures separated by "|||"; each entry is "picUrl" or "picUrl|videoUrl".
 */
public class PostEntity implements Serializable {
	/**
	 * Fixed at 1, so adding or removing fields does not change the version that Java serialization
	 * checks.
	 */
	private static final long serialVersionUID = 1L;
	private String postID;// 帖子ID
	/**
	 * Stored as a bare int, so a value outside the listed codes is accepted unchanged.
	 */
	private int postType;// 类别 4笔记 5景点 6服务 7民宿
	private String memberID;// 发帖人ID
	private String author;// 作者
	private String avatarPic;// 头像
	private String title;
	private String contents;
	private String keyWords;
	/**
	 * Split on "|||" before splitting on "|": "a.jpg|||b.jpg|b.mp4" gives two pictures, the second
	 * paired with a video.
	 */
	private String picUrls;
	private String countryCode;
	private String countryName;
	private String brandCode;
	private String brandName;
	private String createDate;
	/**
	 * This is a string rather than a boolean, so callers must compare its text.
	 */
	private String ifPartnerSee;// 是否仅伙伴可见
	private int isPraise;// 1已点赞
	private int totalPraiseNum;// 点赞数
	private int totalViewNum;// 阅读数
	/**
	 * Kept as text while exchangeRate and rebateAmount are doubles, so any arithmetic across them
	 * must parse the price first.
	 */
	private String price;// 单价
	private int currencyCode;
	private String currencyName;
	private String currencySymbol;
	private double exchangeRate;// 汇率
	private int rebateType;// 返利类型 1.百分比 2.固定金额
	private double rebateAmount;// 返利金额
	private int num;// 任务需求数量
	private int durationDayType;// 天数限制
	private List<PostSpec> spec;// 时间段及多房型
	/**
	 * The comment id and text sit beside the post fields in the same object, and nothing here ties
	 * them together or checks that postID is set.
	 */
	private String commentsID;// 评论ID
	private String comments;// 评论内容

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAvatarPic() {
		return avatarPic;
	}

	public void setAvatarPic(String avatarPic) {
		this.avatarPic = avatarPic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getIfPartnerSee() {
		return ifPartnerSee;
	}

	public void setIfPartnerSee(String ifPartnerSee) {
		this.ifPartnerSee = ifPartnerSee;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getTotalPraiseNum() {
		return totalPraiseNum;
	}

	public void setTotalPraiseNum(int totalPraiseNum) {
		this.totalPraiseNum = totalPraiseNum;
	}

	public int getTotalViewNum() {
		return totalViewNum;
	}

	public void setTotalViewNum(int totalViewNum) {
		this.totalViewNum = totalViewNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(int currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public int getRebateType() {
		return rebateType;
	}

	public void setRebateType(int rebateType) {
		this.rebateType = rebateType;
	}

	public double getRebateAmount() {
		return rebateAmount;
	}

	public void setRebateAmount(double rebateAmount) {
		this.rebateAmount = rebateAmount;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getDurationDayType() {
		return durationDayType;
	}

	public void setDurationDayType(int durationDayType) {
		this.durationDayType = durationDayType;
	}

	/**
	 * Returns this same list, so changes made through it alter the entity.
	 */
	public List<PostSpec> getSpec() {
		return spec;
	}

	/**
	 * Stores the caller's list itself, and null is accepted and later returned by getSpec.
	 */
	public void setSpec(List<PostSpec> spec) {
		this.spec = spec;
	}

	public String getCommentsID() {
		return commentsID;
	}

	public void setCommentsID(String commentsID) {
		this.commentsID = commentsID;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}

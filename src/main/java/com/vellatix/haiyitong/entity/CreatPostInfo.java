/*
 * Collects everything about a service post, whether new or edited, in one bean. Each field is
 * private and reached only through its getter and setter, with no logic between them, so the
 * object can be filled in any order before it is sent. The int and double fields start at 0, which
 * the bean cannot tell apart from a value explicitly set to 0.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发布或修改服务帖子的提交信息
 * Sent to the server as JSON by fastjson, which reads the getters.
 */
public class CreatPostInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String postID;// 帖子ID，新建时为空
	private String postType;// 类别 5景点 6服务 7民宿
	private String memberID;
	/**
	 * All pictures travel in this one string, for example "a.jpg|||b.jpg" for two. With
	 * String.split the separator must be given as Pattern.quote("|||") or "\\|\\|\\|", because a
	 * bare "|||" is read as a regex that matches the empty string and splits between every
	 * character.
	 */
	private String picUrls;// 图片，以|||分隔
	private String title;
	private String contents;
	private String keyWords;
	private int republishType;// 修改类型
	/**
	 * The numeric currencyCode sits next to a text name and a text rate; nothing here derives one
	 * from another, so whoever fills the bean keeps them consistent.
	 */
	private int currencyCode;
	private String currencyName;
	private String exchangeRate;
	private String price;// 单价
	/**
	 * With type 1, rebateAmount is read as a percentage and with type 2 as a fixed sum, so the
	 * same 10.0 means either 10% or 10 units of the post's currency.
	 */
	private int rebateType;// 返利类型 1.百分比 2.固定金额
	private double rebateAmount;// 返利金额
	private int num;// 任务需求数量
	private int durationDayType;// 天数限制
	private List<PostSpec> spec;// 时间段及多房型

	/**
	 * Java Beans decapitalize only the first letter of PostID, so the property key is postID;
	 * memberID works the same way.
	 */
	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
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

	public int getRepublishType() {
		return republishType;
	}

	public void setRepublishType(int republishType) {
		this.republishType = republishType;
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

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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
	 * Returns the stored list itself, just as setSpec keeps the caller's reference, so changes
	 * made through either side show up in this post.
	 */
	public List<PostSpec> getSpec() {
		return spec;
	}

	public void setSpec(List<PostSpec> spec) {
		this.spec = spec;
	}
}

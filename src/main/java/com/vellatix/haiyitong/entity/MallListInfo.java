/*
 * Bundles paging, search text, member and buyer IDs, goods codes, filter, ordering and exclusion
 * values into a serializable bean that callers fill through setters and read through getters.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class MallListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Page number and page size are strings, not ints, so a value such as "2" is passed through as
	 * text and nothing here rejects a non-numeric one.
	 */
	private String currentPage;
	private String pageSize;
	private String searchWords;
	private String memberID;
	private String buyerID;
	private String activityID;
	private String goodsTypeCode;
	private String goodsItemCode;
	/**
	 * The four int selectors default to 0 when never set, so an unset filter or ordering cannot be
	 * told apart from an explicit 0.
	 */
	private int filterType;
	private int filterPeriodType;
	private int orderByField;
	private int orderByType;
	/**
	 * Exclusion type and ID are separate strings and nothing ties them together, so one may be set
	 * without the other.
	 */
	private String excludeFormType;
	private String excludeFormID;
	private int postType;
	
	/**
	 * postType is declared after the other int fields but also defaults to 0 when unset.
	 */
	public int getPostType() {
		return postType;
	}
	public void setPostType(int postType) {
		this.postType = postType;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getSearchWords() {
		return searchWords;
	}
	public void setSearchWords(String searchWords) {
		this.searchWords = searchWords;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getBuyerID() {
		return buyerID;
	}
	public void setBuyerID(String buyerID) {
		this.buyerID = buyerID;
	}
	public String getActivityID() {
		return activityID;
	}
	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}
	public String getGoodsTypeCode() {
		return goodsTypeCode;
	}
	public void setGoodsTypeCode(String goodsTypeCode) {
		this.goodsTypeCode = goodsTypeCode;
	}
	public String getGoodsItemCode() {
		return goodsItemCode;
	}
	public void setGoodsItemCode(String goodsItemCode) {
		this.goodsItemCode = goodsItemCode;
	}
	public int getFilterType() {
		return filterType;
	}
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
	public int getFilterPeriodType() {
		return filterPeriodType;
	}
	public void setFilterPeriodType(int filterPeriodType) {
		this.filterPeriodType = filterPeriodType;
	}
	public int getOrderByField() {
		return orderByField;
	}
	public void setOrderByField(int orderByField) {
		this.orderByField = orderByField;
	}
	public int getOrderByType() {
		return orderByType;
	}
	public void setOrderByType(int orderByType) {
		this.orderByType = orderByType;
	}
	public String getExcludeFormType() {
		return excludeFormType;
	}
	public void setExcludeFormType(String excludeFormType) {
		this.excludeFormType = excludeFormType;
	}
	public String getExcludeFormID() {
		return excludeFormID;
	}
	public void setExcludeFormID(String excludeFormID) {
		this.excludeFormID = excludeFormID;
	}
	/**
	 * Static accessor for the serialization version constant; it belongs to the class, not to any
	 * instance, and returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}

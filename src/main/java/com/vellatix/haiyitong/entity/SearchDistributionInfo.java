/*
 * Holds one returned entry with member details, status, remarks, application and cancellation
 * dates, and several paging values, all through plain accessors that store and return values
 * unchanged. Paging appears twice: as int count and pages, and as the strings PageNumber,
 * RowNumber, TotalPages and TotalRows. Nothing here keeps the two sets in step. Fields are
 * declared at several places, some after the methods that use them, which Java allows for instance
 * fields.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName SearchDistributionInfo
* @Description 查询所有锁定/解锁名单列表返回值
*/
public class SearchDistributionInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String statusCode;
	private String remarks;
	/**
	 * applyDate, declineDate and cancelDate are strings; they are not parsed, validated or ordered
	 * here.
	 */
	private String applyDate;
	private String declineDate;
	private String cancelDate;
	private String cancelMemberID;
	private int count;
	private int pages;
	/**
	 * These four paging values are text, so a number like "3" has to be parsed before it can be
	 * compared with count or pages.
	 */
	private String PageNumber;
	private String RowNumber;
	private String TotalPages;
	private String TotalRows;
	/**
	 * IsApplyed is a string rather than a boolean, so its values are whatever the data source
	 * sends.
	 */
	private String IsApplyed;
	private String TotalProductNum;//能推广的商品数
	private String TotalOrderNum;//能推广的订单数
	private String City;//市
	/**
	 * Reads StateName, which is declared further down; instance fields can be used in methods
	 * regardless of declaration order.
	 */
	public String getStateName() {
		return StateName;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	/**
	 * Static, so it returns the class constant 1 without an instance and does not describe any one
	 * object.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getTotalOrderNum() {
		return TotalOrderNum;
	}
	public void setTotalOrderNum(String totalOrderNum) {
		TotalOrderNum = totalOrderNum;
	}
	public String getTotalProductNum() {
		return TotalProductNum;
	}
	public void setTotalProductNum(String totalProductNum) {
		TotalProductNum = totalProductNum;
	}
	public String getIsApplyed() {
		return IsApplyed;
	}
	public void setIsApplyed(String isApplyed) {
		IsApplyed = isApplyed;
	}
	public String getTotalPages() {
		return TotalPages;
	}
	public void setTotalPages(String totalPages) {
		TotalPages = totalPages;
	}
	public String getTotalRows() {
		return TotalRows;
	}
	public void setTotalRows(String totalRows) {
		TotalRows = totalRows;
	}
	public String getPageNumber() {
		return PageNumber;
	}
	public void setPageNumber(String pageNumber) {
		PageNumber = pageNumber;
	}
	public String getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	private String BTDID;//待授权商家ID
	private String StateName;

	public String getBTDID() {
		return BTDID;
	}
	public void setBTDID(String BTDID) {
		this.BTDID = BTDID;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	private String memberID;
	private String memberNickName;
	private String avatarPic;
    private String mobile;
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getMemberNickName() {
		return memberNickName;
	}
	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}
	public String getAvatarPic() {
		return avatarPic;
	}
	public void setAvatarPic(String avatarPic) {
		this.avatarPic = avatarPic;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getDeclineDate() {
		return declineDate;
	}
	public void setDeclineDate(String declineDate) {
		this.declineDate = declineDate;
	}
	public String getCancelDate() {
		return cancelDate;
	}
	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}
	public String getCancelMemberID() {
		return cancelMemberID;
	}
	public void setCancelMemberID(String cancelMemberID) {
		this.cancelMemberID = cancelMemberID;
	}
	/**
	 * Defaults to false. The getter uses the is-prefix form for booleans, so bean tools name the
	 * property ifSpecialSupplyMember.
	 */
	private boolean ifSpecialSupplyMember;

	public boolean isIfSpecialSupplyMember() {
		return ifSpecialSupplyMember;
	}
	public void setIfSpecialSupplyMember(boolean ifSpecialSupplyMember) {
		this.ifSpecialSupplyMember = ifSpecialSupplyMember;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	
	

}

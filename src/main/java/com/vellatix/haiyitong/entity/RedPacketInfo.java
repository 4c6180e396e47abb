/*
 * Holds one red packet record together with paging inputs and per-type counts. All of it goes
 * through plain getters and setters that store and return values unchanged. Paging request fields
 * (currentPage, pageSize) sit beside result fields (count, pages), so one object can serve both as
 * a query and as a result. Fields that are not set keep Java defaults: null for text, 0 for ints
 * and 0.0 for amount.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName RedPacketInfo
* @Description 红包明细
*/
public class RedPacketInfo implements Serializable {
	    /**
	     * Fixed at 1, so Java does not compute a hash from the class shape, and serialized copies
	     * still load after compatible field changes.
	     */
	    private static final long serialVersionUID = 1L;
	    private String mobile;//接收客户手机
	    private String memberNickName;//接收客户昵称
	    private String avatarPic;//接收客户头像地址
	    /**
	     * receiveDate and createDate are strings, so any date format passes through as written,
	     * and nothing here parses, orders or compares them.
	     */
	    private String receiveDate;
	    private int receiveType;//红包领取方式
	    private String createDate;
	    /**
	     * currentPage and pageSize default to 0 when unset. Nothing here checks that they are
	     * positive or supplies a default page size.
	     */
	    private int currentPage;
	    private int pageSize;
	    private String redPacketTypeName;//红包类型名称
	    /**
	     * Stored as a string although the other tallies are ints, so a value such as "12" passes
	     * through untouched and has to be parsed before any arithmetic.
	     */
	    private String totalReceviedRPNum;
	    private String redPacketID;

	    
	    /**
	     * count and pages are independent fields: pages is not computed from count and pageSize
	     * here, so whoever fills the object sets each one.
	     */
	    private int count;
	    private int pages;
	    private int num;
	    /**
	     * amount is a double, so adding 0.1 and 0.2 gives 0.30000000000000004; rounding is left to
	     * whoever sums or formats it.
	     */
	    private double amount;
	    private String inviter;
	   
	   	/**
	   	 * Per-type tallies default to 0, so a type with no packets looks the same as a type that
	   	 * was never filled in.
	   	 */
	   	private int activityRedPacketNum;
	    private int cashRedPacketNum;
	    private String memberID;
	    private int redPacketType;
	    private int orderRedPacketNum;
	    private int wxPublicAccountRedPacketNum;
	    private String activityIDs;

        private String wxAccountID;
        private String wxQRCodeURL;
        private String wxPromotionImgUrl;
	    
	    
	    
		
		
		public int getCurrentPage() {
			return currentPage;
		}
		public void setCurrentPage(int currentPage) {
			this.currentPage = currentPage;
		}
		public int getPageSize() {
			return pageSize;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		public String getRedPacketID() {
			return redPacketID;
		}
		public void setRedPacketID(String redPacketID) {
			this.redPacketID = redPacketID;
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
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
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
		public String getReceiveDate() {
			return receiveDate;
		}
		public void setReceiveDate(String receiveDate) {
			this.receiveDate = receiveDate;
		}
		
		public String getCreateDate() {
			return createDate;
		}
		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
		public String getRedPacketTypeName() {
			return redPacketTypeName;
		}
		public void setRedPacketTypeName(String redPacketTypeName) {
			this.redPacketTypeName = redPacketTypeName;
		}
		public String getTotalReceviedRPNum() {
			return totalReceviedRPNum;
		}
		public void setTotalReceviedRPNum(String totalReceviedRPNum) {
			this.totalReceviedRPNum = totalReceviedRPNum;
		}
		
		
		public int getActivityRedPacketNum() {
			return activityRedPacketNum;
		}
		public void setActivityRedPacketNum(int activityRedPacketNum) {
			this.activityRedPacketNum = activityRedPacketNum;
		}
		public int getCashRedPacketNum() {
			return cashRedPacketNum;
		}
		public void setCashRedPacketNum(int cashRedPacketNum) {
			this.cashRedPacketNum = cashRedPacketNum;
		}
		public int getOrderRedPacketNum() {
			return orderRedPacketNum;
		}
		public void setOrderRedPacketNum(int orderRedPacketNum) {
			this.orderRedPacketNum = orderRedPacketNum;
		}
		public int getWxPublicAccountRedPacketNum() {
			return wxPublicAccountRedPacketNum;
		}
		public void setWxPublicAccountRedPacketNum(int wxPublicAccountRedPacketNum) {
			this.wxPublicAccountRedPacketNum = wxPublicAccountRedPacketNum;
		}
		public String getMemberID() {
			return memberID;
		}
		public void setMemberID(String memberID) {
			this.memberID = memberID;
		}
		public int getRedPacketType() {
			return redPacketType;
		}
		public void setRedPacketType(int redPacketType) {
			this.redPacketType = redPacketType;
		}
		public int getReceiveType() {
			return receiveType;
		}
		public void setReceiveType(int receiveType) {
			this.receiveType = receiveType;
		}
		public double getAmount() {
			return amount;
		}
		public void setAmount(double amount) {
			this.amount = amount;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public String getWxAccountID() {
			return wxAccountID;
		}
		public void setWxAccountID(String wxAccountID) {
			this.wxAccountID = wxAccountID;
		}
		public String getWxQRCodeURL() {
			return wxQRCodeURL;
		}
		public void setWxQRCodeURL(String wxQRCodeURL) {
			this.wxQRCodeURL = wxQRCodeURL;
		}
		public String getWxPromotionImgUrl() {
			return wxPromotionImgUrl;
		}
		public void setWxPromotionImgUrl(String wxPromotionImgUrl) {
			this.wxPromotionImgUrl = wxPromotionImgUrl;
		}
		public String getActivityIDs() {
			return activityIDs;
		}
		public void setActivityIDs(String activityIDs) {
			this.activityIDs = activityIDs;
		}
		public String getInviter() {
			return inviter;
		}
		public void setInviter(String inviter) {
			this.inviter = inviter;
		}

}

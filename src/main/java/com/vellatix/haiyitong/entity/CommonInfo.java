/*
 * Combines one activity record with paging fields, product and price fields and live-stream
 * details in a single serializable bean. Every accessor only reads or writes its own field without
 * checks; dates and most numbers are strings and are never parsed here, while the product count,
 * pages and prices use primitives that default to zero.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class CommonInfo  implements Serializable {
    /**
     * With the serial version fixed, fields added later read back as null, zero or false from
     * streams written before they existed.
     */
    private static final long serialVersionUID = 1L;
    private String ActivityID;// 活动ID
    private String ActivityName;// 活动
    private String BuyerID;// 买家ID
    private String StatusCode;// 活动状态
    /**
     * Dates are plain strings with no format enforced, so comparing StartDate, EndDate or
     * CancelDate is left to callers, and string order matches time order only for fixed-width
     * formats such as yyyy-MM-dd HH:mm:ss.
     */
    private String StartDate;// start
    private String EndDate;// end
    private String PicUrl;
    /**
     * The display order is text, so sorting it as a string puts "10" before "9"; parse it to a
     * number before ordering.
     */
    private String DispOrder;// 显示顺序
    private String CancelDate;
    private String LastUpdateDate;
    private String createDate;
    /**
     * Paging values mix types: PageNumber, RowNumber and TotalRows are strings, while TotalPages
     * is an int that reads 0 when never set.
     */
    private String PageNumber;
    private String RowNumber;
    private String userType;
    private String ifSendTop;
    /**
     * As an int, productNum defaults to 0 rather than null, so an unset count cannot be told apart
     * from a real zero; Price and SalesPrice likewise default to 0.0.
     */
    private int productNum;// 商品数量
    /**
     * Prices are binary doubles, so decimal amounts are stored inexactly: 0.1 plus 0.2 gives
     * 0.30000000000000004, and totals need rounding before display or comparison.
     */
    private double Price;//价格
    private double SalesPrice;//销售价格
    private String ActivityType;// 活动类型
    private String ProductActivity;
    /**
     * ProductIDs and ProductInfos each hold a whole collection inside one string; the separator
     * and layout are set by whoever writes them, since no splitting happens here.
     */
    private String ProductIDs;// 商品ID集合
    private int TotalPages;// 总页数
    private String TotalRows;// 总行数

    private String ProductInfos;// 商品号码集合

    /**
     * Both flags default to false when never set.
     */
    private boolean ifLive;
    private boolean ifRootActivity;
    private String  liveUrl;
    private String  liveDescription;
    private String liveSharePicUrl;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIfSendTop() {
        return ifSendTop;
    }

    public void setIfSendTop(String ifSendTop) {
        this.ifSendTop = ifSendTop;
    }

    public String getProductInfos() {
        return ProductInfos;
    }

    public void setProductInfos(String productInfos) {
        ProductInfos = productInfos;
    }

    /**
     * This boolean reader uses the get prefix while isIfRootActivity uses is; JavaBean
     * introspection accepts either form for a boolean, giving properties ifLive and
     * ifRootActivity.
     */
    public boolean getIfLive() {
        return ifLive;
    }

    public void setIfLive(boolean ifLive) {
        this.ifLive = ifLive;
    }

    public boolean isIfRootActivity() {
        return ifRootActivity;
    }

    public void setIfRootActivity(boolean ifRootActivity) {
        this.ifRootActivity = ifRootActivity;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveDescription() {
        return liveDescription;
    }

    public void setLiveDescription(String liveDescription) {
        this.liveDescription = liveDescription;
    }

    public String getLiveSharePicUrl() {
        return liveSharePicUrl;
    }

    public void setLiveSharePicUrl(String liveSharePicUrl) {
        this.liveSharePicUrl = liveSharePicUrl;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        SalesPrice = salesPrice;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public String getProductActivity() {
        return ProductActivity;
    }

    public void setProductActivity(String productActivity) {
        ProductActivity = productActivity;
    }

    public String getProductIDs() {
        return ProductIDs;
    }

    public void setProductIDs(String productIDs) {
        ProductIDs = productIDs;
    }

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int totalPages) {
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

    public String getActivityID() {
        return ActivityID;
    }

    public void setActivityID(String activityID) {
        ActivityID = activityID;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getBuyerID() {
        return BuyerID;
    }

    public void setBuyerID(String buyerID) {
        BuyerID = buyerID;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getDispOrder() {
        return DispOrder;
    }

    public void setDispOrder(String dispOrder) {
        DispOrder = dispOrder;
    }

    public String getCancelDate() {
        return CancelDate;
    }

    public void setCancelDate(String cancelDate) {
        CancelDate = cancelDate;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}

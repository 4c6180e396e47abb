/*
 * Describes one group-buy offer: the product shown, its prices, start and end times, how many
 * people must join and have joined, a delivery minimum and fee settings, plus member and paging
 * fields for listing groups. Accessors only store and return field values. Counts read as numbers
 * here are ints (commodityType, actualPayNumber, payNumber), while most other numeric values are
 * strings that callers must parse.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding, removing or retyping members changes it and stops older serialized instances from being
 * read.
 */
public class GroupBuyInfo  implements Serializable {
     private String groupBuyID;//团ID
     private String productPicUrl;//商品图片
     private String  productTitle;//商品标题
     /**
      * price and productPrice are separate strings with nothing linking them; which one is shown
      * is decided by the caller.
      */
     private String price;//商品价格
     private String startDate;//开团日期
     private String  productPrice;//商品价格

     /**
      * The setter accepts any int, not just the 0 and 1 described, and an unset value reads as 0,
      * the cart-item case.
      */
     private int commodityType ;//0 购物车商品 1.商品详情


    /**
     * Both this count and payNumber default to 0, so an offer read before either is set shows 0
     * joined of 0 required.
     */
    private int   actualPayNumber;//已参团人数


    private String   endDate;//截至时间

    private String   bPRID;//商家id

    private String   minimumDelivery;//起点配送数
    private int   payNumber;//规定参团人数

    /**
     * 团管理部分使用的字段
     */
    private String   statusName;//商品参团状态




    private String     computationTime	;//商品关联的计算公式
    private String     distributorServicesFeeRate;//商品关联的分销商权益费率
    private String      MemberID;//用户ID
    /**
     * PageIndex and PageSize are strings; nothing here checks that they are numeric or positive.
     */
    private String      PageIndex;//分页第几页
    private String      PageSize;//每页记录数

    private String     StatusCodes	;






    /**
     * The group-buy count, price and totals are strings kept beside the int counts above, so
     * callers parse them and must handle null or non-numeric text.
     */
    private String     groupBuyNum	;//团购人数
    private String     groupBuyPrice;//团购价格
    private String     groupBuyTotalNum;//一共多少件








    private String     groupBuyTotalPeriodNumber	;//一次可以买几件
    /**
     * Defaults to false when never set.
     */
    private boolean     ifSuite	;//是否是套装


    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getActualPayNumber() {
        return actualPayNumber;
    }

    public void setActualPayNumber(int actualPayNumber) {
        this.actualPayNumber = actualPayNumber;
    }

    /**
     * Two accessor pairs, getbPRID/setbPRID and getBPRID/setBPRID, read and write this same bPRID
     * field, so a value set through either is returned by both; bean introspection reports them as
     * two properties, bPRID and BPRID.
     */
    public String getbPRID() {
        return bPRID;
    }

    public void setbPRID(String bPRID) {
        this.bPRID = bPRID;
    }

    public String getBPRID() {
        return bPRID;
    }

    public void setBPRID(String BPRID) {
        this.bPRID = BPRID;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGroupBuyID() {
        return groupBuyID;
    }

    public void setGroupBuyID(String groupBuyID) {
        this.groupBuyID = groupBuyID;
    }

    public String getGroupBuyNum() {
        return groupBuyNum;
    }

    public void setGroupBuyNum(String groupBuyNum) {
        this.groupBuyNum = groupBuyNum;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public String getGroupBuyTotalNum() {
        return groupBuyTotalNum;
    }

    public void setGroupBuyTotalNum(String groupBuyTotalNum) {
        this.groupBuyTotalNum = groupBuyTotalNum;
    }

    public String getGroupBuyTotalPeriodNumber() {
        return groupBuyTotalPeriodNumber;
    }

    public void setGroupBuyTotalPeriodNumber(String groupBuyTotalPeriodNumber) {
        this.groupBuyTotalPeriodNumber = groupBuyTotalPeriodNumber;
    }

    public boolean isIfSuite() {
        return ifSuite;
    }

    public void setIfSuite(boolean ifSuite) {
        this.ifSuite = ifSuite;
    }

    public String getComputationTime() {
        return computationTime;
    }

    public void setComputationTime(String computationTime) {
        this.computationTime = computationTime;
    }

    public String getDistributorServicesFeeRate() {
        return distributorServicesFeeRate;
    }

    public void setDistributorServicesFeeRate(String distributorServicesFeeRate) {
        this.distributorServicesFeeRate = distributorServicesFeeRate;
    }

    public String getMinimumDelivery() {
        return minimumDelivery;
    }

    public void setMinimumDelivery(String minimumDelivery) {
        this.minimumDelivery = minimumDelivery;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusCodes() {
        return StatusCodes;
    }

    public void setStatusCodes(String statusCodes) {
        StatusCodes = statusCodes;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }
}

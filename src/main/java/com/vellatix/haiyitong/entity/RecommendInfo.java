/*
 * Carries one product's listing data as a serializable bean: identity, brand, shop, prices, fees,
 * limits, group-buy, time-limited sale and points-purchase details. Many values are kept as the
 * text they were set with. Most accessors simply read or write one field; a few convert. The fee
 * getters parse their stored strings into doubles and treat null or empty text as zero. Original
 * price and weight are parsed into primitive doubles when set and handed back as strings through
 * DisplayUitl.noShowGroupingUsed. getPrice returns "0" when no price is set, and the SKU code has
 * two accessor spellings that share one field.
 */
package com.vellatix.haiyitong.entity;

import android.text.TextUtils;

import com.vellatix.haiyitong.util.DisplayUitl;

import java.io.Serializable;
import java.util.List;

/**
 * 产品
 */
public class RecommendInfo implements Serializable {

    /**
     * Java serialization compares this fixed value, so changing it rejects streams written before
     * the change.
     */
    private static final long serialVersionUID = 1L;
    private String productKeyWords;//关键词
    private String goodsItemCode;// 商品中类
    private String goodsItemName;// 商品中类名称
    private String categoryID;

    private String brandCode;// 品牌编号
    private String brandName;// 品牌名称
    private String brandType;// 品牌型号
    /**
     * Boxed numeric fields such as this one stay null until they are set. Unboxing null into int
     * throws NullPointerException.
     */
    private Integer num;// 购物车数量
    private String mallID;//店铺ID
    private String mallName;//店铺名称
    /**
     * The sale price is a nullable Float. It is separate from the String price and the
     * productPrice fields, and no code here keeps them in step.
     */
    private Float salesPrice;//销售价
    private Integer saledNum;// 销售量
    private Integer limitNum;// 限购量
    private String inactiveDate;// 失效日期
    /**
     * A primitive double, so it is 0.0 until setOriginalPrice parses a value. The getter returns
     * it as text, not as a number.
     */
    private double originalPrice; // 厂家指导原价
    /**
     * This flag is kept as text, not as a boolean, so callers compare the string themselves.
     */
    private String ifSetTransferAndTaxFeeSeparately;//是否单独设置税，运费信息
    /**
     * 免邮费
     */
    private boolean ifDeliveryFree;
    /**
     * 是否显示税
     */
    private boolean ifTaxFree;
    /**
     * 国内商品
     */
    private boolean ifChina;
    /**
     * 是否开启朋友圈供货价
     */
    private boolean ifOpenSupplyPrice;
    /**
     * 型式
     */
    private String modeType;
    /**
     * 型式时间
     */
    private String modeTime;
    /**
     * HSCODE
     */
    private String memberHSCode;

    private String discountMemo;//折扣描述

    /**
     * May hold null or an empty string; getPrice turns both into "0" on the way out.
     */
    private String price;// 商品单价
    /**
     * 展示标题
     */
    private String showTitle;
    /**
     * 状态码
     */
    private String statusCode;
    /**
     * 状态名
     */
    private String statusName;
    /**
     * 价格
     */
    private String productPrice;

    private String buyerID;
    private String buyerName;
    private String buyerAvatarPic;
    /**
     * Both fees are stored as text and turned into numbers only when getNumberTransferFee or
     * getNumberTaxFee is called.
     */
    private String transferFee;//运费
    private String taxFee;//税
    private String supplyPrice;
    /**
     * Filled only through setWeight, which parses text. It is 0.0 when unset or set to null or an
     * empty string.
     */
    private double weight;// 重量
    private String transportModeCode;// 运输方式编号
    private String transportModeName;// 运输方式名称
    /**
     * Primitive boolean flags like this one are false until set, so a missing value reads the same
     * as an explicit false.
     */
    private boolean ifSuite;// 是否套装
    private boolean ifSpecialSupplyProduct;//标识是否特殊的供货
    private String picUrls;
    private String picTypes;
    private String color;
    private Integer quantity;
    private String showContent;
    private String revenueMoney;//利润
    private String refCode;
    private String timeLeft;
    private boolean ifPreSale;//是否预售
    /**
     * A primitive int, so 0 when unset. This cannot be told apart from a real value of zero.
     */
    private int preSaleDelayDays;//预售交付天数
    private String questionPicUrls;//商品问答图片
    private String groupBuyNum;
    private String groupBuyPrice;
    private String groupBuyID;

    private String firstDimensionName;
    private String secondDimensionName;

    private String specTemplateID;
    private String originalPurchaseLink;
    private String linkType;//优惠链接类型
    private String bPRID; //优惠链接ID
    private String totalNum;
    private boolean ifOpenBondedWarehouse;//是否支持保税仓

    private String countryCode;//所属国家代码

    private boolean ifTimeLimitBuy;
    private String timeLimitBuyEndDate;
    private String timeLimitBuyStartDate;
    private String timeLimitTimeLeft;
    private String timeLimitBuyLimitNum;
    private String timeLimitBuySpikePrice;//限时抢购活动价
    private String timeLimitBuyReferencePrice;//限时抢购参考价格
    /**
     * Stored by reference: the getter and setter share one list object with their callers.
     */
    private List<String> fullOffDesc;

    private boolean ifCanPurchaseByMemberPoints;
    private Float memberPointsPrice;//积分价
    private Integer memberPoints;//所需积分
    private String productPicUrl;
    /**
     * This field is public, so code can change it directly as well as through setCityOrder. Both
     * paths write the same field.
     */
    public String CityOrder;
    private Integer minPurchaseNum;
    private String productFeature;
    private String ifCanSetSalesPrice;
    /**
     * Two accessor pairs, getsKUCode/setsKUCode and getSKUCode/setSKUCode, read and write this one
     * field.
     */
    private String sKUCode;

    private String specTemplateName;
    private Integer rebateType;
    /**
     * Nullable like the other boxed fields, so callers must check for null before unboxing.
     */
    private Float rebateAmount;
    private String currencySign;//币种符号

    public String getProductKeyWords() {
        return productKeyWords;
    }

    public void setProductKeyWords(String productKeyWords) {
        this.productKeyWords = productKeyWords;
    }

    public boolean isIfOpenSupplyPrice() {
        return ifOpenSupplyPrice;
    }

    public void setIfOpenSupplyPrice(boolean ifOpenSupplyPrice) {
        this.ifOpenSupplyPrice = ifOpenSupplyPrice;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }


    public boolean isIfSpecialSupplyProduct() {
        return ifSpecialSupplyProduct;
    }

    public void setIfSpecialSupplyProduct(boolean ifSpecialSupplyProduct) {
        this.ifSpecialSupplyProduct = ifSpecialSupplyProduct;
    }

    public boolean isIfDeliveryFree() {
        return ifDeliveryFree;
    }

    public void setIfDeliveryFree(boolean ifDeliveryFree) {
        this.ifDeliveryFree = ifDeliveryFree;
    }

    public boolean isIfTaxFree() {
        return ifTaxFree;
    }

    public void setIfTaxFree(boolean ifTaxFree) {
        this.ifTaxFree = ifTaxFree;
    }

    public boolean isIfChina() {
        return ifChina;
    }

    public void setIfChina(boolean ifChina) {
        this.ifChina = ifChina;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Returns the raw string with no conversion, so null, empty text and any other value all come
     * back as stored.
     */
    public String getIfSetTransferAndTaxFeeSeparately() {
        return ifSetTransferAndTaxFeeSeparately;
    }

    public void setIfSetTransferAndTaxFeeSeparately(
            String ifSetTransferAndTaxFeeSeparately) {
        this.ifSetTransferAndTaxFeeSeparately = ifSetTransferAndTaxFeeSeparately;
    }

    public String getTransferFee() {
        return transferFee;
    }

    //获取运费转换为number类型
    public double getNumberTransferFee() {
        // Null or empty text gives 0; anything else is parsed, so "12.5" gives 12.5. Text that is
        // not a number, including whitespace alone, makes Double.valueOf throw
        // NumberFormatException each time this is called.
        return TextUtils.isEmpty(transferFee) ? 0 : Double.valueOf(transferFee);
    }

    public void setTransferFee(String transferFee) {
        this.transferFee = transferFee;
    }

    public String getTaxFee() {
        return taxFee;
    }

    //获取税转换为number类型
    public double getNumberTaxFee() {
        // Same rule as the transfer fee: null or empty text gives 0, "3.2" gives 3.2, and
        // non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(taxFee) ? 0 : Double.valueOf(taxFee);
    }

    public void setTaxFee(String taxFee) {
        this.taxFee = taxFee;
    }

    public String getOriginalPrice() {
        // Hands the stored double to DisplayUitl.noShowGroupingUsed and returns its result. When
        // the price was never set or was set empty, 0.0 is passed.
        return DisplayUitl.noShowGroupingUsed(originalPrice);
    }

    public void setOriginalPrice(String originalPrice) {
        // The parse happens here, so bad text throws NumberFormatException at set time, not at
        // read time. Only null and exactly "" are treated as empty; " " reaches Double.valueOf and
        // throws. For example, "199.9" stores 199.9.
        if (null != originalPrice && !originalPrice.equals("")) {
            this.originalPrice = Double.valueOf(originalPrice);
        } else {
            // An empty input resets the price to zero, so it also clears any earlier value.
            this.originalPrice = 0;
        }
    }

    public Integer getMinPurchaseNum() {
        return minPurchaseNum;
    }

    public void setMinPurchaseNum(Integer minPurchaseNum) {
        this.minPurchaseNum = minPurchaseNum;
    }

    public String getCityOrder() {
        return CityOrder;
    }

    public void setCityOrder(String cityOrder) {
        // Writes the same public field that other code can also assign directly.
        CityOrder = cityOrder;
    }

    public String getbPRID() {
        return bPRID;
    }

    public void setbPRID(String bPRID) {
        this.bPRID = bPRID;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPrice() {
        // Never returns null or empty: a missing price comes back as "0", which parses to 0. Other
        // text is returned unchanged.
        return TextUtils.isEmpty(price) ? "0" : price;
    }

    public void setPrice(String price) {
        // Stores the raw value, null included; the fallback to "0" happens only in getPrice.
        this.price = price;
    }

    public String getDiscountMemo() {
        return discountMemo;
    }

    public void setDiscountMemo(String discountMemo) {
        this.discountMemo = discountMemo;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getSaledNum() {
        return saledNum;
    }

    public void setSaledNum(Integer saledNum) {
        this.saledNum = saledNum;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public String getInactiveDate() {
        return inactiveDate;
    }

    public void setInactiveDate(String inactiveDate) {
        this.inactiveDate = inactiveDate;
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

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getWeight() {
        // Returns the result of DisplayUitl.noShowGroupingUsed for the stored weight. An unset or
        // empty weight passes 0.0.
        return DisplayUitl.noShowGroupingUsed(weight);
    }

    public void setWeight(String weight) {
        // Same parsing rule as setOriginalPrice: "1.25" stores 1.25. Only null or exactly "" gives
        // 0, and any other non-numeric text throws NumberFormatException here.
        if (null != weight && !weight.equals("")) {
            this.weight = Double.valueOf(weight);
        } else {
            // An empty input clears any weight set earlier.
            this.weight = 0;
        }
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

    public boolean isIfSuite() {
        return ifSuite;
    }

    public void setIfSuite(boolean ifSuite) {
        this.ifSuite = ifSuite;
    }

    public String getBuyerID() {
        return buyerID;
    }

    public void setBuyerID(String buyerID) {
        this.buyerID = buyerID;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerAvatarPic() {
        return buyerAvatarPic;
    }

    public void setBuyerAvatarPic(String buyerAvatarPic) {
        this.buyerAvatarPic = buyerAvatarPic;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getPicTypes() {
        return picTypes;
    }

    public void setPicTypes(String picTypes) {
        this.picTypes = picTypes;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getMallID() {
        return mallID;
    }

    public void setMallID(String mallID) {
        this.mallID = mallID;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getRevenueMoney() {
        return revenueMoney;
    }

    public void setRevenueMoney(String revenueMoney) {
        this.revenueMoney = revenueMoney;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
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

    public String getGroupBuyID() {
        return groupBuyID;
    }

    public void setGroupBuyID(String groupBuyID) {
        this.groupBuyID = groupBuyID;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getFirstDimensionName() {
        return firstDimensionName;
    }

    public void setFirstDimensionName(String firstDimensionName) {
        this.firstDimensionName = firstDimensionName;
    }

    public String getSecondDimensionName() {
        return secondDimensionName;
    }

    public void setSecondDimensionName(String secondDimensionName) {
        this.secondDimensionName = secondDimensionName;
    }

    public String getSpecTemplateID() {
        return specTemplateID;
    }

    public void setSpecTemplateID(String specTemplateID) {
        this.specTemplateID = specTemplateID;
    }

    public String getOriginalPurchaseLink() {
        return originalPurchaseLink;
    }

    public void setOriginalPurchaseLink(String originalPurchaseLink) {
        this.originalPurchaseLink = originalPurchaseLink;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public Float getSalesPrice() {
        // May return null, because salesPrice has no default.
        return salesPrice;
    }

    public void setSalesPrice(Float salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getMemberHSCode() {
        return memberHSCode;
    }

    public void setMemberHSCode(String memberHSCode) {
        this.memberHSCode = memberHSCode;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * Uses a get prefix even though the field is a primitive boolean. It returns false until set.
     */
    public boolean getIfCanPurchaseByMemberPoints() {
        return ifCanPurchaseByMemberPoints;
    }

    public void setIfCanPurchaseByMemberPoints(
            boolean ifCanPurchaseByMemberPoints) {
        this.ifCanPurchaseByMemberPoints = ifCanPurchaseByMemberPoints;
    }

    /**
     * Both the points price and the required points are boxed and may be null when the product has
     * no points option set.
     */
    public Float getMemberPointsPrice() {
        return memberPointsPrice;
    }

    public void setMemberPointsPrice(Float memberPointsPrice) {
        this.memberPointsPrice = memberPointsPrice;
    }

    public Integer getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(Integer memberPoints) {
        this.memberPoints = memberPoints;
    }

    public String getProductFeature() {
        return productFeature;
    }

    public void setProductFeature(String productFeature) {
        this.productFeature = productFeature;
    }

    public Integer getRebateType() {
        return rebateType;
    }

    public void setRebateType(Integer rebateType) {
        this.rebateType = rebateType;
    }

    public Float getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(Float rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public boolean isIfTimeLimitBuy() {
        return ifTimeLimitBuy;
    }

    public void setIfTimeLimitBuy(boolean ifTimeLimitBuy) {
        this.ifTimeLimitBuy = ifTimeLimitBuy;
    }

    public String getTimeLimitBuyLimitNum() {
        return timeLimitBuyLimitNum;
    }

    public void setTimeLimitBuyLimitNum(String timeLimitBuyLimitNum) {
        this.timeLimitBuyLimitNum = timeLimitBuyLimitNum;
    }

    public String getTimeLimitBuyEndDate() {
        return timeLimitBuyEndDate;
    }

    public void setTimeLimitBuyEndDate(String timeLimitBuyEndDate) {
        this.timeLimitBuyEndDate = timeLimitBuyEndDate;
    }

    public String getTimeLimitBuyStartDate() {
        return timeLimitBuyStartDate;
    }

    public void setTimeLimitBuyStartDate(String timeLimitBuyStartDate) {
        this.timeLimitBuyStartDate = timeLimitBuyStartDate;
    }

    public String getTimeLimitTimeLeft() {
        return timeLimitTimeLeft;
    }

    public void setTimeLimitTimeLeft(String timeLimitTimeLeft) {
        this.timeLimitTimeLeft = timeLimitTimeLeft;
    }

    public String getTimeLimitBuySpikePrice() {
        return timeLimitBuySpikePrice;
    }

    public void setTimeLimitBuySpikePrice(String timeLimitBuySpikePrice) {
        this.timeLimitBuySpikePrice = timeLimitBuySpikePrice;
    }

    public String getTimeLimitBuyReferencePrice() {
        return timeLimitBuyReferencePrice;
    }

    public void setTimeLimitBuyReferencePrice(String timeLimitBuyReferencePrice) {
        this.timeLimitBuyReferencePrice = timeLimitBuyReferencePrice;
    }

    public List<String> getFullOffDesc() {
        // Returns the stored list itself, so changes the caller makes to it change this object.
        return fullOffDesc;
    }

    public void setFullOffDesc(List<String> fullOffDesc) {
        // Keeps the caller's list reference. Passing null clears the value.
        this.fullOffDesc = fullOffDesc;
    }

    public String getIfCanSetSalesPrice() {
        return ifCanSetSalesPrice;
    }

    public void setIfCanSetSalesPrice(String ifCanSetSalesPrice) {
        this.ifCanSetSalesPrice = ifCanSetSalesPrice;
    }

    /**
     * Reads the same field as getSKUCode, so both spellings always return the same value.
     */
    public String getsKUCode() {
        return sKUCode;
    }

    /**
     * Writes the field shared with setSKUCode. Whichever setter runs last wins.
     */
    public void setsKUCode(String sKUCode) {
        this.sKUCode = sKUCode;
    }

    /**
     * The second spelling of the SKU getter; it reads the sKUCode field as well.
     */
    public String getSKUCode() {
        return sKUCode;
    }

    /**
     * The second spelling of the SKU setter; it overwrites what setsKUCode stored.
     */
    public void setSKUCode(String sKUCode) {
        this.sKUCode = sKUCode;
    }

    public boolean isIfPreSale() {
        return ifPreSale;
    }

    public void setIfPreSale(boolean ifPreSale) {
        this.ifPreSale = ifPreSale;
    }

    /**
     * Returns 0 when unset, because the field is a primitive int.
     */
    public int getPreSaleDelayDays() {
        return preSaleDelayDays;
    }

    public void setPreSaleDelayDays(int preSaleDelayDays) {
        this.preSaleDelayDays = preSaleDelayDays;
    }

    public String getQuestionPicUrls() {
        return questionPicUrls;
    }

    public void setQuestionPicUrls(String questionPicUrls) {
        this.questionPicUrls = questionPicUrls;
    }

    public String getModeTime() {
        return modeTime;
    }

    public void setModeTime(String modeTime) {
        this.modeTime = modeTime;
    }

    public String getTotalNum() {
        // The total is returned as text; callers must parse it and handle null.
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getSpecTemplateName() {
        return specTemplateName;
    }

    public void setSpecTemplateName(String specTemplateName) {
        this.specTemplateName = specTemplateName;
    }

    public boolean isIfOpenBondedWarehouse() {
        return ifOpenBondedWarehouse;
    }

    /**
     * Like the other boolean setters, this just stores the flag, with no link to the other flags.
     */
    public void setIfOpenBondedWarehouse(boolean ifOpenBondedWarehouse) {
        this.ifOpenBondedWarehouse = ifOpenBondedWarehouse;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        // The currency symbol is stored as given. Nothing in this class applies it to the price
        // strings.
        this.currencySign = currencySign;
    }

}

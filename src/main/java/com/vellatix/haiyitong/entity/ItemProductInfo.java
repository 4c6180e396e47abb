/*
 * Holds one product as shown or ordered in the mall: identity, brand and category, pricing, fees,
 * flags such as free delivery or pre-sale, member-point purchase data and purchase limits. Almost
 * every accessor is a direct get or set of its field, but original price and weight are kept as
 * doubles while being read and written as Strings: the setters parse the text and the getters
 * format the number through DisplayUitl.noShowGroupingUsed. Boolean and int fields default to
 * false and 0 when never set, while Integer, Float and String fields default to null. The SKU code
 * has two accessor pairs that share one field.
 */
package com.vellatix.haiyitong.entity;

import com.vellatix.haiyitong.util.DisplayUitl;

import java.io.Serializable;

/**
* Description ： 商品信息实体对象
 */
public class ItemProductInfo implements Serializable {
    /**
     * Fixed serial version; serialization stores originalPrice and weight as doubles, not as the
     * Strings the accessors expose.
     */
    private static final long serialVersionUID = 2655146043482822958L;
    /**
     * 商品 编号
     */
    private String productID;
    /**
     * 返利类型： 1、固定金额2、百分比3、权益
     */

    private Integer rebateType;
    /**
     * 返利数额
     */
    private Float rebateAmount;

	public String getProductKeyWords() {
		return productKeyWords;
	}

	public void setProductKeyWords(String productKeyWords) {
		this.productKeyWords = productKeyWords;
	}

	/**
	 * ifOpenSupplyPrice and supplyPrice are independent: turning the flag on does not fill or
	 * check supplyPrice, which stays whatever String was last set.
	 */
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

	/**
	 * 关键词
	 */
	private String productKeyWords;

	/**
	 * 是否启用供货价	true：启用；false：不启用
	 */
	private boolean ifOpenSupplyPrice;

	/**
	 * 供货价
	 */
	private String supplyPrice;
    /**
     * 是否专供商品	true：专供商品；false：非专供商品
     */
    private boolean ifSpecialSupplyProduct;

    public boolean isIfSpecialSupplyProduct() {
        return ifSpecialSupplyProduct;
    }

    public void setIfSpecialSupplyProduct(boolean ifSpecialSupplyProduct) {
        this.ifSpecialSupplyProduct = ifSpecialSupplyProduct;
    }

    /**
     * An instance whose status was never set reads 0, the value the field comment gives for a
     * stopped product, so a missing status looks like a stopped one.
     */
    public int getProductStatusCode() {
        return productStatusCode;
    }

    public void setProductStatusCode(int productStatusCode) {
        this.productStatusCode = productStatusCode;
    }

    /**
     * 商品状态标识(1:正常,0:停用)
     */
    private int productStatusCode;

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

    /**
     * 是否免运费	true：免运费；false：不免运费
     */
    private boolean ifDeliveryFree;
    /**
     * 是否免关税	true：免关税；false：不免关税
     */
    private boolean ifTaxFree;
    /**
     * The fees are Strings and are not parsed or combined with any price here; ifDeliveryFree and
     * ifTaxFree do not clear or zero them either.
     */
    public String getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(String transferFee) {
        this.transferFee = transferFee;
    }

    public String getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(String taxFee) {
        this.taxFee = taxFee;
    }

    /**
     * 运费
     */
    private String transferFee;
    /**
     * 税费
     */
    private String taxFee;


    /**
     * 原价
     */
    private double originalPrice;
    /**
     * Formats the stored double through DisplayUitl.noShowGroupingUsed; because the field is a
     * primitive, this is called with 0.0 even when no price was ever set.
     */
    public String getOriginalPrice() {
        return DisplayUitl.noShowGroupingUsed(originalPrice);
    }

    public void setOriginalPrice(String originalPrice) {
        // Null and the empty string both store 0, so setOriginalPrice("") followed by
        // getOriginalPrice() formats 0.0.
        if (originalPrice != null && !originalPrice.equals("")) {
            // Double.valueOf ignores surrounding whitespace, so " 12.5 " stores 12.5, but text
            // such as "12,5" or "   " throws NumberFormatException and leaves the previous value
            // in place.
            this.originalPrice = Double.valueOf(originalPrice);
        }else {
            this.originalPrice = 0;
        }
    }

    /**

     * 最低购买数
     */
    private Integer minPurchaseNum;

    /**
     * minPurchaseNum, num and limitNum are Integers, so each is null until set, and nothing here
     * checks that num lies between the minimum and the limit.
     */
    public Integer getMinPurchaseNum() {
        return minPurchaseNum;
    }

    public void setMinPurchaseNum(Integer minPurchaseNum) {
        this.minPurchaseNum = minPurchaseNum;
    }




    /**
     * 买家编号
     */
    private String buyerID;
    /**
     * 买家名称
     */
    private String buyerName;
    /**
     * 商品名称
     */
    private String productName;

    /**
     *品牌编号
     */
    private Integer brandCode;
    /**
     * 品牌名称
     */
    private String brandName;
    /**
     * 商品类目编号
     */
    private Integer goodsItemCode;
    /**
     * 商品类目名称
     */
    private String goodsItemName;
    /**
     * 商城编号
     */
    private String mallID;
    /**
     * 商城名称
     */
    private String mallName;
    /**
     * 商品价格
     */
    private String productPrice;
    /**
     * 重量
     */
    private double weight;
    /**
     * Same conversion as getOriginalPrice, applied to the weight double.
     */
    public String getWeight() {
        return DisplayUitl.noShowGroupingUsed(weight);
    }

    public void setWeight(String weight) {
        // Mirrors setOriginalPrice: "0.35" stores 0.35, null or "" stores 0, and unparseable text
        // throws NumberFormatException.
        if (weight != null && !weight.equals("")){
            this.weight = Double.valueOf(weight);
        }else {
            this.weight = 0;
        }
    }
    /**
     * 运输方式编号
     */
    private Integer transportModeCode;
    /**
     *运输方式名称
     */
    private String transportModeName;
    /**
     *商品选择显示内容
     */
    private String showContent;
    /**
     * 图片 逗号连接
     */
    private String picUrls;
    /**
     *图片类型
     */
    private String picTypes;
    /**
     * 选购数量
     */
    private Integer num;
    /**
     * 规格 final String spec = spec[0]
     */
    private Object spec;
    /**
     * 关联码
     */
    private String refCode;

    /**
     * 购买上限
     */
    private Integer limitNum;
    /**
     * 失效时间
     */
    private String inactiveDate;

    /**
     * 规格模板编号
     */
    private String specTemplateID;

    /**
     * 原始采购链接
     */
    private String originalPurchaseLink;
    /**
     * 商品链接类型（1：国内商品 2：国外商品）
     */
    private Integer linkType;
    /**
     * 海关国民经济行业代码
     */
    private String memberHSCode;

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    /**
     * 监管条件代码
     */
    private String photoID;

    /**
     * 是否可积分购买
     */
    private boolean ifCanPurchaseByMemberPoints;
    /**
     * 积分商品价格
     */
    private Float memberPointsPrice;

    /**
     * 所需积分
     */
    private Integer memberPoints;
    /**
     * 是否可积分购买
     */
    public boolean getIfCanPurchaseByMemberPoints() {
        return ifCanPurchaseByMemberPoints;
    }

    public void setIfCanPurchaseByMemberPoints(boolean ifCanPurchaseByMemberPoints) {
        this.ifCanPurchaseByMemberPoints = ifCanPurchaseByMemberPoints;
    }

    /**
     * 积分商品价格
     */
    public Float getMemberPointsPrice() {
        return memberPointsPrice;
    }

    public void setMemberPointsPrice(Float memberPointsPrice) {
        this.memberPointsPrice = memberPointsPrice;
    }

    /**
     * 所需积分
     */
    public Integer getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(Integer memberPoints) {
        this.memberPoints = memberPoints;
    }


    /**
     * 是否为组合商品
     */
    private boolean ifSuite;

    /**
     * 是否为组合商品
     */
    public boolean isIfSuite() {
        return ifSuite;
    }

    public void setIfSuite(boolean ifSuite) {
        this.ifSuite = ifSuite;
    }


    /**
     * SKU商品标识
     */
    private String sKUCode;
    /**
     * SKU商品标识
     */
    public String getSKUCode() {
        // getSKUCode/setSKUCode and getsKUCode/setsKUCode read and write the same sKUCode field,
        // so a value set through either pair is returned by both.
        return sKUCode;
    }

    public void setSKUCode(String sKUCode) {
        this.sKUCode = sKUCode;
    }

    /**
     * 是否预售
     */
    private boolean ifPreSale;

    public String getsKUCode() {
        return sKUCode;
    }

    public void setsKUCode(String sKUCode) {
        this.sKUCode = sKUCode;
    }

    /**
     * 是否预售
     */
    public boolean isIfPreSale() {
        return ifPreSale;
    }

    public void setIfPreSale(boolean ifPreSale) {
        this.ifPreSale = ifPreSale;
    }
    /**
     * 发货时间（天）
     */
    private int PreSaleDelayDays;

    /**
     * PreSaleDelayDays is an int, so it reads 0 when unset, and it is stored independently of
     * ifPreSale.
     */
    public int getPreSaleDelayDays() {
        return PreSaleDelayDays;
    }

    public void setPreSaleDelayDays(int preSaleDelayDays) {
        PreSaleDelayDays = preSaleDelayDays;
    }
    /**
     * 以逗号隔开的图片序列
     */
    private String QuestionPicUrls;

    /**
     * Kept as one String; splitting on commas is left to the caller.
     */
    public String getQuestionPicUrls() {
        return QuestionPicUrls;
    }

    public void setQuestionPicUrls(String questionPicUrls) {
        QuestionPicUrls = questionPicUrls;
    }
    /**
     * 关联仓库编号
     */
    private String warehouseID;

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    /**
     * 买家编号
     */
    public String getBuyerID() {
        return buyerID;
    }

    public void setBuyerID(String buyerID) {
        this.buyerID = buyerID;
    }

    /**
     * 买家名称
     */
    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    /**
     * 商品名称
     */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 品牌编号
     */
    public Integer getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(Integer brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * 品牌名称
     */
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * 商品类目编号
     */
    public Integer getGoodsItemCode() {
        return goodsItemCode;
    }

    public void setGoodsItemCode(Integer goodsItemCode) {
        this.goodsItemCode = goodsItemCode;
    }

    /**
     * 商品类目名称
     */
    public String getGoodsItemName() {
        return goodsItemName;
    }

    public void setGoodsItemName(String goodsItemName) {
        this.goodsItemName = goodsItemName;
    }

    /**
     * 商城编号
     */
    public String getMallID() {
        return mallID;
    }

    public void setMallID(String mallID) {
        this.mallID = mallID;
    }

    /**
     * 商城名称
     */
    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    /**
     * 商品价格
     */
    public String getProductPrice() {
        // productPrice, unlike originalPrice, is a plain String: it is returned exactly as set,
        // with no parsing or formatting.
        return productPrice;

    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     *运输方式编号
     */
    public Integer getTransportModeCode() {
        return transportModeCode;
    }

    public void setTransportModeCode(Integer transportModeCode) {
        this.transportModeCode = transportModeCode;
    }

    /**
     * 运输方式名称
     */
    public String getTransportModeName() {
        return transportModeName;
    }

    public void setTransportModeName(String transportModeName) {
        this.transportModeName = transportModeName;
    }

    /**
     * 商品选择显示内容
     */
    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    /**
     * 图片 逗号连接
     */
    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    /**
     *  图片类型
     */
    public String getPicTypes() {
        return picTypes;
    }

    public void setPicTypes(String picTypes) {
        this.picTypes = picTypes;
    }

    /**
     *  规格 final String spec = spec[0]
     */
    public Object getSpec() {
        // spec is an Object, so the getter returns whatever was stored and callers must cast it to
        // the type they expect.
        return spec;
    }

    public void setSpec(Object spec) {
        this.spec = spec;
    }

    /**
     *  关联码
     */
    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    /**
     * 购买上限
     */
    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * 失效时间
     */
    public String getInactiveDate() {
        return inactiveDate;
    }

    public void setInactiveDate(String inactiveDate) {
        this.inactiveDate = inactiveDate;
    }

    /**
     * 规格模板编号
     */
    public String getSpecTemplateID() {
        return specTemplateID;
    }

    public void setSpecTemplateID(String specTemplateID) {
        this.specTemplateID = specTemplateID;
    }

    /**
     *  原始采购链接
     */
    public String getOriginalPurchaseLink() {
        return originalPurchaseLink;
    }

    public void setOriginalPurchaseLink(String originalPurchaseLink) {
        this.originalPurchaseLink = originalPurchaseLink;
    }

    /**
     * 商品链接类型（1：国内商品 2：国外商品）
     */
    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    /**
     * 海关国民经济行业代码
     */
    public String getMemberHSCode() {
        return memberHSCode;
    }

    public void setMemberHSCode(String memberHSCode) {
        this.memberHSCode = memberHSCode;
    }

    /**
     * 返利类型
     */
    public Integer getRebateType() {
        // rebateType and rebateAmount are boxed, so both are null until set, and the amount is not
        // interpreted against the type here.
        return rebateType;
    }

    public void setRebateType(Integer rebateType) {
        this.rebateType = rebateType;
    }

    /**
     * 商品返利数额
     */
    public Float getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(Float rebateAmount) {
        this.rebateAmount = rebateAmount;
    }
}

/*
 * Holds a set of share texts, a promotion picture URL, two payment-related strings, an upgrade
 * flag and a cache date. Each is reached through plain accessors that store and return values
 * unchanged. Strings start as null and the flag as false until set.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName ShareDesc
*/
public class ShareDesc implements Serializable {

	/**
	 * A fixed serialVersionUID, so Java does not compute one from the class shape and serialized
	 * copies stay loadable across compatible field changes.
	 */
	private static final long serialVersionUID = -6414300657539381620L;

	/**
	 * The capitalized fields are assigned without "this." because each setter parameter differs
	 * only in case, which Java treats as a different name.
	 */
	private String BuyerShareForSubmitActivityDesc;
	private String BuyerShareForSubmitDesc;
	/**
	 * IsCreditCardRepayments and InternationalTransferFee are strings, so a fee such as "1.5"
	 * stays text until a reader parses it.
	 */
	private String IsCreditCardRepayments;
	private String InternationalTransferFee;
	private String PromotionShareForSubmitActivityDesc;
	private String PromotionShareForSubmitDesc;
	private String PromotionPicUrl;
	/**
	 * The field is public, so code can read or write it directly as well as through the accessor
	 * pair below.
	 */
	public boolean isUpgradeToDistributor;
	private String buyerShareDesc;
	private String productShareForSubmitActivityDesc;
	private String productShareForSubmitDesc;
	private String ordertShareDesc;
	private String productShareDesc;
	/**
	 * CacheDate is text; nothing here parses it or decides whether the cached values are stale.
	 */
	private String CacheDate;

	public String getCacheDate() {
		return CacheDate;
	}

	public void setCacheDate(String cacheDate) {
		CacheDate = cacheDate;
	}

	/**
	 * The getter is named after the field, so under JavaBeans rules it exposes a boolean property
	 * upgradeToDistributor. The setter setIsUpgradeToDistributor names a property
	 * isUpgradeToDistributor, so tools that pair accessors by name see two separate properties.
	 */
	public boolean isUpgradeToDistributor() {
		return isUpgradeToDistributor;
	}

	public void setIsUpgradeToDistributor(boolean isUpgradeToDistributor) {
		this.isUpgradeToDistributor = isUpgradeToDistributor;
	}

	public String getPromotionPicUrl() {
		return PromotionPicUrl;
	}

	public void setPromotionPicUrl(String promotionPicUrl) {
		PromotionPicUrl = promotionPicUrl;
	}

	public String getPromotionShareForSubmitDesc() {
		return PromotionShareForSubmitDesc;
	}

	public void setPromotionShareForSubmitDesc(
			String promotionShareForSubmitDesc) {
		PromotionShareForSubmitDesc = promotionShareForSubmitDesc;
	}

	public String getPromotionShareForSubmitActivityDesc() {
		return PromotionShareForSubmitActivityDesc;
	}

	public void setPromotionShareForSubmitActivityDesc(
			String promotionShareForSubmitActivityDesc) {
		PromotionShareForSubmitActivityDesc = promotionShareForSubmitActivityDesc;
	}

	public String getIsCreditCardRepayments() {
		return IsCreditCardRepayments;
	}

	public void setIsCreditCardRepayments(String isCreditCardRepayments) {
		IsCreditCardRepayments = isCreditCardRepayments;
	}

	public String getInternationalTransferFee() {
		return InternationalTransferFee;
	}

	public void setInternationalTransferFee(String internationalTransferFee) {
		InternationalTransferFee = internationalTransferFee;
	}

	public String getBuyerShareForSubmitDesc() {
		return BuyerShareForSubmitDesc;
	}

	public void setBuyerShareForSubmitDesc(String buyerShareForSubmitDesc) {
		BuyerShareForSubmitDesc = buyerShareForSubmitDesc;
	}

	public String getBuyerShareForSubmitActivityDesc() {
		return BuyerShareForSubmitActivityDesc;
	}

	public void setBuyerShareForSubmitActivityDesc(
			String buyerShareForSubmitActivityDesc) {
		BuyerShareForSubmitActivityDesc = buyerShareForSubmitActivityDesc;
	}

	public String getProductShareDesc() {
		return productShareDesc;
	}

	public void setProductShareDesc(String productShareDesc) {
		this.productShareDesc = productShareDesc;
	}

	public String getBuyerShareDesc() {
		return buyerShareDesc;
	}

	public void setBuyerShareDesc(String buyerShareDesc) {
		this.buyerShareDesc = buyerShareDesc;
	}

	public String getOrdertShareDesc() {
		return ordertShareDesc;
	}

	public void setOrdertShareDesc(String ordertShareDesc) {
		this.ordertShareDesc = ordertShareDesc;
	}

	public String getProductShareForSubmitDesc() {
		return productShareForSubmitDesc;
	}

	public void setProductShareForSubmitDesc(String productShareForSubmitDesc) {
		this.productShareForSubmitDesc = productShareForSubmitDesc;
	}

	public String getProductShareForSubmitActivityDesc() {
		return productShareForSubmitActivityDesc;
	}

	public void setProductShareForSubmitActivityDesc(
			String productShareForSubmitActivityDesc) {
		this.productShareForSubmitActivityDesc = productShareForSubmitActivityDesc;
	}

}

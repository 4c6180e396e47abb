/*
 * Groups the record of one customs-filed product in the static nested class CodeInfo; the outer
 * class has no members of its own. Because a static nested class holds no reference to an outer
 * instance, CodeInfo can be Serializable on its own even though the outer class is not. CodeInfo
 * is a plain bean whose private fields are reached only through paired accessors.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 海关备案商品（HS编码）
 */
public class HSCodeEntity {

	/**
	 * 一条备案商品（HS编码）信息
	 * Passed between screens as JSON under "CodeInfo".
	 */
	public static class CodeInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String memberHSCode;// 备案编码
		private String productName;
		private String brandCode;
		private String brandName;
		private String goodsItemCode;
		private String goodsItemName;
		private String spec;// 规格型号
		/**
		 * Net weight, both tax rates and the declared price are all text, so any arithmetic on
		 * them needs a parse first; a null value fails at that step, for example
		 * Double.parseDouble(null) throws NullPointerException.
		 */
		private String netWeight;// 净重
		private String postTaxRate;// 税率
		private String crossBorderHSTaxRate;// 跨境综合税率
		private String declarePrice;// 备案金额
		private String entryPort;// 进境口岸

		/**
		 * The capitals carry over into the bean property name memberHSCode; crossBorderHSTaxRate
		 * keeps its HS in the same way.
		 */
		public String getMemberHSCode() {
			return memberHSCode;
		}

		public void setMemberHSCode(String memberHSCode) {
			this.memberHSCode = memberHSCode;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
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

		/**
		 * Here spec is a single text for the model or specification, unlike the list of time slots
		 * that CreatPostInfo carries under the same name.
		 */
		public String getSpec() {
			return spec;
		}

		public void setSpec(String spec) {
			this.spec = spec;
		}

		public String getNetWeight() {
			return netWeight;
		}

		public void setNetWeight(String netWeight) {
			this.netWeight = netWeight;
		}

		public String getPostTaxRate() {
			return postTaxRate;
		}

		public void setPostTaxRate(String postTaxRate) {
			this.postTaxRate = postTaxRate;
		}

		public String getCrossBorderHSTaxRate() {
			return crossBorderHSTaxRate;
		}

		public void setCrossBorderHSTaxRate(String crossBorderHSTaxRate) {
			this.crossBorderHSTaxRate = crossBorderHSTaxRate;
		}

		public String getDeclarePrice() {
			return declarePrice;
		}

		public void setDeclarePrice(String declarePrice) {
			this.declarePrice = declarePrice;
		}

		public String getEntryPort() {
			return entryPort;
		}

		public void setEntryPort(String entryPort) {
			this.entryPort = entryPort;
		}
	}
}

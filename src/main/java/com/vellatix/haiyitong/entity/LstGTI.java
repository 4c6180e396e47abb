/*
 * Holds a goods type code and name paired with a goods item code and name, all as Strings.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 商品类目信息
 */
public class LstGTI implements Serializable{

	private static final long serialVersionUID = 1L;
	private String GoodsTypeCode;
	private String GoodsTypeName;
	private String GoodsItemCode;
	private String GoodsItemName;

	public String getGoodsItemCode() {
		return GoodsItemCode;
	}

	public void setGoodsItemCode(String goodsItemCode) {
		GoodsItemCode = goodsItemCode;
	}

	public String getGoodsItemName() {
		return GoodsItemName;
	}

	/**
	 * Returns this rather than void, so the call can be chained, e.g. new
	 * LstGTI().setGoodsItemName(name); the other setters return nothing and cannot be chained.
	 */
	public LstGTI setGoodsItemName(String goodsItemName) {
		GoodsItemName = goodsItemName;
		return this;
	}

	public String getGoodsTypeCode() {
		return GoodsTypeCode;
	}

	public void setGoodsTypeCode(String goodsTypeCode) {
		GoodsTypeCode = goodsTypeCode;
	}

	public String getGoodsTypeName() {
		return GoodsTypeName;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		GoodsTypeName = goodsTypeName;
	}
}

/*
 * Holds the stock count, price text and picture path for one colour-and-size combination. The
 * accessors do no checks, so any stock value, including zero, is stored as given.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 某一颜色和尺码组合的库存、价格和图片
 */
public class SpecStockAndPicUrlTempInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int stock;// 库存
	private String price;// 价格
	private String picUrl;// 规格图片

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}

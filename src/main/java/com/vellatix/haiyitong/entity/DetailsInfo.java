/*
 * Describes one line of an order: the product, its price and quantity, the chosen colour and size,
 * the points it costs and, for bookings, a date range. Every value, numeric ones included, is kept
 * as text behind plain accessors and is null until set.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 订单中的一件商品
 * orderDateFrom and orderDateTo hold the booking dates of ticket and homestay orders.
 */
public class DetailsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;// 商品名
	private String productPic;// 商品图片
	/**
	 * Price and quantity are both strings, so a line total needs both parsed first; for example
	 * "12.50" and "3" give 37.5.
	 */
	private String price;// 价格
	private String quantity;// 数量
	private String color;// 颜色
	private String freeSize;// 尺码
	private String memberPoints;// 兑换所需积分
	/**
	 * Both booking dates are plain strings in no fixed format, and this class does not check that
	 * orderDateFrom comes before orderDateTo.
	 */
	private String orderDateFrom;// 预定开始时间
	private String orderDateTo;// 预定结束时间

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFreeSize() {
		return freeSize;
	}

	public void setFreeSize(String freeSize) {
		this.freeSize = freeSize;
	}

	public String getMemberPoints() {
		return memberPoints;
	}

	public void setMemberPoints(String memberPoints) {
		this.memberPoints = memberPoints;
	}

	public String getOrderDateFrom() {
		return orderDateFrom;
	}

	public void setOrderDateFrom(String orderDateFrom) {
		this.orderDateFrom = orderDateFrom;
	}

	public String getOrderDateTo() {
		return orderDateTo;
	}

	public void setOrderDateTo(String orderDateTo) {
		this.orderDateTo = orderDateTo;
	}
}

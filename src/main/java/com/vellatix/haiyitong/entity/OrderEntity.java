/*
 * Holds one order: its header data, the receiver's details, fees and deductions, and two item
 * lists, one of goods lines in DetailsInfo and one of homestay rooms per date in the nested
 * RoomSpec. Fields are private behind paired accessors that store and return values as given, and
 * the lists are passed by reference. Values used in sums are doubles that start at 0.0, while the
 * rest are text that is null until set. Nothing here decides which list is filled; saleType tells
 * the kind of order.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 * Amounts that are formatted or compared are numbers, the others are kept as text.
 * createDate is the creation time in milliseconds, as text.
 */
public class OrderEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderID;// 订单ID
	private String orderStatusName;// 订单状态
	/**
	 * An int, so an order whose saleType was never set reads as 0, which matches neither 1 nor 2.
	 */
	private int saleType;// 1普通商品 2门票
	/**
	 * Milliseconds stored as text, so the value goes through Long.parseLong before it can build a
	 * Date; a null or non-digit string makes that call throw NumberFormatException.
	 */
	private String createDate;// 创建时间
	private String buyerName;// 供应方名称
	private String memberName;// 买家名称
	private String receiverName;// 收货人
	private String receiverMobile;// 收货人电话
	private String receiverAddress;// 收货人地址
	private String transportModeName;// 发货方式
	private String quantity;// 数量
	private double orderPrice;// 订单金额
	private String actualWeight;// 实际重量
	/**
	 * A primitive boolean, so it reads as false until set, which cannot be told apart from an
	 * explicit false.
	 */
	private boolean ifSetTransferAndTaxFeeSeparately;// 运费和税费是否单独设置
	/**
	 * The quoted fees are text while the actual fees below are doubles, so comparing transferFee
	 * with actualTransferFee needs a parse first, for example "20" against 18.5.
	 */
	private String transferFee;// 运费
	private String taxFee;// 税费
	private double actualTransferFee;// 实际运费
	private double actualTaxFee;// 实际税费
	private int couponType;// 优惠券类型
	/**
	 * The three deductions each start at 0.0, so one that is never set adds nothing to their sum;
	 * for example coupon 10.0 plus cut 5.0 plus an unset coin gives 15.0.
	 */
	private double couponAmount;// 优惠券金额
	private double offCutAmount;// 立减金额
	private String coinName;// 抵用券名称
	private double consumeCoin;// 抵用金额
	/**
	 * May be null until set; the getter returns the same list that was passed in, not a copy.
	 */
	private List<DetailsInfo> listBuyerOrderSimpleDetailsDTO;// 订单商品
	private List<RoomSpec> listBuyerOrderHomestayDetailsSimpleDTO;// 民宿房间

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public int getSaleType() {
		return saleType;
	}

	public void setSaleType(int saleType) {
		this.saleType = saleType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getTransportModeName() {
		return transportModeName;
	}

	public void setTransportModeName(String transportModeName) {
		this.transportModeName = transportModeName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getActualWeight() {
		return actualWeight;
	}

	public void setActualWeight(String actualWeight) {
		this.actualWeight = actualWeight;
	}

	/**
	 * The getter uses the is prefix that Java Beans give boolean properties, so the property name
	 * stays ifSetTransferAndTaxFeeSeparately without the is.
	 */
	public boolean isIfSetTransferAndTaxFeeSeparately() {
		return ifSetTransferAndTaxFeeSeparately;
	}

	public void setIfSetTransferAndTaxFeeSeparately(boolean ifSetTransferAndTaxFeeSeparately) {
		this.ifSetTransferAndTaxFeeSeparately = ifSetTransferAndTaxFeeSeparately;
	}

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

	public double getActualTransferFee() {
		return actualTransferFee;
	}

	public void setActualTransferFee(double actualTransferFee) {
		this.actualTransferFee = actualTransferFee;
	}

	public double getActualTaxFee() {
		return actualTaxFee;
	}

	public void setActualTaxFee(double actualTaxFee) {
		this.actualTaxFee = actualTaxFee;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public double getOffCutAmount() {
		return offCutAmount;
	}

	public void setOffCutAmount(double offCutAmount) {
		this.offCutAmount = offCutAmount;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public double getConsumeCoin() {
		return consumeCoin;
	}

	public void setConsumeCoin(double consumeCoin) {
		this.consumeCoin = consumeCoin;
	}

	public List<DetailsInfo> getListBuyerOrderSimpleDetailsDTO() {
		return listBuyerOrderSimpleDetailsDTO;
	}

	public void setListBuyerOrderSimpleDetailsDTO(List<DetailsInfo> listBuyerOrderSimpleDetailsDTO) {
		this.listBuyerOrderSimpleDetailsDTO = listBuyerOrderSimpleDetailsDTO;
	}

	public List<RoomSpec> getListBuyerOrderHomestayDetailsSimpleDTO() {
		return listBuyerOrderHomestayDetailsSimpleDTO;
	}

	public void setListBuyerOrderHomestayDetailsSimpleDTO(List<RoomSpec> listBuyerOrderHomestayDetailsSimpleDTO) {
		this.listBuyerOrderHomestayDetailsSimpleDTO = listBuyerOrderHomestayDetailsSimpleDTO;
	}

	/**
	 * 民宿订单中某一天的房间
	 */
	public static class RoomSpec implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * One entry per stay date. date and num are text while price is a double, so combining a
		 * room count with its price needs num parsed first, for example Integer.parseInt("2").
		 */
		private String date;// 入住日期
		private String num;// 房间数
		private double price;// 价格

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}
	}
}

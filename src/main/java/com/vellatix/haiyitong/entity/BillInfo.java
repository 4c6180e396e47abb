/*
 * Holds one order as a serializable bean for display and payment: order, product, brand, buyer,
 * member and receiver identities, weights, quantity, fees and prices, order-state flags, and a
 * list of detail items. Every getter returns its field and every setter overwrites it, so nothing
 * is derived or validated here and totals are stored as given rather than summed from the fees.
 * Most amounts and codes are text, the coupon amount is a double and two type codes are ints. The
 * boolean flags are public fields that also have is/set accessors, so they can change without
 * passing through a setter.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

public class BillInfo implements Serializable{
	/**
	 * Fixed serialization version id; changing it stops earlier serialized BillInfo data from
	 * deserializing, while with it unchanged, fields added later read as their defaults from older
	 * streams.
	 */
	private static final long serialVersionUID = -5604364860480949042L;
	private String FreeSize;
	private String OrderID;// 订单ID
	private String OrginalPrice;//市场价
	private String BuyerID;// 买手ID
	private String ProductID;
	private String ProductName;// 商品名称
	private String BrandCode;// 品牌Code
	private String BrandName;// 品牌名称
	private String BrandType;//品牌类型
	private String OrderPic;// 商品图片
	private String AvatarPic;// 头像图片路径
	private String BuyerName;// 买手名字
	private String GoodsItemCode;// 极速Code
	private String GoodsItemName;// 极速名称
	private String GoodsTypeCode;
	private String GoodsTypeName;
	private String MemberID;// 会员ID
	private String MemberName;// 会员名字
	/**
	 * Kept as text here, whereas AddressEntity keeps its country code as an Integer, so moving a
	 * value between them needs a conversion such as Integer.parseInt, which throws on null or
	 * non-numeric text.
	 */
	private String CountryCode;// 国家代码
	private String SupplierPayTaxFee;// 供应商支付税费
	private String SupplierPayTransferFee;// 供应商支付配送费
	private String ActualWeight;// 实际重量
	private String TotalWeight;// 总重量
	private String Quantity;// 数量
	private String Color;// 颜色
	/**
	 * As an int it defaults to 0, so a new BillInfo reads as a stock order under the mapping in
	 * this comment until setSendOrderType is called.
	 */
	private int SendOrderType;//发单类型，0：库存 1：智能单 2：需求单
	private String ColorName;// 颜色名称
	private String OrderStatusCode;// 订单状态Code
	private String OrderStatusName;// 状态名称
	/**
	 * The price and fee fields hold text, not numbers; any sum such as product price plus service,
	 * transfer and tax fees has to parse each one first, and an empty or null string fails that
	 * parse.
	 */
	private String TotalPrice;// 总金额
	private String ProductPrice;// 商品金额
	private String ServicesFee;// 服务费
	private String TransferFee;// 配送费
	private String TaxFee;// 税费
	private String CreateDate;// 创建时间
	/**
	 * These flags are public and default to false; the is/set accessors further down follow
	 * JavaBeans naming, so IsHasMsg is exposed as the bean property hasMsg, not isHasMsg.
	 */
	public boolean IsHasMsg;//是否有留言
	public boolean IsReqOrder;//是否是需求单
	public boolean IsSetPrice;//是否已定价
	public boolean IsSmartOrder;//是否是智能单
	public boolean IsCanSendLabel;//是否可发货
	public boolean IsCanShareRedPackets;//是否可领取红包
	public boolean IsClickTransferPay;//是否点击转账支付
	/**
	 * Boxed, so it is null until set; unboxing it into an int before then throws
	 * NullPointerException.
	 */
	private Integer NewMsgNum;// 留言数提示
	private String ReceiverName;// 收货人
	private String ReceiverTel;// 收货人电话
	private String ReceiverAddress;// 收货人地址
	private String SingleProductPrice;
	private String OrderSubmitterMobile;
	/**
	 * Held as text, unlike the boolean Is flags, which is why its accessors are named
	 * getIsCanPurchaseByMemberPoints and setIsCanPurchaseByMemberPoints.
	 */
	private String IsCanPurchaseByMemberPoints;
	private String MemberPoints;
	private String MemberPointsPrice;
	private String  OrderPrice;
	private String  OrderType;
	/**
	 * Public like the Is flags but without the Is prefix, so its getter is isHasIDCardPic.
	 */
	public boolean  HasIDCardPic;
	private String WarehouseName;
	private String WarehouseCode;
	private String CouponDesc;//优惠券描述
	/**
	 * The only amount held as a double; a new instance reports 0.0, the same as a coupon worth
	 * nothing.
	 */
	private double CouponAmount;//优惠券优惠金额
	/**
	 * Items of the order, null until setLstBuyerOrderDetailsInfo is called; for serialization to
	 * succeed the list and its DetailsInfo elements must themselves be serializable.
	 */
	private List<DetailsInfo> lstBuyerOrderDetailsInfo;
	private String PayComments;
	/**
	 * Payment mode as a code string; per the comment, "0" is offline payment and "1" payment
	 * through the app.
	 */
	private String ModeType;//支付方式 0：线下支付 1：APP农业银行
	public boolean IsPayOnLine;//是否必须要先支付
	/**
	 * Text code, "0" for air and "1" for sea; TransportModeName carries the matching label, and
	 * nothing here keeps the two in step.
	 */
	private String TransportModeCode; //空运海运 0:空运 1：海运
	private String TransportModeName;
	private String VipPrice;//vip价格
	private String GroupBuyID;
	/**
	 * PostID and SaleType are declared near the end of the class; Java lets methods use fields
	 * declared later in the body, so their position has no effect.
	 */
	public String getPostID() {
		return PostID;
	}
	public void setPostID(String postID) {
		PostID = postID;
	}
	public int getSaleType() {
		return SaleType;
	}
	public void setSaleType(int saleType) {
		SaleType = saleType;
	}
	public int getSendOrderType() {
		return SendOrderType;
	}
	public void setSendOrderType(int sendOrderType) {
		SendOrderType = sendOrderType;
	}
	public List<DetailsInfo> getLstBuyerOrderDetailsInfo() {
		return lstBuyerOrderDetailsInfo;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up through
	 * getLstBuyerOrderDetailsInfo, and the reverse.
	 */
	public void setLstBuyerOrderDetailsInfo(
			List<DetailsInfo> lstBuyerOrderDetailsInfo) {
		this.lstBuyerOrderDetailsInfo = lstBuyerOrderDetailsInfo;
	}
	public String getBuyerID() {
		return BuyerID;
	}
	public void setBuyerID(String buyerID) {
		BuyerID = buyerID;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	/**
	 * Under JavaBeans naming this pair exposes the property canShareRedPackets, while the public
	 * field stays reachable under the name IsCanShareRedPackets.
	 */
	public boolean isCanShareRedPackets() {
		return IsCanShareRedPackets;
	}
	public void setCanShareRedPackets(boolean canShareRedPackets) {
		IsCanShareRedPackets = canShareRedPackets;
	}
	public String getColorName() {
		return ColorName;
	}
	public void setColorName(String colorName) {
		ColorName = colorName;
	}
	public String getOrderSubmitterMobile() {
		return OrderSubmitterMobile;
	}
	public void setOrderSubmitterMobile(String orderSubmitterMobile) {
		OrderSubmitterMobile = orderSubmitterMobile;
	}
	public String getIsCanPurchaseByMemberPoints() {
		return IsCanPurchaseByMemberPoints;
	}
	public void setIsCanPurchaseByMemberPoints(
			String isCanPurchaseByMemberPoints) {
		IsCanPurchaseByMemberPoints = isCanPurchaseByMemberPoints;
	}
	public String getMemberPoints() {
		return MemberPoints;
	}
	public void setMemberPoints(String memberPoints) {
		MemberPoints = memberPoints;
	}
	public String getMemberPointsPrice() {
		return MemberPointsPrice;
	}
	public void setMemberPointsPrice(String memberPointsPrice) {
		MemberPointsPrice = memberPointsPrice;
	}
	public String getAvatarPic() {
		return AvatarPic;
	}
	public void setAvatarPic(String avatarPic) {
		AvatarPic = avatarPic;
	}
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getBuyerName() {
		return BuyerName;
	}
	public void setBuyerName(String buyerName) {
		BuyerName = buyerName;
	}
	public String getMemberName() {
		return MemberName;
	}
	public void setMemberName(String memberName) {
		MemberName = memberName;
	}
	public String getOrderPic() {
		return OrderPic;
	}
	public void setOrderPic(String orderPic) {
		OrderPic = orderPic;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public String getBill_Min() {
		return bill_Min;
	}
	public void setBill_Min(String bill_Min) {
		this.bill_Min = bill_Min;
	}
	private String bill_Min;
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getTotalWeight() {
		return TotalWeight;
	}
	public void setTotalWeight(String totalWeight) {
		TotalWeight = totalWeight;
	}
	public String getOrderStatusName() {
		return OrderStatusName;
	}
	public void setOrderStatusName(String orderStatusName) {
		OrderStatusName = orderStatusName;
	}
	public String getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}
	/**
	 * Returns the raw double; formatting or rounding for display is left to the caller.
	 */
	public double getCouponAmount() {
		return CouponAmount;
	}
	public void setCouponAmount(double couponAmount) {
		CouponAmount = couponAmount;
	}
	public String getProductPrice() {
		return ProductPrice;
	}
	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}
	public String getServicesFee() {
		return ServicesFee;
	}
	public void setServicesFee(String servicesFee) {
		ServicesFee = servicesFee;
	}
	public String getTransferFee() {
		return TransferFee;
	}
	public void setTransferFee(String transferFee) {
		TransferFee = transferFee;
	}
	public String getTaxFee() {
		return TaxFee;
	}
	public void setTaxFee(String taxFee) {
		TaxFee = taxFee;
	}
	public String getOrderStatusCode() {
		return OrderStatusCode;
	}
	public void setOrderStatusCode(String orderStatusCode) {
		OrderStatusCode = orderStatusCode;
	}
	public boolean isHasMsg() {
		return IsHasMsg;
	}
	public void setHasMsg(boolean hasMsg) {
		IsHasMsg = hasMsg;
	}
	public Integer getNewMsgNum() {
		return NewMsgNum;
	}
	public void setNewMsgNum(Integer newMsgNum) {
		NewMsgNum = newMsgNum;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getBrandCode() {
		return BrandCode;
	}
	public void setBrandCode(String brandCode) {
		BrandCode = brandCode;
	}
	/**
	 * Declared among the methods rather than with the other fields, yet an ordinary instance field
	 * all the same.
	 */
	private String PurchaseAddress;
	public String getPurchaseAddress() {
		return PurchaseAddress;
	}
	public void setPurchaseAddress(String purchaseAddress) {
		PurchaseAddress = purchaseAddress;
	}
	public String getBrandType() {
		return BrandType;
	}
	public void setBrandType(String brandType) {
		BrandType = brandType;
	}
	public String getReceiverAddress() {
		return ReceiverAddress;
	}
	public void setReceiverAddress(String receiverAddress) {
		ReceiverAddress = receiverAddress;
	}
	public String getReceiverName() {
		return ReceiverName;
	}
	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}
	public String getReceiverTel() {
		return ReceiverTel;
	}
	public void setReceiverTel(String receiverTel) {
		ReceiverTel = receiverTel;
	}
	public String getOrginalPrice() {
		return OrginalPrice;
	}
	public void setOrginalPrice(String orginalPrice) {
		OrginalPrice = orginalPrice;
	}
	public String getCouponDesc() {
		return CouponDesc;
	}
	public void setCouponDesc(String couponDesc) {
		CouponDesc = couponDesc;
	}
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
	public String getWarehouseName() {
		return WarehouseName;
	}
	public void setWarehouseName(String warehouseName) {
		WarehouseName = warehouseName;
	}
	public String getFreeSize() {
		return FreeSize;
	}
	public void setFreeSize(String freeSize) {
		FreeSize = freeSize;
	}
	public String getGroupBuyID() {
		return GroupBuyID;
	}
	public void setGroupBuyID(String groupBuyID) {
		GroupBuyID = groupBuyID;
	}
	public String getModeType() {
		return ModeType;
	}
	public void setModeType(String modeType) {
		ModeType = modeType;
	}
	public String getPayComments() {
		return PayComments;
	}
	public void setPayComments(String payComments) {
		PayComments = payComments;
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
	public String getGoodsItemCode() {
		return GoodsItemCode;
	}
	public void setGoodsItemCode(String goodsItemCode) {
		GoodsItemCode = goodsItemCode;
	}
	public String getGoodsItemName() {
		return GoodsItemName;
	}
	public void setGoodsItemName(String goodsItemName) {
		GoodsItemName = goodsItemName;
	}
	public String getTransportModeCode() {
		return TransportModeCode;
	}
	public void setTransportModeCode(String transportModeCode) {
		TransportModeCode = transportModeCode;
	}
	public String getTransportModeName() {
		return TransportModeName;
	}
	public void setTransportModeName(String transportModeName) {
		TransportModeName = transportModeName;
	}
	public String getVipPrice() {
		return VipPrice;
	}
	public void setVipPrice(String vipPrice) {
		VipPrice = vipPrice;
	}
	public String getActualWeight() {
		return ActualWeight;
	}
	public void setActualWeight(String actualWeight) {
		ActualWeight = actualWeight;
	}
	/**
	 * Backed by the public IsPayOnLine field; a new instance reports false until
	 * setPayOnLine(true) runs.
	 */
	public boolean isPayOnLine() {
		return IsPayOnLine;
	}
	public void setPayOnLine(boolean payOnLine) {
		IsPayOnLine = payOnLine;
	}
	/**
	 * Takes and returns text; see the field's note on converting to AddressEntity's Integer code.
	 */
	public String getCountryCode() {
		return CountryCode;
	}
	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}
	public String getSingleProductPrice() {
		return SingleProductPrice;
	}
	public void setSingleProductPrice(String singleProductPrice) {
		SingleProductPrice = singleProductPrice;
	}
	public String getSupplierPayTransferFee() {
		return SupplierPayTransferFee;
	}
	public void setSupplierPayTransferFee(String supplierPayTransferFee) {
		SupplierPayTransferFee = supplierPayTransferFee;
	}
	/**
	 * IsReqOrder and IsSmartOrder are independent booleans alongside the int SendOrderType;
	 * setting one does not update the others, so a caller that changes the order type has to keep
	 * all three consistent itself.
	 */
	public boolean isReqOrder() {
		return IsReqOrder;
	}
	public void setReqOrder(boolean reqOrder) {
		IsReqOrder = reqOrder;
	}
	public boolean isSetPrice() {
		return IsSetPrice;
	}
	public void setSetPrice(boolean setPrice) {
		IsSetPrice = setPrice;
	}
	public boolean isSmartOrder() {
		return IsSmartOrder;
	}
	public void setSmartOrder(boolean smartOrder) {
		IsSmartOrder = smartOrder;
	}
	public boolean isCanSendLabel() {
		return IsCanSendLabel;
	}
	public void setCanSendLabel(boolean canSendLabel) {
		IsCanSendLabel = canSendLabel;
	}
	public String getSupplierPayTaxFee() {
		return SupplierPayTaxFee;
	}
	public void setSupplierPayTaxFee(String supplierPayTaxFee) {
		SupplierPayTaxFee = supplierPayTaxFee;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getOrderPrice() {
		return OrderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		OrderPrice = orderPrice;
	}
	/**
	 * Reports the public HasIDCardPic field, false until set.
	 */
	public boolean isHasIDCardPic() {
		return HasIDCardPic;
	}
	public void setHasIDCardPic(boolean hasIDCardPic) {
		HasIDCardPic = hasIDCardPic;
	}
	public String getLeavingMessages() {
		return LeavingMessages;
	}
	public void setLeavingMessages(String leavingMessages) {
		LeavingMessages = leavingMessages;
	}
	private String LeavingMessages;
	/**
	 * Text form of order details, separate from lstBuyerOrderDetailsInfo; neither setter touches
	 * the other field.
	 */
	public String getOrderDetailsInfo() {
		return OrderDetailsInfo;
	}
	public void setOrderDetailsInfo(String orderDetailsInfo) {
		OrderDetailsInfo = orderDetailsInfo;
	}
	private String OrderDetailsInfo;
	private String PostID;
	/**
	 * An int, so it reads 0 until setSaleType is called; the class gives no meaning to its values.
	 */
	private int SaleType;
	/**
	 * Pairs with the public IsClickTransferPay field; under JavaBeans naming the property is
	 * clickTransferPay.
	 */
	public boolean isClickTransferPay() {
		return IsClickTransferPay;
	}
	public void setClickTransferPay(boolean clickTransferPay) {
		IsClickTransferPay = clickTransferPay;
	}
	
}

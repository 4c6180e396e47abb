package com.vellatix.haiyitong.fqk.bill;

import java.io.Serializable;
import java.util.List;

/**
 * One order row. Prices are text except TotalPrice, OrderPrice and CouponAmount, which are
 * doubles.
 */
public class Fragment_All_Buyer$Bill_Iitem implements Serializable {
	/**
	 * Changing this value or renaming the fields breaks reading back instances serialized earlier.
	 */
	private static final long serialVersionUID = 206740768783843072L;
		
		public String Quantity;						//购买数量
		public String ProductName;				// 商品名
		public String GoodsItemCode;			// 商品分类Code
		public String GoodsItemName;			// 商品分类名
		public String GoodsTypeCode;
		public String GoodsTypeName;
		public String SingleProductPrice;			// 商品单价
		public String ProductPrice;				// 商品金额（单价*数量）
		public String TransportModeCode;			// 发货方式Code
		public String TransportModeName;			// 发货方式名称
		public String ServicesFee;				// 服务费
		public String TransferFee;				// 转运费
		public double TotalPrice;				// 总金额：商品金额+运费+服务费
		public String LeavingMessages;			// 商家留言
		public String ReceiverName;				// 收货人名
		public String ReceiverTel;				// 收货人电话
		public String ReceiverAddress;			// 收货人地址
		public String OrderPic;				// 订单图片
		public String OrderID;					// 订单号
		public Integer NewMsgNum;					// 未读消息数量
		public String OrderType;			   // 订单类型
		public String VipPrice;  // 预计金额
		public double OrderPrice;
		public String OrginalPrice;
		public String Color;  // 颜色
		public String FreeSize;  // 尺码
		public String GroupBuyID; //团购ID
		public Boolean IsHasMsg; //是否有消息
		public String PayComments; //买家留言
		/**
		 * Line items of the order. It may hold several products, each with its own price and
		 * quantity.
		 */
		public List<Fragment_All_Buyer$DetailsInfo> lstBuyerOrderDetailsInfo;
		public String MemberPoints;//兑换所需积分
		public String MemberPointsPrice;//兑换所需人民币
		public String CouponDesc;//订单适用优惠券（买家用）
		public double CouponAmount;//订单优惠券金额（买家用）
		public String IsCanPurchaseByMemberPoints;//是否能用积分购买（买家用）
		public String IsCanSendLabel;//是否能申请智能标（卖家用）
		public String TotalWeight;    //预计重量
		public String  OrderStatusName;//订单状态
		public String  OrderStatusCode;//订单状态
		public String  BuyerName;  //买家名称
		public String  MemberID;   //用户id
		public String  PurchaseAddress;//订单商家地址
		public String  BrandType;  //品牌名商品的类型
		public String TaxFee;//税费
		public String ActualWeight;       //实际录入的重量
		/**
		 * Set true when the amount to pay is above 0.
		 */
		public boolean IsPayOnLine;   //当支付费用大于0的时候，改值为true
		public String BrandCode;//品牌
		public String BrandName;//品牌名称
		public String bill_Min; //剩余支付时间
		public String IsReqOrder;//是否是有效请求订单
		public String IsSetPrice; //卖家是否已报价
		public boolean IsClickTransferPay;
		public String AvatarPic;  //卖家头像
		public String MemberName; //卖家名字
		public String CreateDate; //创建时间
		public String ModeType;//付款途径

		public  String  OrderDetailsInfo;
		public boolean HasIDCardPic ; //是否上传了证件照 true：上传 false：未上传
		public String  WarehouseCode;
		public String  WarehouseName;
		public String  CountryCode;
		
		public String  IsSmartOrder;
		public String SupplierPayTransferFee; //转运费
		public String SupplierPayTaxFee;
	}

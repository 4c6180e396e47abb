package com.vellatix.haiyitong.fqk.bill;

import java.io.Serializable;

/**
 * One product within an order. All values are kept as text.
 */
public class Fragment_All_Buyer$DetailsInfo implements Serializable {
	/**
	 * Changing this value breaks reading back earlier serialized instances.
	 */
	private static final long serialVersionUID = 206740768783843072L;
	public String ProductName;				// 商品名
	public String ProductPic;					// 商品图片
	public String Price;    //价格
	public String BrandName;    //品牌名称
	public String Quantity;  // 数量
	public String  Color;  // 颜色
	public String  ProductID; //产品ID
	public String FreeSize;  // 尺码
	public String MemberPoints;//兑换所需积分


	
}

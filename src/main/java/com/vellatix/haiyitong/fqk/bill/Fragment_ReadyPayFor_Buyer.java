/*
 * Buyer order tab whose requests use order type "3".
 */
package com.vellatix.haiyitong.fqk.bill;

/**
 * 买家待发货的订单页面
 */
public class Fragment_ReadyPayFor_Buyer extends Fragment_All_Buyer {
	@Override
	protected String getOrderStatusType() {
		return "3";
	}
}

/*
 * Buyer order tab whose requests use order type "2".
 */
package com.vellatix.haiyitong.fqk.bill;

/**
 * 买家待付款的订单页面
 */
public class Fragment_ReadyConfirm_Buyer extends Fragment_All_Buyer {
	@Override
	protected String getOrderStatusType() {
		return "2";  
	}
}

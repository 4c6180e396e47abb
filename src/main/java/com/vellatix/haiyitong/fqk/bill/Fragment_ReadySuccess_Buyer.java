/*
 * Buyer order tab whose requests use order type "4".
 */
package com.vellatix.haiyitong.fqk.bill;

/**
 * 
 *  买家已成功页面
 *
 */
public class Fragment_ReadySuccess_Buyer extends Fragment_All_Buyer {
	@Override
	protected String getOrderStatusType() {
		return "4";  
	}
}

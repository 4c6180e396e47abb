/*
 * Buyer order tab whose requests use order type "6".
 */
package com.vellatix.haiyitong.fqk.bill;

/**
 * 
 *  买家已发货页面
 *
 */
public class Fragment_ReadySentCargo_Buyer extends Fragment_All_Buyer {
	@Override
	protected String getOrderStatusType() {
		return "6";  
	}
}

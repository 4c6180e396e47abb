/*
 * Buyer order tab requesting type "7", with its own empty image.
 */
package com.vellatix.haiyitong.fqk.bill;

/**
 * 买家的转账收款界面
 */
public class Fragment_TransferCollection_Buyer extends Fragment_All_Buyer {
	@Override
	protected String getOrderStatusType() {
		return "7";  
	}
	
}

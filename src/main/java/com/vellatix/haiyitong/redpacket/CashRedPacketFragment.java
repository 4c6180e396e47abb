/*
 * Cash red packet variant of PublicRedPacketFragment, supplying type "3".
 */
package com.vellatix.haiyitong.redpacket;

/**
 * 现金红包
 */
public class CashRedPacketFragment extends PublicRedPacketFragment {

	@Override
	protected String redPacketType() {
		return "3";
	}
	
	

	
}

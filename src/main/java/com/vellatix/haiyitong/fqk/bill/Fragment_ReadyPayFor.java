/*
 * Supplies bill type "1" to the inherited Fragment_All list behaviour.
 */
package com.vellatix.haiyitong.fqk.bill;

public class Fragment_ReadyPayFor extends Fragment_All {


	@Override
	protected String billtype() {
		return "1";
	}

}

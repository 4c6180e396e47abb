/*
 * Supplies bill type "7" to the inherited Fragment_All list behaviour.
 */
package com.vellatix.haiyitong.fqk.bill;

public class Fragment_ReadyConfirm extends Fragment_All {

	@Override
	protected String billtype() {
		return "7";
	}

}

/*
 * Supplies bill type "4" to the inherited Fragment_All list behaviour.
 */
package com.vellatix.haiyitong.fqk.bill;

public class Fragment_ReadySuccess extends Fragment_All {

	@Override
	protected String billtype() {
		return "4";
	}

}

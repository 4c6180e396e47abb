/*
 * Supplies bill type "2" to the inherited Fragment_All list behaviour.
 */
package com.vellatix.haiyitong.fqk.bill;

public class Fragment_ReadySentCargo extends Fragment_All {

	@Override
	protected String billtype() {
		return "2";
	}

}

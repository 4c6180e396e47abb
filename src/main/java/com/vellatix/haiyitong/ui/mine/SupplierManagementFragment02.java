/*
 * Same category list as the base fragment, listing status "2" categories.
 */
package com.vellatix.haiyitong.ui.mine;

public class SupplierManagementFragment02 extends SupplierManagementFragment01{
	
	@Override
	protected String RequestType()
	{
		return "2";
	}

}

/*
 * Same category list as the base fragment, listing status "3" categories.
 */
package com.vellatix.haiyitong.ui.mine;

public class SupplierManagementFragment03 extends SupplierManagementFragment01{

	@Override
	protected String RequestType()
	{
		return "3";
	}
}

package com.vellatix.haiyitong.ui.mine;

//待审核
public class MyDistributorFragment02 extends MyDistributorFragment01 {

	/**
	 * Pending-review tab. Requests status "1"; the empty-state text falls to the default branch.
	 */
	@Override
	protected String RequestType() {
		return"1";
	}

}

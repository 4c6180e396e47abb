package com.vellatix.haiyitong.ui.mine;

//已关闭
public class MyDistributorFragment03 extends MyDistributorFragment01 {

	/**
	 * Closed tab. Requests status "3" and shows the closed empty-state text.
	 */
	@Override
	protected String RequestType() {
		return"3";
	}

}

/*
 * Agreement screen: Base supplies the title bar, because needTitle returns true, and shows the
 * title from $getTitle and the content from the agreement layout.
 */
package com.vellatix.haiyitong.ui.mine;

import android.os.Bundle;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;

public class AgreementActivity extends Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String $getTitle() {
		return "青禾工具协议";
	}

	@Override
	protected int $getLayout() {
		return R.layout.agreement;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

}

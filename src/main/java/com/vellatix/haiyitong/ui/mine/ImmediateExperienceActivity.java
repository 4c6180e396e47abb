/*
 * Shows the experience-account help page: Base gets the layout and the title text from the
 * overrides, and the back button just finishes the activity.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;
import android.widget.Button;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;

/**
 * 了解立即体验：说明体验账号，返回登录页后点“立即体验”即可登录
 */
public class ImmediateExperienceActivity extends Base {

	@Override
	protected void myOnCreate(android.os.Bundle savedInstanceState) {
		Button back = (Button) findViewById(R.id.experience_Btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "立即体验";
	}

	@Override
	protected int $getLayout() {
		return R.layout.immediate_experience;
	}
}

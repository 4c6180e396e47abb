/*
 * Confirm handler of the login prompt: dismisses the given dialog first, then opens LoginActivity
 * over the buyer screen, which is not finished and stays behind it.
 */
package com.vellatix.haiyitong.ui.buyer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.vellatix.haiyitong.ui.mine.LoginActivity;

/**
 * 登录提示框的确定按钮：关闭提示框并打开登录页面
 */
public class LoginDialogClickListener implements View.OnClickListener {
	private BuyerInfoActivity activity;
	private Dialog dialog;

	public LoginDialogClickListener(BuyerInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}

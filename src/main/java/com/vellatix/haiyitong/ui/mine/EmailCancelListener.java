/*
 * Cancel button of the change-e-mail dialog: it closes the dialog without saving anything.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;

/**
 * 更改邮箱对话框的取消按钮：关闭对话框，不保存
 */
public class EmailCancelListener implements View.OnClickListener {
	private IntelligenceDeliverGoodsActivity activity;

	public EmailCancelListener(IntelligenceDeliverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.emailDialog.dismiss();
		// Clearing the field leaves the activity holding no reference to the dismissed dialog.
		activity.emailDialog = null;
	}
}

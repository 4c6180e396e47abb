/*
 * Confirm button of the change-e-mail dialog. The trimmed input is checked first for emptiness,
 * then for format. Only a valid address is saved to Pref and closes the dialog.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;
import android.widget.EditText;

import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 更改邮箱对话框的确定按钮：检查邮箱格式，保存为接收发货标签的邮箱并关闭对话框
 */
public class EmailSureListener implements View.OnClickListener {
	private IntelligenceDeliverGoodsActivity activity;
	private EditText emailEdit;

	public EmailSureListener(IntelligenceDeliverGoodsActivity activity, EditText emailEdit) {
		this.activity = activity;
		this.emailEdit = emailEdit;
	}

	@Override
	public void onClick(View v) {
		String email = emailEdit.getText().toString().trim();
		// A blank or whitespace-only entry becomes "" after trim and gets its own toast before the
		// format check runs.
		if (email.length() == 0) {
			ToastUtil.showShort(activity, "请输入邮箱");
		} else if (!CommonUtil.isEmail(email)) {
			ToastUtil.showShort(activity, "邮箱格式不正确");
		} else {
			// The same key the label screens prefill their e-mail dialog from.
			Pref.putString(activity, "send_label_email", email);
			// The dialog closes only after a successful save; on invalid input it stays open so
			// the user can correct it.
			activity.emailDialog.dismiss();
			activity.emailDialog = null;
		}
	}
}

package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Dialog factories. Each one is the matching DailogUtil builder, so the layouts, styles and the
 * single tracked loading dialog (closed by DailogUtil.cancleLoadingDialog) are shared with it.
 */
public class DialogUtil {

	/**
	 * "温馨提示" builder whose message is the string resource messageId. Buttons are left to the
	 * caller.
	 */
	public static AlertDialog.Builder createBuilder(Activity activity, int messageId) {
		return DailogUtil.getDialog(activity, messageId);
	}

	/**
	 * Unshown confirm dialog (del_personal_lable_dialog) showing content. Its cancel button
	 * already dismisses it; the caller wires del_per_dia_sure.
	 */
	public static Dialog createConfirmDialog(Activity activity, String content) {
		return DailogUtil.CommonDialog(activity, content);
	}

	/**
	 * Same dialog as createConfirmDialog, used for tips that lead on, such as to login.
	 */
	public static Dialog createTipDialog(Activity activity, String content) {
		return DailogUtil.CommonDialog(activity, content);
	}

	/**
	 * Unshown two-button prompt (send_order_dialog) showing content. The caller sets the title in
	 * dialog_content and wires del_per_dia_cancel and del_per_dia_save.
	 */
	public static Dialog createPromptDialog(Context context, String content) {
		return DailogUtil.CommonDialog_SystemMsg(context, content);
	}

	/**
	 * Shown loading dialog, to be dismissed when the request ends.
	 */
	public static Dialog createLoadingDialog(Context context) {
		return DailogUtil.showLoadingDialog(context);
	}

	public static Dialog showLoading(Context context) {
		return DailogUtil.showLoadingDialog(context);
	}

	public static Dialog showLoadingDialog(Context context) {
		return DailogUtil.showLoadingDialog(context);
	}

	public static void showProgress(Context context) {
		DailogUtil.showLoadingDialog(context);
	}
}

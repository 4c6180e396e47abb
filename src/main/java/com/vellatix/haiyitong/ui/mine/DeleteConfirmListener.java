/*
 * Confirm button of the delete-pre-release dialog. It dismisses the dialog, then passes the clue
 * id and its list position, unchanged, to fragment.deleteProduct.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.view.View;

/**
 * 删除预发布商品对话框的确定按钮：关闭对话框并删除
 */
public class DeleteConfirmListener implements View.OnClickListener {
	private MyRecommendFragment01 fragment;
	private Dialog dialog;
	private String bpClueId;
	private int position;

	public DeleteConfirmListener(MyRecommendFragment01 fragment, Dialog dialog, String bpClueId, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.bpClueId = bpClueId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The position is the one captured when the dialog was built, so the list must not change
		// while the dialog is open.
		fragment.deleteProduct(bpClueId, position);
	}
}

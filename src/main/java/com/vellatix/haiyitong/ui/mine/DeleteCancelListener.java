/*
 * Cancel button of the delete-picture dialog: it dismisses the dialog and changes no slot or
 * picture path.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.view.View;

/**
 * 删除图片确认框的取消：只关闭对话框，图片保留
 */
public class DeleteCancelListener implements View.OnClickListener {
    private Dialog dialog;

    public DeleteCancelListener(ReadyReleaseActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

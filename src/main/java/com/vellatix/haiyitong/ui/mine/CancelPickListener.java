/*
 * Dismisses the bottom picker dialog it was built with when clicked, leaving the activity's
 * picture slots untouched.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.view.View;

/**
 * 选图底部弹框的取消：只关闭弹框
 */
public class CancelPickListener implements View.OnClickListener {
    private Dialog dialog;

    public CancelPickListener(ReadyReleaseActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

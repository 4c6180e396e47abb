/*
 * Handles the take-photo entry of the picture dialog: closes the dialog, then opens the camera.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.view.View;

/**
 * 选图底部弹框的“拍照”：关闭弹框并打开相机。槽位已由点击时的 currentIndex 记下
 */
public class TakePhotoListener implements View.OnClickListener {
    private ReadyReleaseActivity activity;
    private Dialog dialog;

    public TakePhotoListener(ReadyReleaseActivity activity, int type, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The camera opens after the dialog is dismissed.
        activity.openCamera();
    }
}

/*
 * Handles the "from album" entry in the picture bottom sheet: it closes the sheet, then asks
 * ReadyReleaseActivity to open the gallery.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.view.View;

/**
 * 选图底部弹框的“从相册选择”：关闭弹框并打开图库。槽位已由点击时的 currentIndex 记下
 */
public class PickAlbumListener implements View.OnClickListener {
    private ReadyReleaseActivity activity;
    private Dialog dialog;

    public PickAlbumListener(ReadyReleaseActivity activity, int type, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes before the gallery opens.
        dialog.dismiss();
        activity.openGallery();
    }
}

/*
 * Handles the confirm button for pinning or unpinning: closes both dialogs, then sends the
 * request.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;

/**
 * 置顶 / 取消置顶确认框的确定按钮：关闭确认框和更多操作弹窗，然后发送请求
 */
public class TopConfirmClickListener implements View.OnClickListener {
    private MyRecommendFragment02 fragment;
    private String productId;
    private int status;

    public TopConfirmClickListener(MyRecommendFragment02 fragment, String productId, int status) {
        this.fragment = fragment;
        this.productId = productId;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        // showTopConfirmDialog keeps the confirm dialog in loadingDialog.
        fragment.loadingDialog.dismiss();
        // The popup may already be null or closed, hence the check.
        if (fragment.actionPopup != null) {
            fragment.actionPopup.dismiss();
        }
        // The request goes out only after both windows are closed.
        fragment.setProductTop(productId, status);
    }
}

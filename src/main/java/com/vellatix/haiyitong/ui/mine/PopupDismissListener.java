/*
 * Restores MyRecommendFragment02's window alpha to 1, fully opaque, when the more-actions popup
 * closes.
 */
package com.vellatix.haiyitong.ui.mine;

import android.widget.PopupWindow;

/**
 * 更多操作弹窗关闭时，恢复页面的透明度
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private MyRecommendFragment02 fragment;

    public PopupDismissListener(MyRecommendFragment02 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.setWindowAlpha(fragment.getActivity(), 1f);
    }
}

/*
 * Handles the re-release entry of the more-actions popup for one product.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;

/**
 * 更多操作弹窗的“重新发布”：关闭弹窗，询问是否下架后重新发布
 */
public class ReleaseAgainClickListener implements View.OnClickListener {
    private MyRecommendFragment02 fragment;
    private MyRecommendFragment02.Item item;

    public ReleaseAgainClickListener(MyRecommendFragment02 fragment, MyRecommendFragment02.Item item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // This handler dismisses actionPopup without a null check, since the click comes from
        // inside that popup.
        fragment.actionPopup.dismiss();
        // Action "2" tells the shared confirm dialog this is a re-release; the row's delete button
        // passes "0".
        fragment.showConfirmDialog("2", item.productID);
    }
}

/*
 * "Take down" item of the more-actions popup. It closes the popup, then opens the confirm dialog
 * with type "1" for this product's id.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;

/**
 * 更多操作弹窗的“下架”：关闭弹窗，询问是否下架
 */
public class DisableItemClickListener implements View.OnClickListener {
    private MyRecommendFragment02 fragment;
    private MyRecommendFragment02.Item item;

    public DisableItemClickListener(MyRecommendFragment02 fragment, MyRecommendFragment02.Item item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.actionPopup.dismiss();
        // Type "1" is the code ConfirmClickListener uses for taking a product off the shelf.
        fragment.showConfirmDialog("1", item.productID);
    }
}

/*
 * Asks for confirmation before pinning the product from the more-actions popup.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;

/**
 * 更多操作弹窗的“置顶”：询问是否置顶该商品
 */
public class TopItemClickListener implements View.OnClickListener {
    private MyRecommendFragment02 fragment;
    private MyRecommendFragment02.Item item;

    public TopItemClickListener(MyRecommendFragment02 fragment, MyRecommendFragment02.Item item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 1 pins; the popup stays open until the answer.
        fragment.showTopConfirmDialog(item.productID, 1);
    }
}

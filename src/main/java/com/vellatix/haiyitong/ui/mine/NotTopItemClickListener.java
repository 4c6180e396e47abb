/*
 * Listens for the "unpin" entry in the more-actions popup and asks MyRecommendFragment02 to
 * confirm unpinning this product.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;

/**
 * 更多操作弹窗的“取消置顶”：询问是否取消该商品的置顶
 */
public class NotTopItemClickListener implements View.OnClickListener {
    private MyRecommendFragment02 fragment;
    /**
     * The product whose productID is passed to the confirm dialog.
     */
    private MyRecommendFragment02.Item item;

    public NotTopItemClickListener(MyRecommendFragment02 fragment, MyRecommendFragment02.Item item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 0 unpins; the popup stays open until the answer.
        fragment.showTopConfirmDialog(item.productID, 0);
    }
}

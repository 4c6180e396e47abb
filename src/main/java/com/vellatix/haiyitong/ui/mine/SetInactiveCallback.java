/*
 * Handles the answer to taking a product off the shelf. Both outcomes close the dialog and reset
 * the window alpha. On success the counts are reloaded and the product's row is removed if that
 * row still holds it.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 下架商品的回调。成功后该商品从当前列表移除，并重新加载各状态数量
 */
public class SetInactiveCallback extends AsyncHttpResponseHandler {
    private MyRecommendFragment02 fragment;
    private Dialog dialog;
    /**
     * The row the product occupied when the request was sent.
     */
    private int position;
    /**
     * Checked against the row before removal, since the list may have changed while waiting.
     */
    private String productId;

    public SetInactiveCallback(MyRecommendFragment02 fragment, Dialog dialog, int position, String productId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.productId = productId;
    }

    @Override
    public void onSuccess(String json) {
        dialog.dismiss();
        // Alpha 1f is set on every outcome, including failure, before the answer is parsed.
        fragment.setWindowAlpha(fragment.getActivity(), 1f);
        try {
            Response r = JSON.parseObject(json, Response.class);
            if ("0".equals(r.Status)) {
                ToastUtil.showShort(fragment.getActivity(), "下架成功");
                // Counts reload on success whether or not a row is removed.
                fragment.loadProductCounts();
                // The row is removed only if it still holds this product.
                if (position >= 0 && position < fragment.allItems.size()
                        && productId.equals(fragment.allItems.get(position).productID)) {
                    // For example, a request for row 3 holding product A removes nothing if a
                    // reload has since put product B there.
                    fragment.allItems.remove(position);
                    // The adapter may not exist yet; setItems also closes the popup and refreshes
                    // the rows.
                    if (fragment.productAdapter != null) {
                        fragment.productAdapter.setItems(fragment.allItems);
                    }
                }
            } else {
                ToastUtil.showShort(fragment.getActivity(), "下架失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dialog.dismiss();
        fragment.setWindowAlpha(fragment.getActivity(), 1f);
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }
}

/*
 * Handles the product delete response for MyRecommendFragment02. It dismisses the given dialog on
 * both outcomes. On Status "0" it refreshes both the per-status counts and the current tab's list.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 删除商品的回调。成功后重新加载各状态数量和当前标签的列表
 */
public class DeleteProductCallback2 extends AsyncHttpResponseHandler {
    private MyRecommendFragment02 fragment;
    private Dialog dialog;

    public DeleteProductCallback2(MyRecommendFragment02 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String json) {
        dialog.dismiss();
        try {
            Response r = JSON.parseObject(json, Response.class);
            if ("0".equals(r.Status)) {
                ToastUtil.showShort(fragment.getActivity(), "删除成功");
                // The counts are refreshed first, then the search runs again with the kept
                // searchKeyword. That way the tab shows the same filter, now without the deleted
                // product.
                fragment.loadProductCounts();
                fragment.search(fragment.searchKeyword);
            } else {
                ToastUtil.showShort(fragment.getActivity(), "删除失败");
            }
        } catch (Exception e) {
            // A parse error is only printed, so no toast is shown and nothing is reloaded.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dialog.dismiss();
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }
}

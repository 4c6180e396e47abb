/*
 * Handles the answer to pinning or unpinning a product; on success the list is searched again so
 * the new order shows.
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 置顶 / 取消置顶的回调。成功后重新加载列表，让新的顺序显示出来
 */
public class SetTopCallback extends AsyncHttpResponseHandler {
    private MyRecommendFragment02 fragment;
    /**
     * The status sent with the request; it only chooses the success message.
     */
    private int status;

    public SetTopCallback(MyRecommendFragment02 fragment, int status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void onSuccess(String json) {
        try {
            Response r = JSON.parseObject(json, Response.class);
            if ("0".equals(r.Status)) {
                // status 1 pinned the product, 0 unpinned it.
                ToastUtil.showShort(fragment.getActivity(), status == 1 ? "置顶成功" : "取消成功");
                // Searching with the current keyword keeps the user's filter while fetching the
                // new order.
                fragment.search(fragment.searchKeyword);
            } else {
                ToastUtil.showShort(fragment.getActivity(), "操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }
}

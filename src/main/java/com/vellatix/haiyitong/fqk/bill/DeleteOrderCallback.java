/*
 * Handles the reply to an order delete. The dialog passed in closes on any reply. A resultCode of
 * "0" shows a success toast and reloads the fragment's orders, and any other code shows a failure
 * toast.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 删除订单的回调。成功后按已加载的页数重新加载当前列表
 */
public class DeleteOrderCallback extends AsyncHttpResponseHandler {
    private Fragment_All_Buyer fragment;
    private Dialog dialog;

    public DeleteOrderCallback(Fragment_All_Buyer fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String content) {
        // Dismissed before parsing, so it closes even when the reply does not parse.
        dialog.dismiss();
        try {
            // /order/delOrder reports its outcome in resultCode.
            Response r = JSON.parseObject(content, Response.class);
            if ("0".equals(r.resultCode)) {
                ToastUtil.showShort(fragment.getActivity(), "已删除");
                // The third argument is page times 5 as a string; for example, page = 3 gives
                // "15". The first argument is empty and the status type is the fragment's current
                // one.
                fragment.loadOrders("", fragment.getOrderStatusType(), String.valueOf(fragment.page * 5));
            } else {
                ToastUtil.showShort(fragment.getActivity(), "删除失败");
            }
        } catch (Exception e) {
            // A reply that does not parse is only logged, and neither toast shows.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dialog.dismiss();
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }
}

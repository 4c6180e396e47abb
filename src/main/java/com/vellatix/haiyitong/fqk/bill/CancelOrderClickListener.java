/*
 * Handles the confirm tap of the cancel-order dialog: it closes the dialog, builds a signed
 * request from the order id, the stored member id and type 1, and posts it. A reply with Status
 * "0" shows a success toast, reloads the fragment's orders and refetches its notifications. Any
 * other status shows a failure toast, and a network failure shows a network error. The fragment,
 * order id and dialog are fixed at construction, so one instance serves one dialog.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.LinkedHashMap;

/**
 * 取消订单对话框的确定按钮：关闭对话框并发送取消请求。成功后重新加载列表和小红点
 */
public class CancelOrderClickListener implements View.OnClickListener {
    private Fragment_All_Buyer fragment;
    private String orderId;
    private Dialog dialog;

    public CancelOrderClickListener(Fragment_All_Buyer fragment, String orderId, Dialog dialog) {
        this.fragment = fragment;
        this.orderId = orderId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request, so it closes even if the call fails or never
        // returns.
        dialog.dismiss();
        // Falls back to "0" when no member id is stored, and the request is still sent with it.
        String memberId = Pref.getString(fragment.getActivity(), "MEMBERID", "0");
        // The signed map and the posted params carry the same three values, in the same order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("OrderID", orderId);
        map.put("MemberID", memberId);
        map.put("Type", "1");
        // One timestamp is used both for signing and as the ts parameter, since computing it twice
        // could make them differ.
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.getSign(map, ts);
        RequestParams p = new RequestParams();
        p.put("ts", ts);
        p.put("sign", sign);
        p.put("OrderID", orderId);
        p.put("MemberID", memberId);
        p.put("Type", "1");
        HttpUtil.submit("https://www.orders.example:446/api/Order/CancelOrder", p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    // A body that does not parse is caught and only printed, so no toast appears
                    // in that case.
                    Response r = JSON.parseObject(content, Response.class);
                    if ("0".equals(r.Status)) {
                        ToastUtil.showShort(fragment.getActivity(), "取消订单成功");
                        // The count argument is page × 5, so page 2 sends "10", and the current
                        // status filter is kept.
                        fragment.loadOrders("", fragment.getOrderStatusType(), String.valueOf(fragment.page * 5));
                        // A cancel can change the pending counts, so the dots are fetched again.
                        fragment.loadSystemNotification();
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
        });
    }
}

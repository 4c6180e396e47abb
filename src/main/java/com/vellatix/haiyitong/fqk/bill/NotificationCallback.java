/*
 * Reads the system-message reply and shows pay1Dot only when getIsHasNewPendingPayOrder is the
 * string "true"; any other value hides it. A network failure changes nothing.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.SystemMsgInfo;

/**
 * 订单页面系统通知的回调：有待付款订单时显示待付款标签上的小红点
 */
public class NotificationCallback extends AsyncHttpResponseHandler {
    private MyBillActivity activity;

    public NotificationCallback(MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        // A reply that does not parse leaves the dot as it was.
        try {
            SystemMsgInfo info = JSON.parseObject(content, SystemMsgInfo.class);
            // Comparing from the literal keeps a null flag from throwing and treats it like any
            // value other than "true".
            if ("true".equals(info.getIsHasNewPendingPayOrder())) {
                activity.pay1Dot.setVisibility(View.VISIBLE);
            } else {
                activity.pay1Dot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}

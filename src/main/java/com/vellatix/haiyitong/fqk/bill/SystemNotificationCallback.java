package com.vellatix.haiyitong.fqk.bill;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.SystemMsgInfo;

/**
 * 系统通知的回调：按待付款、待确认订单的有无显示或隐藏宿主页面上的两个小红点
 */
public class SystemNotificationCallback extends AsyncHttpResponseHandler {
    private Fragment_All_Buyer fragment;

    public SystemNotificationCallback(Fragment_All_Buyer fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        // The dots belong to the host activity and are null when its layout lacks them; any
        // parse or lookup failure leaves them as they were.
        try {
            SystemMsgInfo msgInfo = JSON.parseObject(content, SystemMsgInfo.class);
            if ("true".equals(msgInfo.getIsHasNewPendingConfirmOrder())) {
                fragment.payThreeDot.setVisibility(View.VISIBLE);
            } else {
                fragment.payThreeDot.setVisibility(View.GONE);
            }
            if ("true".equals(msgInfo.getIsHasNewPendingPayOrder())) {
                fragment.payOneDot.setVisibility(View.VISIBLE);
            } else {
                fragment.payOneDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}

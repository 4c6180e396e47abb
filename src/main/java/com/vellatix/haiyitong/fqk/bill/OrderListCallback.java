package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 买家订单列表（第一页或按已加载的页数重新加载）的回调
 */
public class OrderListCallback extends AsyncHttpResponseHandler {
    private Fragment_All_Buyer fragment;
    private Dialog dialog;
    private String keyword;

    public OrderListCallback(Fragment_All_Buyer fragment, Dialog dialog, String keyword) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String content) {
        dialog.dismiss();
        try {
            // The reply replaces the whole list; showOrderList decides between rows and the empty
            // placeholder.
            fragment.bills = JSON.parseArray(content, Fragment_All_Buyer.Bill_Iitem.class);
            fragment.showOrderList(fragment.bills, keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first answer has arrived, so becoming visible again no longer needs a load.
        fragment.firstLoad = false;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dialog.dismiss();
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }
}

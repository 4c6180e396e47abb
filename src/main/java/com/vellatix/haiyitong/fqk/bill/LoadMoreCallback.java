/*
 * Handles a next-page reply for the buyer order list. The page is parsed into cachedBills. A
 * non-empty page is appended to bills and shown through the existing adapter, or through
 * showOrderList when there is no adapter yet.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 买家订单下一页的回调，把新的一页追加到已显示的订单后面
 */
public class LoadMoreCallback extends AsyncHttpResponseHandler {
    private Fragment_All_Buyer fragment;
    private Dialog dialog;

    public LoadMoreCallback(Fragment_All_Buyer fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String content) {
        dialog.dismiss();
        try {
            // cachedBills is replaced on each call, so it holds only the last page fetched, while
            // bills holds every order shown.
            fragment.cachedBills = JSON.parseArray(content, Fragment_All_Buyer.Bill_Iitem.class);
            // An empty page means there is nothing more: the list scrolls to its end and says so.
            if (fragment.cachedBills.size() == 0) {
                fragment.listView.setSelection(fragment.listView.getCount());
                ToastUtil.showShort(fragment.getActivity(), "没有新的数据啦");
            } else {
                fragment.bills.addAll(fragment.cachedBills);
                if (fragment.billAdapter != null) {
                    fragment.billAdapter.updateList(fragment.bills);
                } else {
                    // With no adapter yet, showOrderList builds the list from all of bills and
                    // passes an empty keyword.
                    fragment.showOrderList(fragment.bills, "");
                }
            }
        } catch (Exception e) {
            // A reply that does not parse is logged and leaves bills as it was, because the
            // assignment above never ran.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dialog.dismiss();
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }
}

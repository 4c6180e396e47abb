/*
 * Handles the order-list response for IntelligenceDeliverGoodsActivity: it dismisses the dialog,
 * replaces bills with the parsed list, sets hasMore again and shows the orders.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 智能发货订单列表（第一页或按已加载页数重新加载）的回调：关闭加载框，替换订单列表并显示
 */
public class OrdersCallback extends AsyncHttpResponseHandler {
	private IntelligenceDeliverGoodsActivity activity;
	private Dialog dialog;

	public OrdersCallback(IntelligenceDeliverGoodsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		// Dismissed before parsing, so a bad response still closes the dialog; parse errors are
		// caught and printed.
		dialog.dismiss();
		try {
			// Replaces the list, so pages from before this load are dropped.
			activity.bills = JSON.parseArray(json, IntelligenceDeliverGoodsActivity.Bill_Iitem.class);
			// A fresh first page means more pages may follow again.
			activity.hasMore = true;
			// showOrders gets the new list.
			activity.showOrders(activity.bills);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		dialog.dismiss();
		ToastUtil.showShort(activity, "网络错误");
	}
}

/*
 * Handles the answer to a group-buy shipment: closes the dialog, toasts the outcome and reloads
 * the list on success.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 拼团发货的回调。成功后重新加载当前筛选的列表
 */
public class SendResponseHandler extends AsyncHttpResponseHandler {
	private MyRecommendFragment03 fragment;
	private Dialog dialog;

	public SendResponseHandler(MyRecommendFragment03 fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		// The dialog is closed first, whatever the answer holds.
		dialog.dismiss();
		try {
			Response r = JSON.parseObject(json, Response.class);
			// Status "0" means success; any other status toasts a failure.
			if ("0".equals(r.Status)) {
				ToastUtil.showShort(fragment.getActivity(), "发货成功");
				fragment.reloadData();
			} else {
				ToastUtil.showShort(fragment.getActivity(), "发货失败");
			}
		} catch (Exception e) {
			// Unparseable JSON is only logged, with no toast.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		dialog.dismiss();
		ToastUtil.showShort(fragment.getActivity(), "网络错误");
	}
}

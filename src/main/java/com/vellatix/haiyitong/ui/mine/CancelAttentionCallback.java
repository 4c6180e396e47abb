/*
 * Closes the loading dialog on either outcome, then tells the user whether the unfollow worked; a
 * failed request shows a network-error toast instead.
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 取消关注的回调
 */
public class CancelAttentionCallback extends AsyncHttpResponseHandler {
	private MyAttentionActivity activity;

	public CancelAttentionCallback(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		DailogUtil.cancleLoadingDialog();
		// A body that cannot be parsed is only printed, so no toast appears at all.
		try {
			Response r = JSON.parseObject(json, Response.class);
			// Only a Status of exactly "0" counts as success; any other value shows the failure
			// toast.
			if ("0".equals(r.Status)) {
				ToastUtil.showShort(activity, "已取消关注");
			} else {
				ToastUtil.showShort(activity, "取消关注失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		DailogUtil.cancleLoadingDialog();
		ToastUtil.showShort(activity, "网络错误");
	}
}

/*
 * Handles the re-follow request. Status "0" shows the success toast, any other status shows the
 * failure toast, and a network failure shows "网络错误".
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 重新关注买家的回调
 */
public class ConcernBuyerCallback extends AsyncHttpResponseHandler {
	private MyAttentionActivity activity;

	public ConcernBuyerCallback(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			Response r = JSON.parseObject(json, Response.class);
			// A null Status falls into the failure branch; a parse error is only printed, with no
			// toast.
			if ("0".equals(r.Status)) {
				ToastUtil.showShort(activity, "关注成功");
			} else {
				ToastUtil.showShort(activity, "关注失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(activity, "网络错误");
	}
}

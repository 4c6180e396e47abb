/*
 * Reports the result of following a buyer as a toast. A Status of "0" means success, and any other
 * status means failure. A failed request shows a network error.
 */
package com.vellatix.haiyitong.ui.buyer;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 关注买家的回调
 */
public class ConcernCallback extends AsyncHttpResponseHandler {
	private BuyerInfoActivity activity;

	public ConcernCallback(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			Response r = JSON.parseObject(json, Response.class);
			if ("0".equals(r.Status)) {
				ToastUtil.show(activity, "关注成功");
			} else {
				ToastUtil.show(activity, "关注失败");
			}
		} catch (Exception e) {
			// A reply that cannot be parsed stops here and shows no toast.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.show(activity, "网络错误");
	}
}

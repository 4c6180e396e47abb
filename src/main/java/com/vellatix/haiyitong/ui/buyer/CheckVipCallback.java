package com.vellatix.haiyitong.ui.buyer;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;

/**
 * VIP 检测的回调。IsVIP 为 "0" 的会员不是VIP，没有合伙人资格，分享店铺会被拒绝
 */
public class CheckVipCallback extends AsyncHttpResponseHandler {
	private BuyerInfoActivity activity;

	public CheckVipCallback(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			Response r = JSON.parseObject(json, Response.class);
			// isPartner starts true; a check can only take the right away. A failed request
			// leaves it as it is.
			activity.isPartner = activity.isPartner && !"0".equals(r.IsVIP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}

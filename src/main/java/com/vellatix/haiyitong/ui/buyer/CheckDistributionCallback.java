/*
 * Folds the server's distribution-rights answer into BuyerInfoActivity.isPartner, where it is
 * ANDed with the VIP check. Either check can clear the flag on its own, and the order in which the
 * two replies arrive does not change the result.
 */
package com.vellatix.haiyitong.ui.buyer;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;

/**
 * 分销权限检查的回调。Status 不是 "0" 时没有分销（合伙人）资格，分享店铺会被拒绝
 */
public class CheckDistributionCallback extends AsyncHttpResponseHandler {
	private BuyerInfoActivity activity;

	public CheckDistributionCallback(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			Response r = JSON.parseObject(json, Response.class);
			// isPartner starts true; a check can only take the right away.
			activity.isPartner = activity.isPartner && "0".equals(r.Status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}

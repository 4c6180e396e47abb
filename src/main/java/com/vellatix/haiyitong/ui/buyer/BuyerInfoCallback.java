package com.vellatix.haiyitong.ui.buyer;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.entity.BuyerInfo;
import com.vellatix.haiyitong.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 买家信息的回调。返回体为 "0" 时没有买家信息；否则 BuyerInfo 字段里是买家信息，交给页面绑定
 */
public class BuyerInfoCallback extends AsyncHttpResponseHandler {
	private BuyerInfoActivity activity;

	public BuyerInfoCallback(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		// A body of exactly "0" carries no buyer info.
		if (StringUtils.equals("0", json)) {
			return;
		}
		try {
			JSONObject object = JSON.parseObject(json);
			BuyerInfo info = JSON.parseObject(object.getString("BuyerInfo"), BuyerInfo.class);
			if (info == null) {
				return;
			}
			// Kept on the screen for the chat button, which reads the avatar and the name.
			activity.buyerInfo = info;
			BuyerInfoActivity.deliverBuyerInfo(activity, info);
			// The verified mark shows when at least one of the verifications holds.
			if ("true".equals(info.getIsInAbroad()) || "true".equals(info.getIsHaveResidence())
					|| "true".equals(info.getIsHaveCreditCard()) || "true".equals(info.getIsHaveBond())) {
				activity.verifiedView.setVisibility(View.VISIBLE);
			} else {
				activity.verifiedView.setVisibility(View.GONE);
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

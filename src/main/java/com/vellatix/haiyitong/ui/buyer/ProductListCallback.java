/*
 * Handles the first page of the buyer's products. It replaces the list rather than appending to
 * it, records the reported total in itemCount and clears isRefreshing on every outcome.
 */
package com.vellatix.haiyitong.ui.buyer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 买家商品第一页的回调：关闭加载框，用返回的 {count, list} 替换商品列表并显示
 */
public class ProductListCallback extends AsyncHttpResponseHandler {
	private BuyerInfoActivity activity;

	public ProductListCallback(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		// loadProducts shows the one loading dialog that DailogUtil tracks.
		DailogUtil.cancleLoadingDialog();
		try {
			JSONObject response = JSON.parseObject(json);
			int count = response.getIntValue("count");
			// A count of zero or less empties the list.
			if (count <= 0) {
				activity.products.clear();
			} else {
				// The parsed list becomes the new products object, and MoreProductCallback later
				// appends further pages to it.
				activity.products = JSON.parseArray(response.getString("list"), MarketProductInfo.class);
			}
			activity.itemCount = count;
			BuyerInfoActivity.deliverProducts(activity, activity.products);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared whether or not parsing succeeded, so a later pull-down can start a new refresh.
		activity.isRefreshing = false;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		DailogUtil.cancleLoadingDialog();
		// On failure the dialog and the flag are reset as well, in the same way as in onSuccess.
		activity.isRefreshing = false;
		ToastUtil.showShort(activity, "网络错误");
	}
}

/*
 * Handles the next page of the buyer's products: the page is parsed into cachedProducts and then
 * appended to products, the full list the screen shows.
 */
package com.vellatix.haiyitong.ui.buyer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 买家商品下一页的回调：新的一页追加到已显示的商品后面
 */
public class MoreProductCallback extends AsyncHttpResponseHandler {
	private BuyerInfoActivity activity;

	public MoreProductCallback(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			JSONObject response = JSON.parseObject(json);
			// Overwritten for every page, so cachedProducts only ever holds the latest page.
			activity.cachedProducts = JSON.parseArray(response.getString("list"), MarketProductInfo.class);
			// An empty page means there is nothing more; the list is left as it is.
			if (activity.cachedProducts == null || activity.cachedProducts.size() == 0) {
				ToastUtil.showShort(activity, "没有新的数据啦");
			} else {
				activity.products.addAll(activity.cachedProducts);
				// Updating the adapter in place keeps the scroll position.
				if (activity.productAdapter != null) {
					activity.productAdapter.update(activity.products);
				} else {
					// When no adapter exists yet, the whole list is handed to the screen so that
					// it can build one.
					BuyerInfoActivity.deliverProducts(activity, activity.products);
				}
			}
		} catch (Exception e) {
			// A reply that cannot be parsed leaves the shown list as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(activity, "网络错误");
	}
}

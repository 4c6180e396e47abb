/*
 * Parses the pre-release product list into items, keeps them on the fragment and shows them.
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 预发布商品列表的回调：替换列表并显示
 */
public class ProductListCallback extends AsyncHttpResponseHandler {
	private MyRecommendFragment01 fragment;

	public ProductListCallback(MyRecommendFragment01 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String json) {
		try {
			// The list is stored before it is shown; unparseable JSON is only logged and the
			// previous list stays.
			fragment.items = JSON.parseArray(json, MyRecommendFragment01.Item.class);
			fragment.showProducts(fragment.items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A failed request only toasts; the list is untouched.
		ToastUtil.showShort(fragment.getActivity(), "网络错误");
	}
}

/*
 * Handles the pre-release delete response. It cancels the loading dialog tracked by DailogUtil on
 * both outcomes, then parses the body as MyRecommendFragment01.ItemStatus. A lower-case status of
 * "0" shows the success toast and reloads the whole product list.
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 删除预发布商品的回调。成功后重新加载列表
 */
public class DeleteProductCallback extends AsyncHttpResponseHandler {
	private MyRecommendFragment01 fragment;

	public DeleteProductCallback(MyRecommendFragment01 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String json) {
		// deleteProduct shows the one loading dialog that DailogUtil tracks.
		DailogUtil.cancleLoadingDialog();
		try {
			// This endpoint's result uses ItemStatus and its lower-case status field, not
			// Response.Status.
			MyRecommendFragment01.ItemStatus result = JSON.parseObject(json, MyRecommendFragment01.ItemStatus.class);
			if ("0".equals(result.status)) {
				ToastUtil.showShort(fragment.getActivity(), "删除成功");
				// The list is reloaded from the server instead of dropping one row, so the rows
				// match the server after the delete.
				fragment.loadProducts();
			} else {
				ToastUtil.showShort(fragment.getActivity(), "删除失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		DailogUtil.cancleLoadingDialog();
		ToastUtil.showShort(fragment.getActivity(), "网络错误");
	}
}

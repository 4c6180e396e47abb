/*
 * Handles the response for the first page of the group-buy list in MyRecommendFragment03: it
 * dismisses the loading dialog, replaces the fragment's list with the parsed page, shows it and
 * clears isFirstLoad.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.entity.GroupBuyInfo;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 拼团列表第一页的回调：关闭加载框，替换列表并显示
 */
public class ListResponseHandler extends AsyncHttpResponseHandler {
	private MyRecommendFragment03 fragment;
	private Dialog dialog;

	public ListResponseHandler(MyRecommendFragment03 fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		// Dismissed before parsing so that a bad response cannot leave the dialog on screen.
		dialog.dismiss();
		try {
			// The page replaces the list instead of being appended, so any earlier pages are
			// dropped.
			fragment.groupBuyList = JSON.parseArray(json, GroupBuyInfo.class);
			fragment.showGroupBuys(fragment.groupBuyList);
			// Reached only if parsing and showing succeed; an exception leaves isFirstLoad
			// unchanged.
			fragment.isFirstLoad = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		dialog.dismiss();
		ToastUtil.showShort(fragment.getActivity(), "网络错误");
	}
}

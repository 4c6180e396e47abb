/*
 * Appends the next page of MyRecommendFragment03's group buys to groupBuyList, then refreshes the
 * adapter or, if none exists yet, shows the list. An empty page keeps the list unchanged.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.entity.GroupBuyInfo;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 拼团列表下一页的回调：新的一页追加到已显示的拼团后面
 */
public class LoadMoreResponseHandler extends AsyncHttpResponseHandler {
	private MyRecommendFragment03 fragment;
	private Dialog dialog;

	public LoadMoreResponseHandler(MyRecommendFragment03 fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		// Dismissed before parsing; a parse error is caught and printed, leaving the list as it
		// was.
		dialog.dismiss();
		try {
			// cachedGroupBuyList holds only the last page.
			fragment.cachedGroupBuyList = JSON.parseArray(json, GroupBuyInfo.class);
			// An empty page scrolls to the end and says so; the list is left as it is.
			if (fragment.cachedGroupBuyList.size() == 0) {
				fragment.listView.setSelection(fragment.listView.getCount());
				ToastUtil.showShort(fragment.getActivity(), "没有新的数据啦");
			} else {
				// Appended to the full list, which is then passed to setData so the adapter shows
				// every page.
				fragment.groupBuyList.addAll(fragment.cachedGroupBuyList);
				if (fragment.adapter != null) {
					fragment.adapter.setData(fragment.groupBuyList);
				} else {
					fragment.showGroupBuys(fragment.groupBuyList);
				}
			}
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

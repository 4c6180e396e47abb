/*
 * Appends the next page to one of two screens: the constructor used decides whether a chat list or
 * a delivery order list is filled. onSuccess checks which reference is set, parses the page into
 * that screen's item type, and either appends it and refreshes the screen's adapter or, with no
 * adapter yet, shows the combined list. An empty page only shows a toast, and for orders it also
 * clears hasMore.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.List;

/**
 * 下一页的回调，新的一页追加到已显示的列表后面。用于私信列表（ChatFragment）和智能发货的订单列表
 * （IntelligenceDeliverGoodsActivity）；空页表示没有更多数据
 */
public class LoadMoreCallback extends AsyncHttpResponseHandler {
	/**
	 * Set only by the first constructor; a non-null value selects the chat path.
	 */
	private ChatFragment chatFragment;
	/**
	 * Set only by the second constructor and used whenever chatFragment is null.
	 */
	private IntelligenceDeliverGoodsActivity deliverActivity;
	private Dialog dialog;

	public LoadMoreCallback(ChatFragment fragment, Dialog dialog) {
		this.chatFragment = fragment;
		this.dialog = dialog;
	}

	public LoadMoreCallback(IntelligenceDeliverGoodsActivity activity, Dialog dialog) {
		this.deliverActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		// Dismissed before parsing; any parse error is caught and printed, leaving the list as it
		// was.
		dialog.dismiss();
		try {
			if (chatFragment != null) {
				appendChats(json);
			} else {
				appendOrders(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void appendChats(String json) {
		// cachedItems holds only the last page, while items keeps the whole list.
		chatFragment.cachedItems = JSON.parseArray(json, ChatFragment.Item.class);
		if (chatFragment.cachedItems.size() == 0) {
			ToastUtil.showShort(chatFragment.getActivity(), "没有新的数据啦");
		} else {
			// Appended before the adapter refresh, so the adapter is handed the full list.
			chatFragment.items.addAll(chatFragment.cachedItems);
			if (chatFragment.adapter != null) {
				chatFragment.adapter.setData(chatFragment.items);
			} else {
				chatFragment.showList(chatFragment.items);
			}
		}
	}

	private void appendOrders(String json) {
		List<IntelligenceDeliverGoodsActivity.Bill_Iitem> page = JSON.parseArray(json,
				IntelligenceDeliverGoodsActivity.Bill_Iitem.class);
		// loadedBills holds only the last page, while bills keeps every loaded order.
		deliverActivity.loadedBills = page;
		if (page.size() == 0) {
			// Later pulls do not ask again until a refresh.
			deliverActivity.hasMore = false;
			ToastUtil.showShort(deliverActivity, "没有新的数据啦");
		} else {
			// If no adapter exists yet, showOrders builds the list from all bills.
			deliverActivity.bills.addAll(page);
			if (deliverActivity.orderAdapter != null) {
				deliverActivity.orderAdapter.setData(deliverActivity.bills);
			} else {
				deliverActivity.showOrders(deliverActivity.bills);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		dialog.dismiss();
		// The toast uses whichever screen this handler was built for.
		ToastUtil.showShort(chatFragment != null ? chatFragment.getActivity() : deliverActivity, "网络错误");
	}
}

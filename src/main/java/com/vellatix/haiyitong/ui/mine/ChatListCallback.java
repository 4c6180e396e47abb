/*
 * Handles the chat-list response. It dismisses the dialog it was given on both outcomes, then
 * parses the body into ChatFragment.Item rows, stores them in fragment.items and shows them. A
 * parse error is only printed, and the current list stays as it was.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 私信列表第一页的回调：关闭加载框，替换列表并显示
 */
public class ChatListCallback extends AsyncHttpResponseHandler {
	private ChatFragment fragment;
	private Dialog dialog;

	public ChatListCallback(ChatFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		dialog.dismiss();
		try {
			// The items are stored before showList, so the fragment keeps the rows that are on
			// screen.
			fragment.items = JSON.parseArray(json, ChatFragment.Item.class);
			fragment.showList(fragment.items);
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

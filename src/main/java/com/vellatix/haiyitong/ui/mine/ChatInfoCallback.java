package com.vellatix.haiyitong.ui.mine;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;

/**
 * 保存最后一条聊天内容到自己服务器的回调。消息已经由融云发出，这里的结果不影响聊天，只在失败时记录
 */
public class ChatInfoCallback extends AsyncHttpResponseHandler {
	public ChatInfoCallback(ChatAction activity) {
		// The message is already out through RongCloud; nothing on the chat screen waits for this.
	}

	@Override
	public void onSuccess(String json) {
		try {
			Response r = JSON.parseObject(json, Response.class);
			if (!"0".equals(r.Status)) {
				Log.w("ChatAction", "AddChatInfo status " + r.Status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Log.w("ChatAction", "AddChatInfo failed", error);
	}
}

/*
 * Handles the chat screen's popup menu. Only menu_clear is acted on: it clears the local RongIM
 * private history with the partner id read from Pref.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 聊天页面右上角菜单：清空与当前对象的聊天记录
 */
public class ClearMenuListener implements PopupMenu.OnMenuItemClickListener {
	private ChatAction activity;

	public ClearMenuListener(ChatAction activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.menu_clear) {
			// The chat partner is the id ChatAction reads from "Buyer" when it opens.
			String targetId = Pref.getString(activity, "Buyer", null);
			// clearMessages returns whether the clear succeeded; the toast shows only on true.
			if (RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId)) {
				ToastUtil.showShort(activity, "聊天记录已清空");
			}
			// Returning true marks the item as handled even when the clear fails; returning false
			// leaves other items to other handlers.
			return true;
		}
		return false;
	}
}

/*
 * Reacts to changes in the unread message count by storing it and rebuilding the conversation
 * list.
 */
package com.vellatix.haiyitong.ui.mine;

import io.rong.imkit.RongIM;

/**
 * 未读私信数量变化：记下总数，重新读取会话并刷新列表，让有新消息的会话显示出来
 */
public class UnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {
	private ChatFragment fragment;

	public UnreadCountListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMessageIncreased(int count) {
		// The count is stored before reloading, so the reload sees the new value.
		fragment.unreadCount = count;
		fragment.loadConversations();
		// The adapter is null until the list has been set up; then the rows are refreshed.
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}

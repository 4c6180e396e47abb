/*
 * Runs a pull-to-refresh for the private message list.
 */
package com.vellatix.haiyitong.ui.mine;

/**
 * 私信列表下拉刷新：从第一页重新加载并开启未读消息的监听，然后收起刷新和加载更多的提示
 */
public class RefreshRunnable implements Runnable {
	private ChatFragment fragment;

	public RefreshRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refresh();
		// Runs straight after refresh returns, in this order.
		fragment.stopRefreshing();
	}
}

/*
 * Runnable for the chat list pull-up: it asks ChatFragment for the next page, then stops the
 * refresh and load-more indicators.
 */
package com.vellatix.haiyitong.ui.mine;

/**
 * 私信列表上拉加载：请求下一页，然后收起刷新和加载更多的提示
 */
public class LoadMoreRunnable implements Runnable {
	private ChatFragment fragment;

	public LoadMoreRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadNextPage();
		fragment.stopRefreshing();
	}
}

/*
 * Runs a pull-to-refresh for the group-buy list.
 */
package com.vellatix.haiyitong.ui.mine;

/**
 * 拼团列表下拉刷新：重新加载当前筛选的列表，然后收起刷新和加载更多的提示
 */
public class RefreshRunnable2 implements Runnable {
	private MyRecommendFragment03 fragment;

	public RefreshRunnable2(MyRecommendFragment03 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.reloadData();
		// Runs straight after reloadData returns.
		fragment.finishLoading();
	}
}

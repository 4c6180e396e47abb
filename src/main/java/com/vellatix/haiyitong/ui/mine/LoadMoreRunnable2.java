/*
 * Runnable for the group-buy pull-up: it hides the indicator, then loads the next page for the
 * fragment's current status code.
 */
package com.vellatix.haiyitong.ui.mine;

/**
 * 拼团列表上拉加载：收起提示，然后请求当前筛选的下一页
 */
public class LoadMoreRunnable2 implements Runnable {
	private MyRecommendFragment03 fragment;

	public LoadMoreRunnable2(MyRecommendFragment03 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.finishLoading();
		fragment.loadMore(fragment.statusCode);
	}
}

/*
 * Run for the pull-up gesture: starts the next-page request, then hides the indicators straight
 * after.
 */
package com.vellatix.haiyitong.ui.buyer;

/**
 * 上拉加载：请求买家商品的下一页，然后收起刷新和加载更多的提示
 */
public class LoadMoreRunnable implements Runnable {
	private BuyerInfoActivity activity;

	public LoadMoreRunnable(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadMoreProducts();
		activity.stopRefreshAndLoad();
	}
}

/*
 * Run for the pull-down gesture; it sets isRefreshing, which ProductListCallback clears when the
 * first-page reply or failure arrives.
 */
package com.vellatix.haiyitong.ui.buyer;

/**
 * 下拉刷新：从第一页重新加载买家的商品，然后收起刷新和加载更多的提示
 */
public class RefreshRunnable implements Runnable {
	private BuyerInfoActivity activity;

	public RefreshRunnable(BuyerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isRefreshing = true;
		activity.reloadProducts();
		activity.stopRefreshAndLoad();
	}
}

/*
 * Runs a pull-to-refresh for the smart-delivery orders.
 */
package com.vellatix.haiyitong.ui.mine;

/**
 * 智能发货订单列表下拉刷新：从第一页重新加载，然后收起刷新和加载更多的提示
 */
public class RefreshTask implements Runnable {
	private IntelligenceDeliverGoodsActivity activity;

	public RefreshTask(IntelligenceDeliverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// hasMore is reset before reloading, so load-more works again after an earlier end of
		// list.
		activity.hasMore = true;
		activity.refreshOrders();
		activity.finishLoading();
	}
}

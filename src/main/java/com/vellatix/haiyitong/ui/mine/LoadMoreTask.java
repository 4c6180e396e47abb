package com.vellatix.haiyitong.ui.mine;

/**
 * 智能发货订单列表上拉加载：还有数据时请求下一页，然后收起刷新和加载更多的提示
 */
public class LoadMoreTask implements Runnable {
	private IntelligenceDeliverGoodsActivity activity;

	public LoadMoreTask(IntelligenceDeliverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// hasMore turns false once a page comes back empty; a refresh turns it on again.
		if (activity.hasMore) {
			activity.loadMoreOrders(activity.listView, activity.bills.size());
		}
		activity.finishLoading();
	}
}

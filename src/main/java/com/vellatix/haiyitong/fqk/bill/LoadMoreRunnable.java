/*
 * Pull-up task: asks the fragment for the next page, then collapses the load-more footer as soon
 * as loadNextPage returns.
 */
package com.vellatix.haiyitong.fqk.bill;

/**
 * 上拉加载：请求下一页订单，然后收起加载更多的提示
 */
public class LoadMoreRunnable implements Runnable {
    private Fragment_All_Buyer fragment;

    public LoadMoreRunnable(Fragment_All_Buyer fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadNextPage();
        fragment.stopRefreshing();
    }
}

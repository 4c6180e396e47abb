/*
 * Pull-down task: resetAndReload runs first, then stopRefreshing collapses the refresh header as
 * soon as that call returns.
 */
package com.vellatix.haiyitong.fqk.bill;

/**
 * 下拉刷新：清除搜索条件从第一页重新加载，然后收起刷新头
 */
public class RefreshRunnable implements Runnable {
    private Fragment_All_Buyer fragment;

    public RefreshRunnable(Fragment_All_Buyer fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetAndReload();
        fragment.stopRefreshing();
    }
}

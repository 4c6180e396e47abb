/*
 * Runs a pull-to-refresh for the merchant's products on the fragment.
 */
package com.vellatix.haiyitong.ui.mine;

/**
 * 我的商品下拉刷新：重新加载数量和当前标签的列表，然后收起刷新和加载更多的提示
 */
public class RefreshDelayedTask implements Runnable {
    private MyRecommendFragment02 fragment;

    public RefreshDelayedTask(MyRecommendFragment02 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadAll();
        // Called as soon as reloadAll returns, not when its results arrive.
        fragment.stopListLoading();
    }
}

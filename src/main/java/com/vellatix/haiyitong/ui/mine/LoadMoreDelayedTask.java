/*
 * Runnable that first hides the pull-up indicator of MyRecommendFragment02, then requests the next
 * product page for the fragment's current status code and search keyword.
 */
package com.vellatix.haiyitong.ui.mine;

/**
 * 我的商品上拉加载：收起提示，然后按当前标签和搜索词请求下一页
 */
public class LoadMoreDelayedTask implements Runnable {
    private MyRecommendFragment02 fragment;

    public LoadMoreDelayedTask(MyRecommendFragment02 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopListLoading();
        fragment.loadMoreProducts(fragment.statusCode, fragment.searchKeyword);
    }
}

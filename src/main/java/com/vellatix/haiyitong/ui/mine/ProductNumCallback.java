/*
 * Reads the per-status product counts and writes the listed and off-shelf figures into the
 * fragment's two count labels.
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 各状态商品数量的回调：已上架（Pass）和已下架（Invalidation）的数量显示在筛选标签旁，如 "(12)"
 */
public class ProductNumCallback extends AsyncHttpResponseHandler {
    private MyRecommendFragment02 fragment;

    public ProductNumCallback(MyRecommendFragment02 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        try {
            // The count answer is read with the list's Item class, whose Pass and Invalidation
            // fields carry the counts.
            MyRecommendFragment02.Item counts = JSON.parseObject(json, MyRecommendFragment02.Item.class);
            fragment.approvedCount.setText("(" + counts.Pass + ")");
            fragment.offShelfCount.setText("(" + counts.Invalidation + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request leaves both labels with their previous text.
     */
    @Override
    public void onFailure(Throwable error, String content) {
    }
}

/*
 * Handles the answer for the merchant's product list. The loading dialog is closed on both
 * outcomes, the {count, list} answer replaces the fragment's list, and that list is shown filtered
 * by the keywords the request was made with.
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 我的商品列表的回调：关闭加载框，用返回的 {count, list} 替换列表并显示
 */
public class ProductListCallback2 extends AsyncHttpResponseHandler {
    private MyRecommendFragment02 fragment;
    /**
     * The keywords the request used, passed on to showProductList with the result.
     */
    private String keywords;

    public ProductListCallback2(MyRecommendFragment02 fragment, String keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }

    @Override
    public void onSuccess(String json) {
        // Closing the dialog before parsing lets it close even when the JSON is bad.
        dismissLoading();
        try {
            JSONObject object = JSON.parseObject(json);
            // A count of zero or less empties the list.
            if (object.getIntValue("count") <= 0) {
                // Clearing keeps the same list object. For example, {"count":0,"list":[...]} shows
                // an empty list whatever list holds.
                fragment.allItems.clear();
            } else {
                fragment.allItems = JSON.parseArray(object.getString("list"), MyRecommendFragment02.Item.class);
            }
            fragment.showProductList(fragment.allItems, keywords);
            // isFirstLoad turns false only after a successful display; a parse error leaves it as
            // it was.
            fragment.isFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dismissLoading();
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }

    private void dismissLoading() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }
}

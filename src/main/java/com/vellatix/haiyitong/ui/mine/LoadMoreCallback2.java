/*
 * Appends the next page of MyRecommendFragment02's products: the response is an object whose
 * "list" field holds the page, which is added to allItems and handed to the product adapter, or
 * shown through showProductList with the current search keyword when no adapter exists yet. The
 * loading dialog is dismissed on success and failure alike.
 */
package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 我的商品下一页的回调：新的一页追加到已显示的商品后面
 */
public class LoadMoreCallback2 extends AsyncHttpResponseHandler {
    private MyRecommendFragment02 fragment;

    public LoadMoreCallback2(MyRecommendFragment02 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        // Dismissed before parsing, so a bad response still closes the dialog.
        dismissLoading();
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing "list" field gives null, which the check below treats as an empty page.
            fragment.cachedItems = JSON.parseArray(object.getString("list"), MyRecommendFragment02.Item.class);
            // An empty page scrolls to the end and says so; the list is left as it is.
            if (fragment.cachedItems == null || fragment.cachedItems.size() == 0) {
                fragment.listView.setSelection(fragment.listView.getCount());
                ToastUtil.showShort(fragment.getActivity(), "没有新的数据啦");
            } else {
                // cachedItems keeps only the last page, allItems the whole list.
                fragment.allItems.addAll(fragment.cachedItems);
                if (fragment.productAdapter != null) {
                    fragment.productAdapter.setItems(fragment.allItems);
                } else {
                    // Passing the search keyword lets the first display keep the current search.
                    fragment.showProductList(fragment.allItems, fragment.searchKeyword);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dismissLoading();
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }

    /**
     * The dialog may not exist, so it is dismissed only when set.
     */
    private void dismissLoading() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }
}

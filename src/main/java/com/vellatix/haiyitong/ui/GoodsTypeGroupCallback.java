package com.vellatix.haiyitong.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Pref;

import org.apache.commons.lang3.StringUtils;

/**
 * 商品分组的回调：缓存分组数据并记下本次缓存对应的更新日期，然后显示分组
 */
public class GoodsTypeGroupCallback extends AsyncHttpResponseHandler {
    private Fragment_Search fragment;

    public GoodsTypeGroupCallback(Fragment_Search fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String goodsTypeGroupJson) {
        // A blank reply leaves both the cache and the grid unchanged.
        if (StringUtils.isNotBlank(goodsTypeGroupJson)) {
            Pref.putString(fragment.getActivity(), "goodsTypeGroupJson", goodsTypeGroupJson);
            // The cache is stamped with the updateCacheDate current at fetch time, so onCreateView
            // reuses it until that preference changes.
            String cacheDate = Pref.getString(fragment.getActivity(), "updateCacheDate", "");
            Pref.putString(fragment.getActivity(), "goodsTypeGroupJsonCacheDate", cacheDate);
            fragment.showGroupTypes(goodsTypeGroupJson);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}

package com.vellatix.haiyitong.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;

import org.apache.commons.lang3.StringUtils;

/**
 * 分组商品品牌的回调：关闭加载框，按分组编号缓存数据并显示
 */
public class GoodsItemsCallback extends AsyncHttpResponseHandler {
    private Fragment_Search fragment;
    private String groupTypeCode;

    public GoodsItemsCallback(Fragment_Search fragment, String groupTypeCode) {
        this.fragment = fragment;
        this.groupTypeCode = groupTypeCode;
    }

    @Override
    public void onSuccess(String codeJson) {
        // The progress shown by loadGoodsItems is the one loading dialog DailogUtil tracks.
        DailogUtil.cancleLoadingDialog();
        if (StringUtils.isNotBlank(codeJson)) {
            // Stored per group code, e.g. "grpupCode1" for group 1; GroupTypeAdapter and
            // onCreateView read these keys.
            Pref.putString(fragment.getActivity(), "grpupCode" + groupTypeCode, codeJson);
            fragment.showGoodsItems(codeJson);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        DailogUtil.cancleLoadingDialog();
    }
}

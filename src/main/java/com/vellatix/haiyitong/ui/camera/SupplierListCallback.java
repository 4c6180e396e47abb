package com.vellatix.haiyitong.ui.camera;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.List;

/**
 * 代购（供货方）列表的回调：把返回的供货方放进 PreviewActivity.suppliers 并显示列表
 */
public class SupplierListCallback extends AsyncHttpResponseHandler {
    private PreviewActivity activity;

    public SupplierListCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        try {
            List<SearchDistributionInfo> list = JSON.parseArray(json, SearchDistributionInfo.class);
            // suppliers was emptied when the crop result came back; showSuppliers checks that
            // field, so it is filled before the call.
            if (list != null) {
                activity.suppliers.addAll(list);
            }
            activity.showSuppliers(activity.suppliers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showShort(activity, "网络错误");
    }
}

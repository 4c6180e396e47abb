/*
 * Stores the VIP answer in PreviewActivity.loaded. Any IsVIP other than "0", including a missing
 * IsVIP, sets it to true. A reply that cannot be parsed leaves loaded as it was.
 */
package com.vellatix.haiyitong.ui.camera;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Response;

/**
 * 检测会员是否为VIP的回调。IsVIP 为 "0" 时不是VIP，结果记在 PreviewActivity.loaded 中；失败时保持默认的 false
 */
public class VipCheckCallback extends AsyncHttpResponseHandler {
    private PreviewActivity activity;

    public VipCheckCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        try {
            Response r = JSON.parseObject(json, Response.class);
            activity.loaded = !"0".equals(r.IsVIP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}

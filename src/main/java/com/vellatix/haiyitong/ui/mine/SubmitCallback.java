/*
 * Handles the answer to submitting a pre-release product. The answer's Status decides success, and
 * the code passed in chooses between staying on the page emptied for another submit and returning
 * RESULT_OK to the caller.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 提交预发布商品的回调。第一次提交成功后返回上一页；“再次发布”成功后清空页面，留在本页继续发布下一个
 */
public class SubmitCallback extends AsyncHttpResponseHandler {
    private ReadyReleaseActivity activity;
    private Dialog dialog;
    /**
     * Compared with ReadyReleaseActivity.submitAgain; any other value closes the page on success.
     */
    private int code;

    public SubmitCallback(ReadyReleaseActivity activity, Dialog dialog, int code) {
        this.activity = activity;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onSuccess(String json) {
        dialog.dismiss();
        try {
            // The answer is read into the activity's Item class for its Status.
            ReadyReleaseActivity.Item result = JSON.parseObject(json, ReadyReleaseActivity.Item.class);
            if ("0".equals(result.Status)) {
                ToastUtil.showShort(activity, "提交成功");
                if (code == ReadyReleaseActivity.submitAgain) {
                    // clearSlots reads the photo containers, so the slots are emptied after it.
                    activity.clearSlots();
                    // Resets the five photo slots, indexes 0 to 4.
                    for (int i = 0; i < 5; i++) {
                        DeleteConfirmListener2.showEmptySlot(activity, i);
                    }
                    // The slot statuses are cleared last, after every slot is shown empty.
                    activity.slotStatus.clear();
                } else {
                    // RESULT_OK tells the opening screen that a submit succeeded.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                ToastUtil.showShort(activity, "提交失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        dialog.dismiss();
        ToastUtil.showShort(activity, "网络错误");
    }
}

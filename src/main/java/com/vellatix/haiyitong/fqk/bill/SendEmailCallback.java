/*
 * Handles the reply to mailing labels. The constructor's dialog closes on every reply, but
 * fragment.dialog closes only when Status is "0". Success also stores address in preferences.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 发送标签到邮箱的回调。成功时记住这个邮箱并关闭邮箱输入框；失败时输入框保持打开以便重试
 */
public class SendEmailCallback extends AsyncHttpResponseHandler {
    private Fragment_All_Buyer fragment;
    private Dialog dialog;
    private String address;

    public SendEmailCallback(Fragment_All_Buyer fragment, Dialog dialog, String address) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.address = address;
    }

    @Override
    public void onSuccess(String content) {
        dialog.dismiss();
        try {
            Response r = JSON.parseObject(content, Response.class);
            // Success is read from Status here, not from resultCode as in DeleteOrderCallback.
            if ("0".equals(r.Status)) {
                ToastUtil.showShort(fragment.getActivity(), "邮件发送成功，请查收！");
                // Prefilled the next time the label dialog opens.
                Pref.putString(fragment.getActivity(), "send_label_email", address);
                if (fragment.dialog != null) {
                    fragment.dialog.dismiss();
                    // Nulling it after dismissing means a later reply finds nothing to close.
                    fragment.dialog = null;
                }
            } else {
                ToastUtil.showShort(fragment.getActivity(), "邮件发送失败，请重试！");
            }
        } catch (Exception e) {
            // A reply that does not parse is logged; no toast shows and fragment.dialog stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A network failure also leaves fragment.dialog open.
        dialog.dismiss();
        ToastUtil.showShort(fragment.getActivity(), "网络错误");
    }
}

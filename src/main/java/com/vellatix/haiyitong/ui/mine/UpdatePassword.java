/*
 * Lets the user change the login password, then forces a fresh login. onCreate binds the three
 * input fields, and the submit button's click runs changpwd. changpwd validates the input locally
 * and posts a signed request. A reply Status of "0" calls logOut, which overwrites the stored
 * session preferences with empty or default values and opens LoginActivity. Title and layout come
 * from the Base hook overrides at the end.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.InstanceGeTuiUtils;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 修改密码
 */
public class UpdatePassword extends Base {

    /**
     * Current password, new password and its confirmation, in that order; read only when changpwd
     * runs.
     */
    private EditText oldpwd, newpwd01, newpwd02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById returns null if these ids are missing from the view tree set up during
        // super.onCreate, and changpwd would then throw.
        oldpwd = (EditText) findViewById(R.id.ET_oldPwd);
        newpwd01 = (EditText) findViewById(R.id.ET_newPwd01);
        newpwd02 = (EditText) findViewById(R.id.ET_newPwd02);

    }

    /**
     * 修改密码操作
     */
    private void changpwd() {
        // 获取到导入的当前密码和新设置的密码
        String oldPassword = oldpwd.getText().toString();
        String newPassword = newpwd01.getText().toString();
        String okNewPassword = newpwd02.getText().toString();
        // The checks run in order, and the first failure shows one toast and sends nothing. The
        // old password is only checked for emptiness. The new one must be 6 to 18 characters:
        // "abc12" (5) gets passwordError, 19 characters get passwordErrorM, and 6 passes on to the
        // confirmation checks.
        if (TextUtils.isEmpty(oldPassword))
            toast(R.string.nowPasswordError);
        else if (TextUtils.isEmpty(newPassword))
            toast(R.string.newPasswordError);
        else if (newPassword.length() < 6)
            toast(R.string.passwordError);
        else if (newPassword.length() > 18)
            toast(R.string.passwordErrorM);
        else if (TextUtils.isEmpty(okNewPassword))
            toast(R.string.okPasswordError);
        else if (!newPassword.equals(okNewPassword))// 判断新的密码和确认密码是否一致
            toast(R.string.equalsNewPasswordError);
        else {
            String url = "https://api.shop.example:446/api/Account/ChangePassword";
            // This is null if no member id was ever stored; it is signed and sent as is.
            String MemberID = Pref.getString(this, "MEMBERID", null);

            // 封装签名前的参数
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            // LinkedHashMap keeps insertion order, so the signing helper sees MemberID, Password,
            // NewPassword in exactly this sequence.
            params.put("MemberID", MemberID);
            params.put("Password", oldPassword);
            params.put("NewPassword", newPassword);
            // The same timestamp string feeds the signature and is sent as "ts", so both must come
            // from this single call.
            String uuid = CommonUtil.getTimestamp();
            String sign = CommonUtil.createIntnetSign(params, uuid);

            // 发出修改密码请求
            RequestParams entity = new RequestParams();
            entity.put("ts", uuid);
            entity.put("sign", sign);

            // The plain values go into the body alongside the signature computed over them.
            entity.put("MemberID", MemberID);
            entity.put("Password", oldPassword);
            entity.put("NewPassword", newPassword);
            // The dialog is shown before the request, and both callbacks dismiss it before doing
            // anything else.
            final ProgressDialog pd = ProgressDialog.show(this, "", "稍等");
            AsyncHttpUtilClient.post(url, entity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    // 先去掉对话框
                    pd.dismiss();
                    try {
                        // "0" means success, "1" a wrong current password and "2" failure. Any
                        // other Status, or a reply that fails to parse, is silently dropped.
                        Item item = JSON.parseObject(content, Item.class);
                        if ("0".equals(item.Status)) {
                            toast("修改成功，请重新登陆");
                            // logOut finishes this screen, so nothing after this line should touch
                            // the UI.
                            logOut();//重新登陆
                        } else if ("1".equals(item.Status)) {
                            toast("原密码输入错误");
                        } else if ("2".equals(item.Status)) {
                            toast("修改失败");
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A network failure only removes the dialog; no message is shown.
                    pd.dismiss();
                }

            });
        }
    }

    /**
     *  退出登陆
     */
    private void logOut() {
        // Keys are overwritten rather than removed. "lsHasPassword" set to false makes
        // UpdatePasswordActivity ask the server again, and an empty "PAY_PASSWORD" makes
        // UpdatePayPasswordActivity recheck too.
        try {

            Pref.putString(this, "aliyunLoseTime", "");
            Pref.putString(this, "aliyunToken", "");
            Pref.putSBoolean(this, "lsHasPassword", false);
            Pref.putString(this, "ifSetSKUCodeInventoriesSeparately", "");
            /**
             * 清空登录状态和个人信息标记
             */
            Pref.putString(this, "ISLOGIN", "NO");
            Pref.putString(this, "MEMBERID", "");
            Pref.putString(this, "PHONE", "");
            Pref.putString(this, "USERTYPE", "");
            Pref.putString(this, "rongyunToken", "");
            Pref.putString(this, "buyerState", "");
            Pref.putString(this, "loginBuyerSuccess", "");
            Pref.putString(this, "MemberImgURL", "");

            Pref.putString(this, "rongyunToken", "");
            Pref.putString(this, "SENDADDRESS", "");
            Pref.putString(this, "send_label_email", "");
            Pref.putString(this, "PAY_PASSWORD", "");
            Pref.putString(this, "search_recommend_history", "");
            Pref.putString(this, "EMAIL", "");
            Pref.putString(this, "myStateL", "1");
            Pref.putInt(this, "O2OBackgroundFalg", 0);
            Pref.putString(this, "LOGIN_TOKEN", "");
            // The static client id is cleared as well, so it does not outlive the session.
            InstanceGeTuiUtils.clientID = "";
            // 跳转到登录页
            Intent intent = new Intent();
            // The login screen is started first. This screen and any recorded MainActivity are
            // then finished, so Back cannot return into logged-in screens.
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only the submit button id triggers changpwd; any other id falls through to default and does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // 更改密码的提交
            case R.id.password_bottom:

                changpwd();

                break;
            default:
                break;
        }
    }

    /**
     * The overrides below are the Base hooks supplying the title bar flag, the title text and the
     * layout.
     */
    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "设置登录密码";
    }

    @Override
    protected int $getLayout() {
        return R.layout.update_password;
    }

    /**
     * Only Status is mapped from the JSON reply; the field name must match the JSON key for
     * fastjson to fill it.
     */
    public static class Item implements Serializable {
        public String Status;
    }
}

/*
 * Sets a first payment password or changes an existing one. The mode comes from the "flag" string:
 * "1" hides the current-password row and sends an empty old password. Any other value means change
 * mode, which checks for an existing password first. With no cached "PAY_PASSWORD" marker, a
 * server check runs and switches to set mode when Status is "0". A successful change writes the
 * marker and finishes; in set mode it also returns RESULT_OK. Leaving in set mode any other way
 * returns RESULT_OK with a different flag.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改支付密码操作
 */
public class UpdatePayPasswordActivity extends Base {
    private EditText oldpwd, newpwd01, newpwd02;
    /**
     * Taken from the "MEMBERID" preference in initData; it defaults to "", which is then signed
     * and sent.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData runs first because initData branches on flag, and initView must precede
        // initData, which uses the views.
        getIntentData();
        initView();
        initData();
    }

    /**
     * "1" selects set mode. getStringExtra gives null when the extra is absent or not a String, as
     * when UpdatePasswordActivity starts this screen, and null selects change mode.
     */
    private String flag = "";
    private TextView mTxtTitle;
    private LinearLayout mLin1;
    private Button menu_bar_common_btn;

    private void getIntentData() {
        flag = getIntent().getStringExtra("flag");
    }

    private void initView() {
        mTxtTitle = (TextView) findViewById(R.id.title_id);
        oldpwd = (EditText) findViewById(R.id.ET_oldPwd);
        newpwd01 = (EditText) findViewById(R.id.ET_newPwd01);
        newpwd02 = (EditText) findViewById(R.id.ET_newPwd02);
        mLin1 = (LinearLayout) findViewById(R.id.edittext01);
        menu_bar_common_btn = (Button) findViewById(R.id.menu_bar_common_btn);
        // Only the label is set here; initData and the server check decide whether the button
        // shows.
        menu_bar_common_btn.setText("忘记密码？");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_bottom:
                changpwd();
                break;
            default:
                break;
        }
    }

    private void initData() {
        memberId = Pref.getString(this, "MEMBERID", "");
        // Set mode hides the current-password row; the forgot button keeps its layout visibility
        // in this branch.
        if ("1".equals(flag)) {
            mLin1.setVisibility(View.GONE);
            mTxtTitle.setText("设置支付密码");
        } else {
            // PAY_PASSWORD holds only a marker written after a successful request, not the
            // password. Blank (the default, or after logOut) means the server must be asked.
            String payPwdString = Pref.getString(this, "PAY_PASSWORD", "");
            if (StringUtils.isBlank(payPwdString)) {
                checklsHasTransactionPassword();
            } else {
                menu_bar_common_btn.setVisibility(View.VISIBLE);
                mLin1
                        .setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached in every mode, so the forgot button works whenever it is
        // visible.
        menu_bar_common_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UpdatePayPasswordActivity.this,
                        FindPaymentPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    private void checklsHasTransactionPassword() {
        // A GET signed the same way as changpwd, with one timestamp for "sign" and "ts", but only
        // MemberID is signed.
        String url = "https://api.shop.example:446"
                + "/api/Account/ChecklsHasTransactionPassword";
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put("MemberID", memberId);
        String uuid = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(linkedHashMap, uuid);

        RequestParams entity = new RequestParams();
        entity.put("ts", uuid);
        entity.put("sign", sign);
        entity.put("MemberID", memberId);

        AsyncHttpUtilClient.get(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    String status = JsonUtil.getJsonValue(content, "Status");
                    // "0" means no payment password exists. Setting flag to "1" switches changpwd
                    // and goback to set-mode behaviour. Any other Status keeps change mode.
                    if (StringUtils.equals("0", status)) {
                        mLin1.setVisibility(View.GONE);
                        menu_bar_common_btn.setVisibility(View.GONE);
                        mTxtTitle.setText("设置支付密码");
                        flag = "1";
                    } else {
                        mLin1.setVisibility(View.VISIBLE);
                        menu_bar_common_btn.setVisibility(View.VISIBLE);
                        mTxtTitle.setText("修改支付密码");
                    }
                } catch (Exception e) {
                }
            }

            // On failure the screen keeps its change-mode layout and shows nothing.
            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    @Override
    public void back(View v) {
        goback();
    }

    private void goback() {
        // In set mode, leaving without saving returns RESULT_OK with flag true. A successful save
        // returns flag false instead, so the caller can tell the two apart.
        if ("1".equals(flag)) {
            Intent intent = new Intent();
            intent.putExtra("flag", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // System Back goes through goback, so it yields the same result as the title bar back
        // button.
        goback();
    }

    /**
     * 修改密码操作
     */
    private void changpwd() {
        // 获取到导入的当前密码和新设置的密码
        String oldPassword = oldpwd.getText().toString();
        String newPassword = newpwd01.getText().toString();
        String okNewPassword = newpwd02.getText().toString();
        // Change mode needs a current password of at least 6 characters. Set mode ignores the
        // field and sends "". For example, with flag "1", Password is "" in both the signature and
        // the body.
        if (!"1".equals(flag)) {
            if (TextUtils.isEmpty(oldPassword)) {
                toast(R.string.nowPasswordError);
                return;
            } else if (oldPassword.length() < 6) {
                toast(R.string.passwordError);
                return;
            }
        } else {
            oldPassword = "";
        }
        // The same chain as the login password: the new password must be 6 to 18 characters and
        // equal the confirmation, and the first failure toasts and sends nothing.
        if (TextUtils.isEmpty(newPassword))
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
            String url = "https://api.shop.example:446"
                    + "/api/Account/ChangeTransactionPassword";

            // 封装签名前的参数
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("MemberID", memberId);
            params.put("Password", oldPassword);
            params.put("NewPassword", newPassword);
            // One timestamp is used for both the signature and "ts", so they must match.
            String uuid = CommonUtil.getTimestamp();
            String sign = CommonUtil.createIntnetSign(params, uuid);

            // 发出修改支付密码请求
            RequestParams entity = new RequestParams();
            entity.put("ts", uuid);
            entity.put("sign", sign);

            entity.put("MemberID", memberId);
            entity.put("Password", oldPassword);
            entity.put("NewPassword", newPassword);
            // Both callbacks dismiss the dialog.
            final ProgressDialog pd = ProgressDialog.show(this, "", "稍等");
            AsyncHttpUtilClient.post(url, entity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    // 先去掉对话框
                    pd.dismiss();
                    try {
                        String status = JsonUtil.getJsonValue(content, "Status");
                        if ("0".equals(status)) {
                            // Writing the marker makes initData skip the server check next time.
                            Pref.putString(UpdatePayPasswordActivity.this, "PAY_PASSWORD", "PAY_PASSWORD");
                            // flag is read when the reply arrives, so it reflects any switch made
                            // by checklsHasTransactionPassword.
                            if (!"1".equals(flag)) {
                                toast("密码修改成功！");
                            } else {
                                toast("密码设置成功！");
                                Intent intent = new Intent();
                                intent.putExtra("flag", false);
                                // setResult runs before finish so the result reaches the caller.
                                setResult(RESULT_OK, intent);
                            }

                            finish();
                        } else if ("1".equals(status)) {
                            // "1" means a wrong current password and "2" failure; other statuses
                            // or parse errors are silent, and the screen stays open.
                            toast("当前密码输入错误");
                        } else if ("2".equals(status)) {
                            toast("修改失败");
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A network failure only removes the dialog.
                    pd.dismiss();
                }

            });
        }
    }


    /**
     * The overrides below are the Base hooks supplying the title bar flag, default title text and
     * layout.
     */
    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "修改支付密码";
    }

    @Override
    protected int $getLayout() {
        return R.layout.update_pay_password;
    }
}

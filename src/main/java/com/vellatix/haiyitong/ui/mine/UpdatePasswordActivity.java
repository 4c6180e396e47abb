/*
 * Shows the password settings menu, with a login-password row that appears only once the account
 * is known to have one. That fact comes from the cached "lsHasPassword" preference, or, when it is
 * false, from a server check. A positive server reply is cached back into the preference. Tapping
 * a row opens UpdatePassword or UpdatePayPasswordActivity.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * 密码设置
 */
public class UpdatePasswordActivity extends Base implements View.OnClickListener {

    /**
     * The login row starts in whatever visibility the layout gives it, and initDate or the server
     * reply changes it.
     */
    private LinearLayout mLinEditLoginPassword, mLinEditPayPassword;
    private View mViewLine;

    /**
     * Read once from the cached preference in initDate and forwarded to UpdatePassword as a
     * boolean extra.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initDate and initClick dereference the views it looks
        // up.
        initView();
        initDate();
        initClick();
    }

    private void initClick() {
        mLinEditLoginPassword.setOnClickListener(this);
        mLinEditPayPassword.setOnClickListener(this);
    }

    private void initView() {
        mLinEditLoginPassword = (LinearLayout) findViewById(R.id.lin_edit_login_password);
        mLinEditPayPassword = (LinearLayout) findViewById(R.id.lin_edit_pay_password);
        mViewLine = findViewById(R.id.view_line);
    }

    private void initDate() {
        // If the cached value is true, the row and divider are shown with no request. If it is
        // false (the default, and the value logOut writes), the server is asked.
        flag = Pref.getBoolean(this, "lsHasPassword", false);
        if (!flag) {
            ChecklsHasPassword();
        } else {
            mLinEditLoginPassword.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
        }
    }

    public void ChecklsHasPassword() {
        // mHttpClient and memberId come from Base; the reply arrives in onHttpSuccess or
        // onHttpFail, keyed by url.
        HttpServiceOther.ChecklsHasPassword(mHttpClient, memberId, this, null);
    }

    @Override
    public void onHttpSuccess(String url, String content, String param) {
        super.onHttpSuccess(url, content, param);
        // The Base callbacks are shared by every request, so the reply is matched by its url
        // before it is parsed.
        if (url.equals("https://net.shopapp.example:446/api/Account/ChecklsHasPassword")) {
            try {
                Item item = JSON.parseObject(content, Item.class);
                // Only "0" hides the row. A missing IsHasPwd is null, and StringUtils.equals("0",
                // null) is false, so the row is shown and true is cached. A parse failure is
                // caught and changes nothing.
                if (StringUtils.equals("0", item.IsHasPwd)) {
                    mLinEditLoginPassword.setVisibility(View.GONE);
                } else {
                    mLinEditLoginPassword.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    Pref.putSBoolean(this, "lsHasPassword", true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onHttpFail(String url, String messge, String param) {
        super.onHttpFail(url, messge, param);
        // Any failed request, whatever its url, shows the same generic toast.
        ToastUtil.showShort(this, "网络错误");
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "密码设置";
    }

    @Override
    protected int $getLayout() {
        return R.layout.updatepassword_activity;
    }

    @Override
    public void onClick(View v) {
        // There is no default case, so taps on other views are ignored.
        switch (v.getId()) {
            case R.id.lin_edit_login_password:
                Intent intent = new Intent(UpdatePasswordActivity.this, UpdatePassword.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            case R.id.lin_edit_pay_password:
                startActivity(new Intent(UpdatePasswordActivity.this, UpdatePayPasswordActivity.class));
                break;
        }
    }


    /**
     * Only IsHasPwd is read here; the names must match the JSON keys.
     */
    public static class Item implements Serializable {
        public String IsHasPwd;
        public String Status;
    }
}

/*
 * Lets the user enter an account number for the account type passed in the launching Intent and
 * checks that the member exists with a signed POST. On a status of "0" it forwards the member's
 * details and the same type to PresentApplicationActivity. onCreate binds the views, reads
 * accountType, sets the title from it and only then wires the confirm button, because initTitle
 * needs both title_id and accountType in place.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.UserEntity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 海易通账户 云收货站账户
 */
public class CheckMemberActivity extends Base implements View.OnClickListener {
    private EditText mET_numbe;
    private TextView title_id;
    private Button mBtn_confirm;
    /**
     * Set from the "accountType" extra, which replaces this default and may be null; "1" picks the
     * first title and any other value, null included, picks the second.
     */
    private String accountType = "";      //1,海易通账户，2.云收货站账户
    /**
     * Holds the last number typed; loadCheckMember reads it for both the signature and the
     * request.
     */
    private String account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initintent();
        initTitle();
        initdata();
    }

    private void initTitle() {
        // StringUtils.equals accepts null, so a missing extra falls through to the else branch
        // instead of throwing.
        if (StringUtils.equals("1", accountType)) {
            title_id.setText("转到海易通账户");
        } else {
            title_id.setText("转到云收货站账户 ");
        }
    }

    private void initdata() {
        mBtn_confirm.setOnClickListener(this);
    }

    private void initintent() {
        accountType = getIntent().getStringExtra("accountType");
    }

    private void initview() {
        mET_numbe = (EditText) findViewById(R.id.ET_account_numbe);
        title_id = (TextView) findViewById(R.id.title_id);
        mBtn_confirm = (Button) findViewById(R.id.Btn_confirm);
    }

    @Override
    protected String $getTitle() {
        return null;
    }

    @Override
    protected int $getLayout() {
        return R.layout.girokonto;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Btn_confirm:
                account = mET_numbe.getText().toString();
                // isBlank also rejects whitespace-only input, so "   " shows the prompt and sends
                // no request.
                if (StringUtils.isBlank(account)) {
                    toast("请输入账号");
                } else {
                    loadCheckMember();
                }
                break;
        }
    }

    /**
     * 查询其他海易通账户或云收货站账户
     */
    private void loadCheckMember() {
        String url = "https://net.service.example:446/api/Account/CheckMember";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("Account", account);
        map.put("AccountType", accountType);
        String ts = CommonUtil.getTimestamp();
        // The signature covers Account then AccountType in insertion order, which the
        // LinkedHashMap keeps, plus ts; the same ts and values are sent beside it.
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("Account", account);
        params.put("AccountType", accountType);
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        final Dialog loading = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String content) {
                loading.dismiss();
                UserEntity info = JSON.parseObject(content, UserEntity.class);
                // Status "0" means the member was found; any other status shows the not-found
                // message and stays on this screen.
                if ("0".equals(info.getStatus())) {
                    intent(info);
                } else {
                    toast("用户不存在 ");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure only closes the dialog; the user gets no message.
                loading.dismiss();
            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    private void intent(UserEntity info) {
        // Packs the four looked-up fields into a JSON-shaped string under "uInfo" for the next
        // screen.
        String uInfo = "{\"MemberID\":\"" + info.getMemberID() + "\",\"AvatarPic\":\"" + info.getAvatarPic() + "\",\"Mobile\":\"" + info.getMobile() + "\",\"MemberNickName\":\"" + info.getMemberNickName() + "\"," + "}";
        Intent intent = new Intent();
        intent.putExtra("uInfo", uInfo);
        intent.putExtra("accountType", accountType);
        intent.setClass(this, PresentApplicationActivity.class);
        startActivity(intent);
    }
}

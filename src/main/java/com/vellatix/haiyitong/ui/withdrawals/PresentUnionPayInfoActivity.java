/*
 * Collects bank-card withdrawal details, checks them, asks for the transaction password and
 * submits the withdrawal. On creation it fills the amount and balance from the launching intent,
 * fetches the bank list and, when no local marker exists, asks the server whether a transaction
 * password is set. Submitting runs submit, then dialogPassword, then
 * checkIsTransactionPasswordRight, then withDrawal, and each step starts the next only on success.
 * The fields dialog and dialogNote are shared by these steps and closed at the end. Picks from the
 * account history, the bank dialog and the comment editor come back through onActivityResult or
 * the list click handler and fill the form.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.BankBaseAdapter;
import com.vellatix.haiyitong.entity.AccountInfo;
import com.vellatix.haiyitong.entity.BankInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 提现页面
 */
public class PresentUnionPayInfoActivity extends Base implements View.OnClickListener {
    private EditText mAccountName;        //账户姓名
    private EditText mCardAccount;        // 户号
    private TextView mcardName;            //开户银行
    private EditText mWithDrawalsMoney;    //输入提现金额  
    private TextView mMybalance;            //我的余额
    private ImageView mInfoImg;            // 获取账户信息
    private Button mBtnSubmit;            //提交
    /**
     * Both come as strings from the launching intent; canWithdrawAmount is parsed as a double in
     * submit, so it must hold a number.
     */
    private String amount, canWithdrawAmount;
    /**
     * Sent in the withdrawal JSON and passed to the success screen; nothing here changes it.
     */
    private String type = "1";

    /**
     * Snapshot of the form, taken again on every submit.
     */
    private String accountName;
    private String cardAccount;
    private String cardName;
    private String inputAmount;

    /**
     * Bank last picked in the bank dialog; only its name reaches the form and the request.
     */
    private BankInfo bankInfoObj;
    /**
     * Empty until loadBackList succeeds; each successful reply replaces the whole list.
     */
    private List<BankInfo> bankInfos = new ArrayList<BankInfo>();

    private Dialog dialogWh;
    /**
     * Account picked from history (request 201); submit compares the form against it to decide
     * whether mAID is sent.
     */
    private AccountInfo history_model;

    /**
     * Holds only the marker read from Pref, never the password typed in the dialog.
     */
    private String payPassword;

    ViewGroup.LayoutParams para;

    /**
     * Id of the account picked from history; stays empty until one is picked.
     */
    private String mAID = "";

    //备注信息
    private LinearLayout lin_common;
    private TextView txt_comments;
    /**
     * Sent with the withdrawal and edited through EditTextActivity (request 208).
     */
    private String comments = "";

    private CheckBox mPrivateAccount;  //对私账户
    private CheckBox mPublicAccount;    //对公账户
    private LinearLayout mLLPrivateAccount;  //对私转帐模块
    private LinearLayout mLLPublicAccount;   //对公转帐模块
    /**
     * Changed only by the two row click handlers in onClick.
     */
    private int tradeAccounttype = 0;  //转帐类型,0私账户，1公账户 默认是0私

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        getData();
        loadBackList();
        initEvent();
    }

    private void getData() {
        //本地取密码  
        payPassword = Pref.getString(PresentUnionPayInfoActivity.this, "PAY_PASSWORD", "");
        if (StringUtils.isBlank(payPassword))
            checklsHasTransactionPassword();
    }

    /**
     * 检查是否有设置密码
     */
    private void checklsHasTransactionPassword() {
        // MemberID goes into the signed map and is also sent as a plain parameter with ts and
        // sign; the reply is written to Pref so submit can read it later without waiting.
        String url = "https://api.payportal.example:446/api/Account/ChecklsHasTransactionPassword";

        LinkedHashMap map = new LinkedHashMap();
        map.put("MemberID", memberId);

        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        String contentBody = sign;
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", contentBody);
        params.put("MemberID", memberId);

        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    //Status为1时记录已设置密码，为0时清除
                    String Status = JsonUtil.getJsonValue(content, "Status");
                    // Status 1 stores a fixed non-blank marker, status 0 clears it; any other
                    // status, or a parse error, leaves the stored value as it was.
                    if (StringUtils.equals("1", Status)) {
                        Pref.putString(PresentUnionPayInfoActivity.this, "PAY_PASSWORD", "PAY_PASSWORD");
                    } else if (StringUtils.equals("0", Status)) {
                        Pref.putString(PresentUnionPayInfoActivity.this, "PAY_PASSWORD", "");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }

        };
        AsyncHttpUtilClient.get(url, params, asyncHttpResponseHandler);
    }

    private void loadBackList() {
        String url = "https://api.payportal.example:446/api/Utility/GetBankList";
        // Signed with an empty parameter map, so only ts and sign are sent.
        LinkedHashMap map = new LinkedHashMap();
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                try {
                    // A blank reply keeps the previous list, and a parse failure shows a toast and
                    // keeps it too.
                    if (StringUtils.isNotBlank(json)) {
                        bankInfos = JSON.parseArray(json, BankInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("获取银行列表失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        };
        AsyncHttpUtilClient.get(url, params, asyncHttpResponseHandler);
    }

    private void initView() {
        mAccountName = (EditText) findViewById(R.id.accountName);
        mCardAccount = (EditText) findViewById(R.id.cardAccount);
        mcardName = (TextView) findViewById(R.id.cardName);
        mWithDrawalsMoney = (EditText) findViewById(R.id.withDrawalsMoney);
        mMybalance = (TextView) findViewById(R.id.mybalance);
        txt_comments = (TextView) findViewById(R.id.txt_comments);
        mInfoImg = (ImageView) findViewById(R.id.infoImg);
        mBtnSubmit = (Button) findViewById(R.id.submitBtn);
        mPrivateAccount = (CheckBox) findViewById(R.id.cb_private);
        mPublicAccount = (CheckBox) findViewById(R.id.cb_public);
        mLLPrivateAccount = (LinearLayout) findViewById(R.id.ll_cb_private);
        mLLPublicAccount = (LinearLayout) findViewById(R.id.ll_cb_public);
        lin_common = (LinearLayout) findViewById(R.id.lin_common);
        // Private checked by default, matching tradeAccounttype 0.
        mPrivateAccount.setChecked(true);
        mPublicAccount.setChecked(false);
    }

    private void initData() {
        amount = getIntent().getStringExtra("amount");
        canWithdrawAmount = getIntent().getStringExtra("canWithdrawAmount");
        // The card text is handed to CommonUtil.bankCardNumAddSpace; submit removes blanks before
        // comparing or sending the number.
        CommonUtil.bankCardNumAddSpace(mCardAccount);
        CommonUtil.checkMoneyToDouble(mWithDrawalsMoney);

        // The input starts with the full amount from the intent, while the balance label shows
        // canWithdrawAmount.
        mWithDrawalsMoney.setText(amount);
        mMybalance.setText(canWithdrawAmount);
    }

    private void initEvent() {
        mcardName.setOnClickListener(this);
        lin_common.setOnClickListener(this);
        mInfoImg.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mLLPrivateAccount.setOnClickListener(this); //对私
        mLLPublicAccount.setOnClickListener(this);  //对公
    }

    @Override
    protected String $getTitle() {
        return "提现申请";
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected int $getLayout() {
        return R.layout.withdrawals_unionpay;
    }

    public void submit() {
        // Starts true and turns false if any form field differs from the picked history account.
        boolean setMaidFlag = true;         //为 true则上传maid   为false则不上传maid

        accountName = mAccountName.getText().toString().trim();
        cardAccount = mCardAccount.getText().toString().trim();
        cardName = mcardName.getText().toString().trim();
        inputAmount = mWithDrawalsMoney.getText().toString().trim();

        if (history_model != null && !accountName.equals(history_model.getCardHolder()))
            setMaidFlag = false;
        // The card text is stripped of blanks before comparing, so "1234 5678" in the form matches
        // a stored "12345678".
        if (history_model != null && !StringUtil.removeBlankString(cardAccount).equals(history_model.getCardNumber()))
            setMaidFlag = false;
        if (history_model != null && !cardName.equals(history_model.getBankName()))
            setMaidFlag = false;

        // Checks run in this order and the first failure shows its toast and stops the submit.
        if (StringUtils.isBlank(inputAmount))
            toast(R.string.withdrawlsNullError);
        else if (Double.parseDouble(inputAmount) > (Double.parseDouble(canWithdrawAmount)))
            toast(R.string.withdrawlsError);
        else if (Double.parseDouble(inputAmount) <= 10)
            toast("金额超过10元可提现!");
        else if (StringUtils.isBlank(accountName))
            toast(R.string.accountBandnameError);
        else if (StringUtils.isBlank(cardAccount))
            toast(R.string.cardAccountError);
        else if (StringUtils.isBlank(cardName))
            toast(R.string.selectBank);
        else {
            // Read again here because checklsHasTransactionPassword answers asynchronously and may
            // have updated the marker after onCreate.
            payPassword = Pref.getString(PresentUnionPayInfoActivity.this, "PAY_PASSWORD", "");
            if (StringUtils.isBlank(payPassword)) {
                Intent intent = new Intent(this, UpdatePayPasswordActivity.class);
                intent.putExtra("flag", "1");
                // With no marker the user is sent to set a password; the 202 result handled in
                // onActivityResult may close this screen.
                startActivityForResult(intent, 202);
            } else {
                // The number is sent without blanks, so "1234 5678" becomes "12345678".
                cardAccount = StringUtil.removeBlankString(cardAccount);

                AccountInfo info = new AccountInfo();
                info.setMemberId(memberId);
                info.setTradeAccounttype(tradeAccounttype);
                info.setAmount(inputAmount);
                info.setType(type);
                // Maid is attached only when the form still matches the history account exactly.
                if (setMaidFlag)
                    info.setMaid(mAID);
                info.setCardHolder(accountName);
                info.setCardNumber(cardAccount);
                info.setBankName(cardName);
                info.setComments(comments);

                // This JSON string is what withDrawal signs and posts, so it is fixed before the
                // password is asked.
                String withDrawalInfo = JSON.toJSONString(info);

                dialogPassword(withDrawalInfo);
            }
        }
    }

    /**
     * 检查是否密码正确
     */
    private void checkIsTransactionPasswordRight(String password, final String withDrawalInfo) {
        String url = "https://api.payportal.example:446/api/Account/CheckIsTransactionPasswordRight";

        // The password goes into the signed map and is also sent as a parameter, so the signature
        // covers it.
        LinkedHashMap map = new LinkedHashMap();
        map.put("MemberID", memberId);
        map.put("Password", password);

        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        String contentBody = sign;
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", contentBody);
        params.put("MemberID", memberId);
        params.put("Password", password);

        // Stored in the shared field; it is closed here on a wrong password, an error or a network
        // failure, and otherwise by withDrawal.
        dialog = DailogUtil.showLoadingDialog(this, "请稍后...");

        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    //Status为0时密码正确，继续提现
                    String Status = JsonUtil.getJsonValue(content, "Status");
                    // Here status 0 means the password is correct, the opposite of the status 1
                    // used by checklsHasTransactionPassword to mean a password is set.
                    if (StringUtils.equals("0", Status)) {
                        // The loading dialog stays open while the withdrawal request runs.
                        withDrawal(withDrawalInfo);
                    } else {
                        toast("密码错误");
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    toast("提现失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dialog.dismiss();
                toast("网络异常，请稍后重试");
            }

        };
        AsyncHttpUtilClient.post(url, params, asyncHttpResponseHandler);
    }

    private void withDrawal(String withDrawalInfo) {
        String url = "https://mobile.payportal.example:446/account/withDrawal";
        LinkedHashMap map = new LinkedHashMap();
        // The whole JSON string is one signed parameter under withDrawalInfo.
        map.put("withDrawalInfo", withDrawalInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        String contentBody = sign;
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", contentBody);
        params.put("withDrawalInfo", withDrawalInfo);
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    // Both dialogs close before the reply is parsed, which relies on
                    // dialogPassword and checkIsTransactionPasswordRight having created them
                    // earlier.
                    dialogNote.dismiss();
                    dialog.dismiss();
                    Response res = JSON.parseObject(content, Response.class);
                    // resultCode "0" opens WithdrawlsSuccessActivity with type and finishes this
                    // screen, so Back does not return to the filled form.
                    if ("0".equals(res.resultCode)) {
                        Intent intent = new Intent();
                        intent.putExtra("type", type);
                        intent.setClass(PresentUnionPayInfoActivity.this, WithdrawlsSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else toast("" + res.resultMsg);
                } catch (Exception e) {
                    toast("提现失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Only the loading dialog closes on a network failure; the password dialog stays
                // open so the user can press save again.
                toast("网络错误");
                dialog.dismiss();
            }

        };
        AsyncHttpUtilClient.post(url, params, asyncHttpResponseHandler);
    }

    /**
     * Password field of the current dialog, read by its save listener.
     */
    EditText mEdit;
    Dialog dialog = null;
    Dialog dialogNote = null;

    private void dialogPassword(final String withDrawalInfo) {
        // Each call builds a new dialog and replaces dialogNote, which withDrawal later closes.
        dialogNote = DailogUtil.CommonDialog_input(PresentUnionPayInfoActivity.this, R.layout.input_password);

        mEdit = (EditText) dialogNote.findViewById(R.id.edit_password);
        // Masks the typed characters.
        mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        Button Cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
        dialogNote.show();
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNote.dismiss();
            }
        });
        Button save = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed; only an empty or whitespace-only value is refused
                // before the server check.
                final String password = mEdit.getText().toString();
                if (StringUtils.isBlank(password))
                    toast("密码不能为空");
                else
                    checkIsTransactionPasswordRight(password, withDrawalInfo);
            }
        });
    }

    private void seleteBank() {
        View viewWh = View.inflate(PresentUnionPayInfoActivity.this, R.layout.bank_listview, null);
        ListView listView = (ListView) viewWh.findViewById(R.id.dialog_listview_LV);
        // The adapter wraps the current bankInfos, so if the bank list has not arrived yet the
        // dialog shows an empty list.
        final BankBaseAdapter adapter = new BankBaseAdapter(PresentUnionPayInfoActivity.this, bankInfos);
        listView.setAdapter(adapter);
        dialogWh = new Dialog(PresentUnionPayInfoActivity.this, R.style.common_dialog);
        dialogWh.setContentView(viewWh);
        dialogWh.setCanceledOnTouchOutside(true);
        dialogWh.show();

        para = viewWh.getLayoutParams();
        // With more than 10 banks the dialog height is set to 451 dp; 10 or fewer keep the
        // layout's own height.
        if (bankInfos.size() > 10) {
            para.height = Pref.dip2px(PresentUnionPayInfoActivity.this, 451);
            viewWh.setLayoutParams(para);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                bankInfoObj = (BankInfo) adapter.getItem(position);
                // The bank name text is what submit reads as cardName.
                mcardName.setText(bankInfoObj.getBankName());
                dialogWh.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Only RESULT_OK results are handled; cancelled screens leave the form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // From GetAccountActivity; only a "click" flag fills the form and stores
                    // history_model and mAID for the comparison in submit.
                    String flag = mIntent.getStringExtra("flag");
                    if ("click".equals(flag)) {
                        history_model = (AccountInfo) mIntent.getExtras().getSerializable("accountInfo");
                        mAID = history_model.getMaid();
                        mAccountName.setText(history_model.getCardHolder());
                        mCardAccount.setText(history_model.getCardNumber());
                        mcardName.setText(history_model.getBankName());
                    }
                    break;
                case 202:
                    // From UpdatePayPasswordActivity; a true "flag" closes this screen, and false
                    // keeps the form open.
                    boolean flagChengenPwd = mIntent.getBooleanExtra("flag", false);
                    if (flagChengenPwd) finish();
                    break;
                case 208:
                    // From EditTextActivity; the edited text comes back under "dataConent" and is
                    // shown and sent with the withdrawal.
                    comments = mIntent.getExtras().getString("dataConent");
                    txt_comments.setText(comments);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, mIntent);
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent, used by whichever branch launches a screen.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.cardName:
                if (!CommonUtil.isFastDoubleClick(2))
                    seleteBank();
                break;
            case R.id.infoImg:
                // Flag "1" is passed to GetAccountActivity; the chosen account returns as request
                // 201.
                intent.putExtra("bankCardOrAlipayFlag", "1");
                intent.setClass(PresentUnionPayInfoActivity.this, GetAccountActivity.class);
                startActivityForResult(intent, 201);
                break;
            case R.id.lin_common:
                intent.putExtra("hint", "请输入备注信息");
                intent.putExtra("content", comments);
                intent.putExtra("title", "备注");
                intent.setClass(PresentUnionPayInfoActivity.this, EditTextActivity.class);
                startActivityForResult(intent, 208);
                break;
            case R.id.submitBtn:
                if (!CommonUtil.isFastDoubleClick(2))
                    submit();
                break;
            case R.id.ll_cb_private:
                // Tapping the row that is already checked does nothing, so exactly one of the two
                // boxes stays checked and tradeAccounttype matches it.
                if (!mPrivateAccount.isChecked()) {
                    tradeAccounttype = 0;
                    mPrivateAccount.setChecked(true);
                    mPublicAccount.setChecked(false);
                }
                break;
            case R.id.ll_cb_public:
                if (!mPublicAccount.isChecked()) {
                    tradeAccounttype = 1;
                    mPublicAccount.setChecked(true);
                    mPrivateAccount.setChecked(false);
                }
                break;
        }
    }
}

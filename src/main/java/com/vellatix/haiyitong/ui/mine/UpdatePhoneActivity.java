/*
 * Lets a user either bind a phone number to the account or replace the bound one, and the flow is
 * picked from a stored PHONE preference and an intent flag. Requesting a code validates the number
 * for the chosen country, generates a random code and asks the server whether the mobile is free;
 * the reply triggers an SMS carrying that code. Only after the SMS succeeds does the activity
 * remember the phone and code and start a 60-second countdown. Submitting compares the typed phone
 * and code with those remembered values, then calls ChangeMobile or BindPhone, going through
 * CheckIsBuyer first when a recommendation code is typed. The chosen country sets scode, mCcode
 * and countryType, which shape validation, the SMS number and the request fields.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.m7.imkfsdk.KfStartHelper;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.NumberHelper;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.FloatDragView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 更改电话号码
 *
 */
public class UpdatePhoneActivity extends Base implements
        View.OnClickListener {
    private TextView mTxtTitle;
    private TextView old_phone;
    private String HIDE_CODE = "9527";
    private EditText mETPhone; // 电话号码
    private EditText mETCode; // 验证码
    private EditText mETInvitationcode; // 推荐码
    private TextView mTxtgetCode;
    /**
     * Phone the last successful SMS went to; suBmit rejects a typed phone that differs, so editing
     * the number after requesting a code forces a new code.
     */
    private String mRegNum;
    /**
     * Code carried by that SMS; like mRegNum it is set only in the SMS success handler and
     * compared with the typed code in suBmit.
     */
    private String mCodeNum;
    private String err0 = "请输入手机号";
    private String err1 = "手机号已存在！";
    private String err2 = "请输入正确的手机号！";
    private String pwd;
    /**
     * True when Pref holds a non-blank PHONE; true leads to ChangeMobile without a password, false
     * to BindPhone with a required password.
     */
    private boolean isBindOrUpdate;
    private EditText mEtPassword;
    private boolean registerJumpFlag;
    /**
     * Re-read from the invitation field on every submit; empty binds directly, anything else is
     * checked by CheckIsBuyer first.
     */
    private String promotionMemberID = "";
    /**
     * 60-second countdown created in iniDate, started only after an SMS succeeds and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private RelativeLayout mRelCode;
    private RelativeLayout mRelPassword;
    private RelativeLayout mRelInvitationCode;
    /**
     * Intent flag tested before isBindOrUpdate in iniDate, so it decides the layout; it also
     * decides what happens after a successful bind and on leaving the screen.
     */
    private boolean isBindOrUpdateThree = false;
    /**
     * Shared across callbacks: getVerificationCode sets it before the availability request, and
     * onHttpSuccess, CheckIsBuyer and ChangeMobile read it later.
     */
    private String inputPhone;
    private TextView mTextInfo;
    private boolean isShowSelectRole = true;
    /**
     * "1" when mCcode is "1", otherwise "2"; sent inside the SMS condition.
     */
    private String countryType = "1";
    /**
     * Dial prefix returned by SelectCountryActivity; it is prefixed to the SMS number and sent as
     * the mobile country code, and a leading "00" is stripped only for display.
     */
    private String scode = "86";
    private KfStartHelper helper = null;
    private LinearLayout mllNeedID;
    private ImageButton mImgBtnBuy;
    private ImageButton mImgBtnSell;
    private CheckBox mCbneedID;
    private TextView mCountryCode;
    private RelativeLayout mUpdate_phone_number01;
    /**
     * Country category: "1" validates with StringUtil.isMobile, "2" needs exactly 10 characters,
     * and any other value needs at least 7.
     */
    private String mCcode = "1";
    private RelativeLayout bg_rl;
    private LinearLayout mLLSubmit;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // getIntentData must run before iniDate, which branches on the flags it sets, and initView
        // must run before iniDate and initEvent, which use the views.
        getIntentData();
        initView();
        iniDate();
        initEvent();
    }

    private void initEvent() {
        mLLSubmit.setOnClickListener(this);
        mTxtgetCode.setOnClickListener(this);
        mImgBtnBuy.setOnClickListener(this);
        mImgBtnSell.setOnClickListener(this);
        mCountryCode.setOnClickListener(this);
        //需求溯源
        mCbneedID.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {//选中
                    mCbneedID.setButtonDrawable(R.drawable.green_check);
                    mllNeedID.setVisibility(LinearLayout.VISIBLE);
                } else {//不选中
                    mCbneedID.setButtonDrawable(R.drawable.close);
                    mllNeedID.setVisibility(LinearLayout.GONE);
                }
            }
        });
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        String phone = Pref.getString(this, "PHONE", null);
        // isNotBlank makes a missing, empty or whitespace-only stored phone count as not yet
        // bound.
        isBindOrUpdate = StringUtils.isNotBlank(phone);
        isBindOrUpdateThree = getIntent().getBooleanExtra("isBindOrUpdateThree", false);
        registerJumpFlag = getIntent().getBooleanExtra("REGISTER", false);
    }

    /**
     * 初始化数据
     */
    private void iniDate() {
        // Three layouts: the flagged bind shows the invitation row, hides the number block and
        // adds the floating chat button; the change flow shows the current number; the plain bind
        // shows the password row.
        if (isBindOrUpdateThree) {
            mRelInvitationCode.setVisibility(View.VISIBLE);
            mUpdate_phone_number01.setVisibility(View.GONE);
            mTxtTitle.setText("绑定手机号码");
            addFloatDragView();
        } else if (isBindOrUpdate) {
            mTxtTitle.setText("更换手机号码");
            mRelInvitationCode.setVisibility(View.GONE);
            mUpdate_phone_number01.setVisibility(View.VISIBLE);
            old_phone.setText("\n当前手机号为：" + Pref.getString(this, "PHONE", null));
            mTextInfo.setText("更换手机号后，下次登录可使用此手机号登录。");
        } else {
            mRelInvitationCode.setVisibility(View.GONE);
            mUpdate_phone_number01.setVisibility(View.VISIBLE);
            mRelPassword.setVisibility(View.VISIBLE);
            old_phone.setText("\n为了提升您的账户安全，建议您绑定手机号码!");
            mTextInfo.setText("绑定手机号后，下次登录可使用此手机号登录。");
            mTxtTitle.setText("绑定手机号码");
        }

        // 60000 ms total with 1000 ms ticks, giving one label update per second.
        time = new TimeCount(60000, 1000);
        // Also shows the password row in the flagged branch when no phone is stored, since that
        // branch sets no password visibility itself.
        if (!isBindOrUpdate)
            mRelPassword.setVisibility(View.VISIBLE);
    }

    //添加可拖动聊天
    private void addFloatDragView() {
        //创建初始化对象
        helper = new KfStartHelper(UpdatePhoneActivity.this);
        // Tapping the floating view opens a chat through helper, using memberName and memberId,
        // which this class reads without declaring.
        FloatDragView.addFloatDragView(UpdatePhoneActivity.this, bg_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 第一个参数：秘钥
                 * 第二、三个参数：用户名和用户ID
                 */
                helper.initSdkChat("YOUR_KF_APP_KEY", memberName, memberId);
            }
        });
    }

    private void initView() {
        mCbneedID = (CheckBox) findViewById(R.id.cb_IsNeedID);
        mllNeedID = (LinearLayout) findViewById(R.id.ll_IsNeedID);//寻源或卖货界面

        mTxtTitle = (TextView) findViewById(R.id.title_id);
        mTextInfo = (TextView) findViewById(R.id.update_phone_tx);
        mEtPassword = (EditText) findViewById(R.id.edit_password);
        mRelPassword = (RelativeLayout) findViewById(R.id.rel_password);
        mRelInvitationCode = (RelativeLayout) findViewById(R.id.rel_invitationcode);
        old_phone = (TextView) findViewById(R.id.old_phone);
        mRelCode = (RelativeLayout) findViewById(R.id.Rel_code);
        mETPhone = (EditText) findViewById(R.id.update_ET_phone);
        mETCode = (EditText) findViewById(R.id.update_ET_code);
        mETInvitationcode = (EditText) findViewById(R.id.edit_invitationcode);
        mLLSubmit = (LinearLayout) findViewById(R.id.LL_submit);
        mTxtgetCode = (TextView) findViewById(R.id.update_Txt_getCode);
        mUpdate_phone_number01 = (RelativeLayout) findViewById(R.id.update_phone_number01);
        mImgBtnBuy = (ImageButton) findViewById(R.id.buy_join);
        mImgBtnSell = (ImageButton) findViewById(R.id.sell_join);
        mCountryCode = (TextView) findViewById(R.id.country_code);
        bg_rl = (RelativeLayout) findViewById(R.id.container);
    }

    /**
     * 验证手机
     *
     * @param mRegNumber   手机号
     * @param randomNumber 验证码
     */
    private void CheckMobileIsAvailable(String mRegNumber, String randomNumber) {
        // registerAppType is fixed at 1; the random code goes to HttpService with the request, and
        // onHttpSuccess takes a code as its third argument for the SMS.
        String paramJson = new CreatParamJson().add("mobile", mRegNumber).add("registerAppType", Integer.valueOf(1)).toString();
        HttpService.CheckMobileIsAvailable(mHttpClient, paramJson, this, randomNumber);
    }

    @Override
    public void onHttpSuccess(String type, String result, String randomNumber) {
        super.onHttpSuccess(type, result, randomNumber);
        try {
            Response res = JSON.parseObject(result, Response.class);
            // Status "1" means the number is free and the SMS is sent to inputPhone; "0" only
            // shows a toast; other statuses and parse errors do nothing.
            if ("1".equals(res.Status)) {// 1手机号可用
                smstouser(inputPhone, randomNumber);
            } else if ("0".equals(res.Status)) {
                toast("该手机号已注册，请直接登录或联系客服！");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 给用户发送短信
     *
     * @param phone           就是用户输入的手机号码
     * @param randomVerCode 就是验证码
     */
    private void smstouser(final String phone, final String randomVerCode) {
        // The mobile is scode and phone joined with no separator, so scode "86" with an 11-digit
        // number gives a 13-digit string starting with 86.
        String condition = "{\"smsType\":\"1\",\"mobile\":\"" + scode + phone + "\",\"countryType\":\"" + countryType + "\"," + "\"contents\":\"" + randomVerCode + "\"}";

        LinkedHashMap<String, String> paras = new LinkedHashMap<String, String>();
        paras.put("condition", condition);

        String headerTs = CommonUtil.getTimestamp();
        // The sign covers only the entries in paras with the timestamp, so the condition sent
        // below must be the same string that was signed.
        String headerSign = CommonUtil.createIntnetSign(paras, headerTs);

        String mUrl = "https://mobile.example:446/mobileMsg/sendSMSCodeInAPP";

        RequestParams params = new RequestParams();
        params.put("ts", headerTs);
        params.put("sign", headerSign);
        params.put("condition", condition);
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

            // A network failure shows nothing, and the code button stays enabled because the
            // countdown never starts.
            @Override
            public void onFailure(Throwable error, String result) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Response res = JSON.parseObject(result, Response.class);
                    // resultCode "0" is the only branch that stores mRegNum and mCodeNum and locks
                    // the button; "1" and "2" keep any earlier values.
                    if ("0".equals(res.resultCode)) {
                        toast("短信已发送呦!");//        resultCode：0-成功；1-失败；2-其他错误
                        mRegNum = phone;
                        mCodeNum = randomVerCode;
                        mTxtgetCode.setEnabled(false);
                        mTxtgetCode.setBackgroundResource(R.drawable.pwd_background);
                        time.start();
                    } else if ("1".equals(res.resultCode)) {
                        toast("抱歉，短信发送失败!请重试！");
                    } else if ("2".equals(res.resultCode)) {
                        toast("抱歉，手机号码错误！请输入正确的电话号码！");
                    }
                } catch (Exception e) {
                }
            }
        };
        AsyncHttpUtilClient.post(mUrl, params, mHandler);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "";
    }

    @Override
    protected int $getLayout() {
        return R.layout.my_update_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL_submit:
                suBmit();//提交
                break;
            case R.id.update_Txt_getCode:
                getVerificationCode();
                break;
            case R.id.country_code:
                Intent mintent = new Intent();
                mintent.setClass(UpdatePhoneActivity.this,SelectCountryActivity.class);
                startActivityForResult(mintent,201);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 201 from SelectCountryActivity is handled.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 201:
                    scode = data.getStringExtra("scode");
                    mCcode = data.getStringExtra("ccode");
                    // Category "1" caps the phone field at 11 characters and every other category
                    // at 15; the cap applies to later input.
                    if("1".equals(mCcode)){
                        countryType = "1";
                        mETPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    }else{
                        countryType = "2";
                        mETPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    }

                    // For example scode "0044" shows "+44" and "86" shows "+86".
                    mCountryCode.setText("+"+ (scode.startsWith("00") ? scode.substring(2) : scode));
                    break;
            }
        }
    }

    /**
     * 提交
     */
    private void suBmit() {
        // Inputs are trimmed here; the password and recommendation code are stored in fields so
        // CheckIsBuyer can reuse them after its request.
        inputPhone = mETPhone.getText().toString().trim();
        String key = mETCode.getText().toString().trim();
        pwd = mEtPassword.getText().toString().trim();

        promotionMemberID = mETInvitationcode.getText().toString().trim();
        if (inputPhone == null || "".equals(inputPhone)) {
            toast(err0);
        } else {
            // The same per-country rules as getVerificationCode, so a number that got a code
            // passes here too.
            if ("1".equals(mCcode)) {
                if (!StringUtil.isMobile(inputPhone)) {
                    ToastUtil.showShort(this, R.string.phoneInError1);
                    return;
                }
            } else if ("2".equals(mCcode)) {
                if (inputPhone.length() != 10) {
                    ToastUtil.showShort(this, R.string.phoneInError1);
                    return;
                }
            } else {
                if (inputPhone.length() < 7) {
                    ToastUtil.showShort(this, R.string.phoneInError1);
                    return;
                }
            }


            // Checks run in order: a code was sent, the phone is unchanged, then the code matches.
            // A code sent to number A followed by typing number B gives phoneAndCodeError.
            if (StringUtils.isBlank(mRegNum)) {
                toast(R.string.codeError);
            } else if (!mRegNum.equals(inputPhone)) {
                toast(R.string.phoneAndCodeError);
            } else if (StringUtils.isBlank(mCodeNum)
                    || StringUtils.isBlank(key)
                    || !mCodeNum.equals(key)) {
                toast(R.string.codeInError);
            } else {
                // Only the bind flow asks for a password, which must be 6 to 18 characters
                // inclusive, so 5 fails and 18 passes.
                if (!isBindOrUpdate) {
                    if (StringUtils.isBlank(pwd)) {
                        toast(R.string.inPasswordError);
                    } else if (pwd.length() < 6) {
                        toast(R.string.passwordError);
                    } else if (pwd.length() > 18) {
                        toast(R.string.passwordErrorM);
                    } else {
                        if (StringUtils.isEmpty(promotionMemberID)) {
                            BindPhone(inputPhone, pwd, promotionMemberID);
                        } else {
                            CheckIsBuyer(promotionMemberID);
                        }
                    }
                } else {
                    ChangeMobile();
                }
            }
        }
    }


    /**
     * 绑定手机
     *
     * @param phone 手机号
     * @param pwd   密码
     * @param promotionMemberID 推荐码
     */
    private void BindPhone(final String phone, String pwd, String promotionMemberID) {
        // memberID comes from the MEMBERID preference, while ChangeMobile uses the memberId field
        // instead.
        String url = "https://net.example:446/api/Account/BindMobile";
        String memberID = Pref.getString(UpdatePhoneActivity.this, "MEMBERID", null);
        // paras must match params below key for key, because the sign is computed from paras;
        // change both together.
        LinkedHashMap<String, String> paras = new LinkedHashMap<String, String>();
        paras.put("memberID", memberID);
        paras.put("mobile", phone);
        paras.put("mobileCountryCode", scode);//手机号前缀
        paras.put("password", pwd);
        paras.put("email", "");
        paras.put("promotionMemberID", promotionMemberID);

        String headerTs = CommonUtil.getTimestamp();
        String headerSign = CommonUtil.createIntnetSign(paras, headerTs);

        RequestParams params = new RequestParams();
        params.put("ts", headerTs);
        params.put("sign", headerSign);
        params.put("memberID", memberID);
        params.put("mobile", phone);
        params.put("mobileCountryCode", scode);//手机号前缀

        params.put("password", pwd);
        params.put("email", "");
        params.put("promotionMemberID", promotionMemberID);
        // The loading dialog is dismissed in both callbacks, before the reply is parsed.
        final Dialog dlg = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String result) {
                dlg.dismiss();
                Response res = JSON.parseObject(result, Response.class);
                // Status "0" stores the new phone and country code, clears EMAIL and marks that a
                // password now exists.
                if ("0".equals(res.Status)) {
                    Pref.putSBoolean(UpdatePhoneActivity.this, "lsHasPassword", true);
                    Pref.putString(UpdatePhoneActivity.this, "PHONE", phone);
                    Pref.putString(UpdatePhoneActivity.this, "MOBILECTRYCODE", scode);
                    Pref.putString(UpdatePhoneActivity.this, "EMAIL", "");
                    toast("恭喜您，已成功绑定手机号！下次可用手机号登录哟");
                    // In the flagged flow the user is marked logged in, MainActivity opens with
                    // the REGISTER flag passed on, and any open login or register screens are
                    // finished; otherwise the caller gets RESULT_OK.
                    if (isBindOrUpdateThree) {
                        Pref.putString(UpdatePhoneActivity.this, "ISLOGIN", "YES");
                        Intent intent = new Intent();
                        intent.putExtra("REGISTER", registerJumpFlag);
                        intent.setClass(UpdatePhoneActivity.this, MainActivity.class);
                        startActivity(intent);
                        if (LoginActivity.login_instance != null) {
                            LoginActivity.login_instance.finish();
                        }
                        if (RegisterActivity.register_instance != null) {
                            RegisterActivity.register_instance.finish();
                        }
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else if ("1".equals(res.Status)) {
                    toast("抱歉，绑定失败，请重试！");
                } else if ("2".equals(res.Status)) {
                    toast("抱歉，此手机号已注册！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dlg.dismiss();
            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * 查询是否是买家
     * @param promotionID 推荐码
     */
    private void CheckIsBuyer(final String promotionID) {
        // Only the recommendation code is signed and sent, under the memberID key.
        LinkedHashMap<String, String> paras = new LinkedHashMap<String, String>();
        paras.put("memberID", promotionID);

        String headerTs = CommonUtil.getTimestamp();
        String headerSign = CommonUtil.createIntnetSign(paras, headerTs);

        String mUrl = "https://mobile.example:446/member/selectBuyerInfoByMemberID";

        RequestParams params = new RequestParams();
        params.put("ts", headerTs);
        params.put("sign", headerSign);
        params.put("memberID", promotionID);
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String result) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Response res = JSON.parseObject(result, Response.class);
                    // resultCode "0" continues to BindPhone with the phone and password saved by
                    // suBmit; any other code shows the server's ResultMsg.
                    if ("0".equals(res.resultCode)) {//是买家
                        BindPhone(inputPhone, pwd, promotionID);//绑定手机号
                    } else {
                        ToastUtil.showShort(UpdatePhoneActivity.this, res.ResultMsg);
                    }
                } catch (Exception e) {
                }
            }
        };
        AsyncHttpUtilClient.post(mUrl, params, mHandler);
    }


    private void GetToken() {
            jump();
    }

    private void jump() {
        // Opens MainActivity and closes this screen, so Back does not return here.
        Intent intent = new Intent();
        intent.setClass(this,MainActivity.class);
        startActivity(intent);
        finish();
    }



    @Override
    public void back(View v) {
        // The title-bar back button and the system Back key both end in goback.
        goback();
    }

    /**
     * 返回前调用
     */
    private void goback() {
        // In the flagged flow, leaving sets ISLOGIN to "NO", the opposite of the "YES" written
        // after a successful bind.
        if(isBindOrUpdateThree){
            Pref.putString(this, "ISLOGIN", "NO");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the label after the activity is gone; time is null
        // only if iniDate never ran.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 更换电话
     */
    private void ChangeMobile() {
        // Keys are capitalized, unlike BindPhone, and only the member, mobile and prefix are sent,
        // with no password.
        String url = "https://net.example:446/api/Account/ChangeMobile";
        LinkedHashMap<String, String> paras = new LinkedHashMap<String, String>();
        paras.put("MemberID", memberId);
        paras.put("Mobile", inputPhone);
        paras.put("MobileCountryCode", scode);//手机号前缀

        String headerTs = CommonUtil.getTimestamp();
        String headerSign = CommonUtil.createIntnetSign(paras, headerTs);

        RequestParams params = new RequestParams();
        params.put("ts", headerTs);
        params.put("sign", headerSign);
        params.put("MemberID", memberId);
        params.put("Mobile", inputPhone);
        params.put("MobileCountryCode", scode);//手机号前缀
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String result) {
                try {
                    Response r = JSON.parseObject(result, Response.class);
                    // A null Status throws inside the try, so nothing is shown, as with a parse
                    // error.
                    if (r.Status.equals("0")) {
                        Pref.putString(UpdatePhoneActivity.this, "PHONE", inputPhone);
                        Pref.putString(UpdatePhoneActivity.this, "MOBILECTRYCODE", scode);
                        toast("恭喜您，已成功更换手机号！下次可用手机号登录哟");
                        // RESULT_OK tells the caller that the number changed.
                        setResult(RESULT_OK);
                        finish();
                    } else if (r.Status.equals("1")) {
                        toast("更换失败！");
                    } else if (r.Status.equals("2")) {
                        toast("抱歉，此手机号已注册！");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Unlike the SMS and buyer requests, a failed change shows a network error toast.
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        String com = mETPhone.getText().toString();
        if (StringUtils.isBlank(com)) {
            toast(err0);
        } else {
            if ("1".equals(mCcode)) {
                if (!StringUtil.isMobile(com)) {
                    toast(R.string.phoneInError1);
                    return;
                }
            } else if ("2".equals(mCcode)) {
                if (com.length() != 10) {
                    toast(R.string.phoneInError1);
                    return;
                }
            } else {
                if (com.length() < 7) {
                    toast(R.string.phoneInError1);
                    return;
                }
            }

            // A number equal to the stored PHONE is refused before any request, showing err1.
            if (com.equals(Pref.getString(this, "PHONE", null))) {
                toast(err1);
            } else {
                // 短信在手机号验证通过后发送到此号码
                inputPhone = com;
                // inputPhone is set first because onHttpSuccess sends the SMS to inputPhone rather
                // than to this argument.
                CheckMobileIsAvailable(com, String.valueOf(NumberHelper.ranDomNum()));
            }

        }
    }

    /**
     * Drives the code button label while it is locked after an SMS; the button is unlocked when
     * the count ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时长,计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button text, enables it and puts back its normal background so another
            // code can be requested.
            mTxtgetCode.setText("重新获取");
            mTxtgetCode.setEnabled(true);
            mTxtgetCode.setBackgroundResource(R.drawable.btn);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // Whole seconds by integer division: 59400 ms left shows 59.
            String str = "重新获取" + "（" + millisUntilFinished / 1000 + "秒）";
            mTxtgetCode.setText(str);
        }
    }
}

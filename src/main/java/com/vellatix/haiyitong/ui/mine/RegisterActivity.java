/*
 * Registration screen for signing up with a phone number and an SMS code, or by signing in through
 * a third-party account. For the phone path, getCode validates the number and applies a per-number
 * throttle, and CheckMobileIsAvailable asks the server whether the number is free. onHttpSuccess
 * then calls smstouser, which makes a random code on the device, sends it by SMS and remembers the
 * number and code. register compares the typed code with that remembered pair and checks the
 * password, optionally checks the referrer through CheckIsBuyer, then selectRoleRegisterAfter
 * posts the signed registration, saves the session to Pref and opens the main screen. The
 * third-party path runs authorize, the SDK callbacks, handleMessage and loginSinaAndWechat, then
 * jumpActivity. The country prefix and phone rule (scode, mCcode, countryType) are set in
 * onActivityResult and shared by validation, SMS sending and registration.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.UserEntity;
import com.vellatix.haiyitong.entity.UserInfoEntity;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.NumberHelper;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Acts as its own click listener and third-party login listener; the login callbacks are re-posted
 * through UIHandler so the view work happens in handleMessage.
 */
public class RegisterActivity extends Base implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Every login callback uses this value as msg.what, but handleMessage switches only on arg1 (1
     * complete, 2 error, 3 cancel).
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    /**
     * Static handle to the live instance; set in myOnCreate and cleared in onDestroy only while it
     * still points at that instance.
     */
    public static RegisterActivity register_instance = null;
    private LinearLayout mLLSubmit, mLinConfirmPassword;
    /**
     * mRegNum and mCodeNum are filled only after an SMS send succeeds, so register rejects every
     * attempt until a code has been sent.
     */
    private String phone, pwd, mCodeNum, mRegNum;
    private String promotionMemberID;
    /**
     * Disables the get-code button for 60 seconds after a successful send.
     */
    private TimeCount time;
    private EditText mETPhone;
    private EditText mETCode;
    private EditText mETPwd, mPromotionMemberID;
    private TextView mTxtgetCode;
    protected TextView mTotalUsersNum;
    private TextView mCountryCode;
    private CheckBox mCbneedID;
    private LinearLayout mLinAgreement, mLinSelectRole, mLinCode,  mllNeedID ;
    private RelativeLayout mRelCode;
    private LinearLayout mLLTitle;
    private ImageButton mImgBtnBuy;
    private ImageButton mImgBtnSell;
    private ImageView mweixinImg, msinaImg;
    private String HIDE_CODE = "9527";
    /**
     * Counts successful SMS sends in this instance across all numbers; that running total is what
     * smstouser stores under the number just used, and getCode reads it back as the throttle
     * count.
     */
    private int i = 0;
    Dialog regdialog = null;

    /**
     * Read once in myOnCreate and sent as DeviceID in the registration JSON.
     */
    String DEVICE_ID;
    String MemberID;

    /**
     * Loading dialog for third-party login; shown in onClick and dismissed by the callbacks or the
     * login response.
     */
    Dialog dlg = null;
    private LinearLayout mLinContiner;

    private TextView mTitle;

    private UserInfoEntity userInfo = null;
    private EditText mEtEmail;
    private String email = "";
    /**
     * Sent as countryType in the SMS request; onActivityResult sets it to "1" for mainland numbers
     * and "2" for every other country.
     */
    private String countryType = "1";
    /**
     * Dialling prefix without "+"; it is prepended to the phone in the SMS request, sent as
     * MobileCountryCode and saved to Pref after registration.
     */
    private String scode = "86";
    private String mCcode = "1";// 1：按中国大陆手机号校验，2：号码需为10位，其他至少7位
    @Override
    @SuppressLint("MissingPermission")
    protected void myOnCreate(Bundle savedInstanceState) {
        // Base setup runs first so the layout from $getLayout exists before initView looks up
        // views.
        super.myOnCreate(savedInstanceState);
        DEVICE_ID = CommonUtil.getDeviceId(RegisterActivity.this);
        // Views must be bound before initEvent attaches listeners to them.
        initView();
        register_instance = this;
        initEvent();
        // Fills the user-count label asynchronously; the screen works even if this request never
        // returns.
        getUserNumber();
    }

    private void initEvent() {
        mLLSubmit.setOnClickListener(this);
        mImgBtnBuy.setOnClickListener(this);
        mImgBtnSell.setOnClickListener(this);
        mweixinImg.setOnClickListener(this);
        msinaImg.setOnClickListener(this);
        mTxtgetCode.setOnClickListener(this);
        mLinAgreement.setOnClickListener(this);
        mCountryCode.setOnClickListener(this);
        // Checking the box shows the mllNeedID section with a green check; unchecking hides it
        // with View.GONE, so it takes no space.
        mCbneedID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbneedID.setButtonDrawable(R.drawable.green_check);
                    mllNeedID.setVisibility(View.VISIBLE);
                } else {
                    mCbneedID.setButtonDrawable(R.drawable.close);
                    mllNeedID.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initView() {
        mLLTitle = (LinearLayout) findViewById(R.id.lin_title);
        mPromotionMemberID = (EditText) findViewById(R.id.register_ET_yaoqingren);
        mTitle = (TextView) findViewById(R.id.title_id);
        mImgBtnBuy = (ImageButton) findViewById(R.id.buy_join);
        mImgBtnSell = (ImageButton) findViewById(R.id.sell_join);
        mLinContiner = (LinearLayout) findViewById(R.id.lin_continer);
        mLinSelectRole = (LinearLayout) findViewById(R.id.select_role);
        mTotalUsersNum = (TextView) findViewById(R.id.totalUsersNum);
        mRelCode = (RelativeLayout) findViewById(R.id.Rel_code);
        mLinConfirmPassword = (LinearLayout) findViewById(R.id.confirm_password);

        // 60000 ms total with 1000 ms ticks gives about 60 countdown updates on the get-code
        // button.
        time = new TimeCount(60000, 1000);

        mEtEmail = (EditText) findViewById(R.id.register_email);
        // 手机号码输入框
        mETPhone = (EditText) findViewById(R.id.register_ET_phone);
        // 验证码输入框
        mETCode = (EditText) findViewById(R.id.register_ET_code);
        // 登录密码输入框
        mETPwd = (EditText) findViewById(R.id.register_ET_pwd);
        // 确认注册
        mLLSubmit = (LinearLayout) findViewById(R.id.LL_submit);
        // 同意用户协议
        mLinAgreement = (LinearLayout) findViewById(R.id.linAgreement);
        mCountryCode  = (TextView) findViewById(R.id.country_code);
        // 是否需要合同编号
        mCbneedID = (CheckBox) findViewById(R.id.cb_IsNeedID);
        mllNeedID = (LinearLayout) findViewById(R.id.ll_IsNeedID);

        // 微信登录
        mweixinImg = (ImageView) findViewById(R.id.weixinImg);
        // 新浪微博登录
        msinaImg = (ImageView) findViewById(R.id.sinaImg);

        mTxtgetCode = (TextView) findViewById(R.id.register_Txt_getCode);

    }



    /**
     * GET request for the total user count; only ts and sign are sent, and any parse error or
     * network failure is ignored, leaving the label unchanged.
     */
    private void getUserNumber() {
        String url = "https://mobile.appservice.example:446/member/getUserNumber";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String ts = CommonUtil.getTimestamp();
        // The map is empty because the request has no business parameters; the sign is still
        // needed alongside ts.
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                try {
                    JSONObject objjson = new JSONObject(content);
                    mTotalUsersNum.setText("" + objjson.getString("totalUsersNum"));
                } catch (Exception e) {
                }
            }

            public void onFailure(Throwable error, String content) {
            }
        };
        AsyncHttpUtilClient.get(url, params, handler);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous country choice stays in effect.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:// 选择国家区号返回
                    // Example: ccode "1" caps input at 11 characters and sets countryType "1"; any
                    // other ccode, such as "2" or "3", caps it at 15 and sets countryType "2".
                    scode = data.getStringExtra("scode");
                    mCcode = data.getStringExtra("ccode");
                    if ("1".equals(mCcode)) {
                        countryType = "1";
                        // setFilters replaces the whole filter array; the length filter limits new
                        // input and does not cut text already typed.
                        mETPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    } else {
                        countryType = "2";
                        mETPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    }

                    // A leading "00" is removed for display: scode "0044" shows "+44", while "86"
                    // shows "+86".
                    mCountryCode.setText("+" + (scode.startsWith("00") ? scode.substring(2) : scode));
                    break;

                default:
                    break;
            }
        }

    }


    // 注册请求网络数据
    private void register() {
        // Inputs are kept in fields because selectRoleRegisterAfter reads phone, pwd,
        // promotionMemberID and email later, possibly after the async referrer check.
        phone = mETPhone.getText().toString().trim();
        String code = mETCode.getText().toString().trim();
        pwd = mETPwd.getText().toString().trim();
        promotionMemberID = mPromotionMemberID.getText().toString().trim();
        email = mEtEmail.getText().toString().trim();

        if (StringUtils.isBlank(phone)) {
            toast(R.string.phoneInError);
            return;
        }
        // Phone rule by mCcode: "1" must pass StringUtil.isMobile, "2" must be exactly 10
        // characters, and any other value needs at least 7; for example "123456" under "3" fails
        // because 6 < 7.
        if ("1".equals(mCcode)) {
            if (!StringUtil.isMobile(phone)) {
                toast(R.string.phoneInError1);
                return;
            }
        } else if ("2".equals(mCcode)) {
            if (phone.length() != 10) {
                toast(R.string.phoneInError1);
                return;
            }

        } else if (phone.length() < 7) {
            toast(R.string.phoneInError1);
            return;
        }

        // A blank mRegNum means no SMS code has been sent successfully yet in this instance.
        if (StringUtils.isBlank(mRegNum)) {
            toast(R.string.codeError);
        }

        else if (!StringUtils.equals(mRegNum, phone)) {
            toast(R.string.phoneAndCodeError);
        }

        else if (mCodeNum == null || code == null || !mCodeNum.equals(code)) {
            toast(R.string.codeInError);
        }

        else if (StringUtils.isBlank(pwd)) {
            toast(R.string.inPasswordError);
        }

        else if (pwd.length() < 6) {
            toast(R.string.passwordError);
        } else if (pwd.length() > 18) {
            toast(R.string.passwordErrorM);
        }
        else if(StringUtils.isBlank(promotionMemberID)){
            SelectRole();
        }
        else {
            CheckIsBuyer(promotionMemberID);
        }
    }


    /**
     * Both outcomes of the lookup register with type "2" (resultCode "0" directly, anything else
     * via SelectRole); registration stops with a toast only on a parse error or network failure.
     */
    private void CheckIsBuyer(String promotionMemberID) {// 检查这个推荐人是否是买手（buyer）
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("memberID", promotionMemberID);
        String ts = CommonUtil.getTimestamp();
        // The signed map holds the same memberID that is sent as a parameter, so the two must stay
        // in sync.
        String sign = CommonUtil.createIntnetSign(map, ts);
        String url = "https://mobile.appservice.example:446/member/selectBuyerInfoByMemberID";
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("memberID", promotionMemberID);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Response res;
                try {
                    res = JSON.parseObject(content, Response.class);
                    if ("0".equals(res.resultCode)) {// 有返回值表示为买手
                        selectRoleRegisterAfter("2");// 2 为 如果推荐人是买手 可以是买手注册
                    } else {
                        SelectRole();// 否则按默认角色注册
                    }
                } catch (Exception e) {
                    toast(R.string.registerError);
                }
            }

            public void onFailure(Throwable error, String content) {
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }


    /*********************
     * @param type     注册的类型
     */
    private void selectRoleRegisterAfter(String type) {
        // Only ParamRegister goes into the signed map, and the same JSON string is both signed and
        // posted.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // 序列化为 JSON，以转义用户输入中的特殊字符
        LinkedHashMap<String, String> registerInfo = new LinkedHashMap<String, String>();
        // String.valueOf turns a null field into the text "null", e.g. a null DEVICE_ID is sent as
        // "null".
        registerInfo.put("MobileCountryCode", String.valueOf(scode));
        registerInfo.put("Mobile", String.valueOf(phone));
        registerInfo.put("Password", String.valueOf(pwd));
        registerInfo.put("DeviceID", String.valueOf(DEVICE_ID));
        registerInfo.put("UserType", String.valueOf(type));
        registerInfo.put("promotionMemberID", String.valueOf(promotionMemberID));
        registerInfo.put("Email", String.valueOf(email));
        String ParamRegister = JSON.toJSONString(registerInfo);
        map.put("ParamRegister", ParamRegister);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);

        String url = "https://net.appservice.example:446/api/Account/Register";

        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("ParamRegister", ParamRegister);
        // The dialog is shown before the post and is dismissed first thing in both onSuccess and
        // onFailure.
        regdialog = DailogUtil.showLoadingDialog(this, "注册中...");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                // Dismissing at the top closes the dialog for every status; the later dismiss
                // calls in the status branches repeat it.
                regdialog.dismiss();
                Item item;
                try {
                    item = JSON.parseObject(content, Item.class);
                    // 在这里我可以判断用户是什么状态

                    if ("0".equals(item.Status)) {// 注册成功
                        try {
                            // Closes an open login screen so Back from the main screen does not
                            // return to it.
                            if (LoginActivity.login_instance != null) {
                                LoginActivity.login_instance.finish();
                            }
                        } catch (Exception e) {
                        }
                        // All session values are written before GetTokenRegister leaves this
                        // screen; Status "1" and "2" only show a toast, and any other status does
                        // nothing visible.
                        Pref.putString(RegisterActivity.this, "ISLOGIN", "YES");
                        Pref.putString(RegisterActivity.this, "LoginName", item.LoginName);
                        Pref.putString(RegisterActivity.this, "MEMBERID", item.MemberID);
                        Pref.putString(RegisterActivity.this, "PHONE", item.Mobile);
                        Pref.putString(RegisterActivity.this, "MOBILECTRYCODE", scode);
                        Pref.putString(RegisterActivity.this, "LOGIN_TOKEN", item.Token);
                        Pref.putString(RegisterActivity.this, "EMAIL", email);
                        Pref.putString(RegisterActivity.this, "loginBuyerSuccess", "1");// 登录成功可设置显示
                        // 他的状态
                        Pref.putString(RegisterActivity.this, "myStateL", "1");
                        Pref.putString(RegisterActivity.this, "USERTYPE", item.UserType);
                        Pref.putString(RegisterActivity.this, "USER_NAME", item.MemberName);
                        Pref.putString(RegisterActivity.this, "MemberImgURL", item.AvatarPic);
                        Pref.putSBoolean(RegisterActivity.this, "IsUpgradeToDistributor", item.isUpgradeToDistributor);
                        // Leads to registerJump, which opens MainActivity and finishes this
                        // screen.
                        GetTokenRegister();
                    } else if ("1".equals(item.Status)) {
                        regdialog.dismiss();
                        toast(R.string.registerError);
                    } else if ("2".equals(item.Status)) {
                        regdialog.dismiss();
                        toast(R.string.phoneCheckError);
                    }

                } catch (Exception e) {
                    toast(R.string.registerError);
                }
            }

            public void onFailure(Throwable error, String content) {
                regdialog.dismiss();
                toast("网络错误");
            }

        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * Every phone registration goes through this with type "2", whatever the referrer check
     * returned.
     */
    private void SelectRole() {
        // 注册时直接注册为买手
        selectRoleRegisterAfter("2");
    }

    private void GetTokenRegister() {

        registerJump();

    }

    /**
     * Finishing here keeps the registration screen out of the back stack once the main screen
     * opens.
     */
    public void registerJump() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Uses the same phone rules as register, so a number that passes here also passes the
        // format check there.
        String phone = mETPhone.getText().toString().trim();
        if (phone == null || "".equals(phone)) {
            toast(R.string.phoneInError);
            return;
        } else if ("1".equals(mCcode)) {
            if (!StringUtil.isMobile(phone)) {
                toast(R.string.phoneInError1);
                return;
            }
        } else if ("2".equals(mCcode)) {
            if (phone.length() != 10) {
                toast(R.string.phoneInError1);
                return;
            }

        } else if (phone.length() < 7) {
            toast(R.string.phoneInError1);
            return;
        }
        try {

            Boolean mBoolean = true;
            String mobiles = mETPhone.getText().toString().trim();
            // Stored as "count@millis" under the phone number itself; "0" means nothing has been
            // recorded for that number.
            String s = Pref.getString(RegisterActivity.this, mobiles, "0");// 记录该号码的请求次数和时间
            if ("0".equals(s))
                mBoolean = true;
            else {
                String[] tmp = s.split("@");
                // Counts below 2 go through; at 2 or more a request is allowed only once 10
                // minutes (600000 ms) have passed since the stored time, e.g. 5 minutes after a
                // stored "2@T" is refused.
                if (Integer.parseInt(tmp[0]) < 2)
                    mBoolean = true;
                else {
                    long time = Long.parseLong(tmp[1]);
                    if (time + 10 * 60 * 1000 <= System.currentTimeMillis())
                        mBoolean = true;
                    else {
                        mBoolean = false;
                        toast("请10分钟后在操作");
                    }
                }
            }
            if (mBoolean) {
                // Only a request that passes the throttle reaches the server availability check,
                // whose reply arrives in onHttpSuccess.
                CheckMobileIsAvailable(mobiles);
            }
        } catch (NumberFormatException e) {

        }

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not update the button after the screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        // Clears the static handle only if it still points here, so a newer instance set meanwhile
        // is kept.
        if (register_instance == this) {
            register_instance = null;
        }
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    private void CheckMobileIsAvailable(final String phone) {
        // Request JSON holds the mobile and registerAppType 1; HttpService gets this activity as
        // the receiver of the result.
        String mMobileParam = new CreatParamJson().add("mobile", phone).add("registerAppType", 1).toString();
        HttpService.CheckMobileIsAvailable(mHttpClient, mMobileParam, this, phone);
    }

    @Override
    public void onHttpSuccess(String contextPath, String json, String obj) {
        Response res;
        // contextPath is not checked, so every HttpService success delivered here is parsed as an
        // availability reply.
        super.onHttpSuccess(contextPath, json, obj);
        try {
            res = JSON.parseObject(json, Response.class);
            if ("1".equals(res.Status)) {
                smstouser( obj);
            } else if ("0".equals(res.Status)) {
                toast("抱歉，此手机号已注册！");
            }
        } catch (Exception e) {

        }
    }

    /**
     *
     * @param phone  注册时需要发送的手机号
     */
    private void smstouser(String phone) {
        // The code is generated on the device and sent in "contents"; it is kept in mCodeNum only
        // after the server confirms the send.
        final String codeNum = String.valueOf(NumberHelper.ranDomNum());
        // Mobile is prefix plus number, e.g. scode "86" and phone "13800000000" give
        // "8613800000000".
        String condition = "{\"smsType\":\"1\",\"mobile\":\"" + scode + phone + "\",\"countryType\":\""+countryType+"\",\"contents\":\"" + codeNum + "\"}";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        String url = "https://mobile.appservice.example:446/mobileMsg/sendSMSCodeInAPP";
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("condition", condition);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Response res;
                try {
                    res = JSON.parseObject(content, Response.class);
                    if ("0".equals(res.resultCode)) {
                        toast("短信已发送呦!");
                        // i is incremented before it is saved, so the first success stores "1@now"
                        // and the second "2@now", which starts the 10-minute wait in getCode.
                        i++;
                        mRegNum = phone;
                        mCodeNum = codeNum;
                        // The button stays disabled until TimeCount.onFinish re-enables it.
                        mTxtgetCode.setEnabled(false);
                        mTxtgetCode.setBackgroundResource(R.drawable.pwd_background);
                        time.start();
                        Pref.putString(RegisterActivity.this, phone, i + "@" + System.currentTimeMillis());
                    } else if ("1".equals(res.resultCode)) {
                        toast("抱歉，短信发送失败!请重试！");
                    } else if ("2".equals(res.resultCode)) {
                        toast("抱歉，手机号码错误！请输入正确的电话号码！");
                    }
                } catch (Exception e) {
                }

            }

            // A network failure shows nothing and leaves the button enabled, so the user can retry
            // at once.
            public void onFailure(Throwable error, String content) {

            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * Inner class so it can update mTxtgetCode directly; the single instance is built in initView
     * and restarted after each successful send.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTxtgetCode.setText("重新获取");
            mTxtgetCode.setEnabled(true);
            mTxtgetCode.setBackgroundResource(R.drawable.main_rbtn3);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59500 ms remaining shows 59 seconds.
            String msg = "重新获取（" + millisUntilFinished / 1000 + "秒）";
            mTxtgetCode.setText(msg);

        }
    }

    public void onClick(View arg0) {
        Intent intent;
        switch (arg0.getId()) {
            case R.id.country_code:// 选择国家区号
                intent = new Intent();
                intent.setClass(this, SelectCountryActivity.class);
                // Request code 201 must match the case in onActivityResult that reads scode and
                // ccode.
                startActivityForResult(intent, 201);
                break;
            case R.id.sinaImg:
                dlg = DailogUtil.showLoadingDialog(this, "登录中...");
                // Weibo is authorized without a client check; WeChat below needs its app
                // installed, otherwise only a toast appears and no dialog is shown.
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.weixinImg:// 微信页面
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                if (platform.isClientValid()) {
                    dlg = DailogUtil.showLoadingDialog(this, "登录中...");
                    authorize(platform);
                } else {
                    toast(R.string.WechatError);
                }

                break;
            case R.id.LL_submit:
                // Hides the keyboard before validation so its toasts are not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                register();
                break;
            case R.id.register_Txt_getCode:
                getCode();
                break;

            case R.id.linAgreement:
                intent = new Intent(context, CommonHtmlActivity.class);
                String webViewUrl = "https://mobile.appservice.example/doc/enterpriseAgreement";
                intent.putExtra("webViewUrl", webViewUrl);
                // Extras for CommonHtmlActivity: the agreement page URL and a title state of "10".
                intent.putExtra("titleState", "10");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void back(View v) {
        goback();
    }

    // 确认是否放弃注册
    private void goback() {
        // Only the confirm button gets a listener here; it dismisses the dialog and closes the
        // screen.
        final Dialog dialog = DailogUtil.CommonDialog(this, "确认放弃注册吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramView) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * super is not called, so Back always asks for confirmation instead of closing directly.
     */
    public void onBackPressed() {
        goback();
    }

    @Override
    protected String $getTitle() {
        return "注册";
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected int $getLayout() {
        return R.layout.register;
    }

	/* 实现三方登陆 */

    private void authorize(Platform plat) {
        // Removes any stored authorization for both platforms first, so each login asks the user
        // again; the result arrives in onComplete, onError or onCancel.
        try {
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (weibo.isValid()) {
                weibo.removeAccount(true);
            }
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            if (wechat.isValid()) {
                wechat.removeAccount(true);
            }
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            // showUser(null) requests the authorized user's profile, which onComplete then reads
            // through plat.getDb().
            plat.showUser(null);
        } catch (Exception e) {
        }
    }

    /**
     * arg1 3 marks a cancel; obj carries the Platform so handleMessage can name it in the toast.
     */
    public void onCancel(Platform plat, int action) {
        dlg.dismiss();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * The dialog is left open here; it closes only after the server login in loginSinaAndWechat
     * answers.
     */
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * obj holds the Throwable, not a Platform, so plat and name are null when handleMessage
     * handles case 2.
     */
    public void onError(Platform plat, int action, Throwable t) {
        dlg.dismiss();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Runs on the UI thread via UIHandler and returns false after handling.
     */
    public boolean handleMessage(Message msg) {
        Platform plat = msg.obj instanceof Platform ? (Platform) msg.obj : null;
        String name = plat != null ? plat.getName() : null;

        switch (msg.arg1) {
            case 1: {
                // 成功
                PlatformDb platDB = plat.getDb();
                String userGender = platDB.getUserGender(); // 获取用户性别，m = 男,
                String userIcon = platDB.getUserIcon(); // 获取用户头像
                String userID = platDB.getUserId();
                String userName = platDB.getUserName();
                userInfo = new UserInfoEntity();
                // Third-party sign-ups are also sent with user type "2".
                userInfo.setUserType("2");// 表示为买手
                if (StringUtils.isNotBlank(userIcon)) {
                    userInfo.setImage_Url(userIcon);
                } else {
                    userInfo.setImage_Url("");
                }

                userInfo.setUserId(userID);

                // Emoji are removed from the name before it is sent; an empty name is replaced
                // with a fixed placeholder.
                if (StringUtils.isNotBlank(userName)) {
                    userName = StringUtil.filterEmoji(userName);
                    userInfo.setUserName(userName);
                } else {
                    userInfo.setUserName("没有用户名");
                }

                // 根据name取得,新浪微博还是微信
                if (StringUtils.equals("SinaWeibo", name)) {
                    userInfo.setPlatType("3");
                } else if (StringUtils.equals("Wechat", name)) {
                    userInfo.setPlatType("2");
                }

                // Gender mapping: "m" becomes "0", "f" becomes "1", and anything else an empty
                // string.
                if (StringUtils.equals("m", userGender)) {
                    userInfo.setUserGender("0");

                } else if (StringUtils.equals("f", userGender)) {
                    userInfo.setUserGender("1");
                } else {
                    userInfo.setUserGender("");
                }
                // The third-party path has no phone, password or referrer, so these are sent
                // empty.
                userInfo.setMobile("");
                userInfo.setPassword("");
                userInfo.setPromotionMemberID("");
                loginSinaAndWechat(userInfo);

            }

            break;
            case 2:
                // 失败
            {
                dlg.dismiss();
                toast("授权失败");
            }
            break;
            case 3: {
                dlg.dismiss();
                if (StringUtils.equals("SinaWeibo", name)) {
                    name = "新浪微博";
                } else if (StringUtils.equals("Wechat", name)) {
                    name = "微信";
                }
                toast("您取消了" + name + "登录");

            }

            break;
            default:
                break;
        }

        return false;
    }

    /**
     * Status "0" is an existing account and "2" a new one that must bind a phone; any other status
     * or parse error shows a failure toast.
     */
    private void loginSinaAndWechat(final UserInfoEntity userInfo) {
        // 根据服务器要求将对象转成json格式
        String loginInfo = JSON.toJSONString(userInfo);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("loginInfo", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("loginInfo", loginInfo);
        String url = "https://net.appservice.example:446/api/Account/LoginByThirdPart";
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            public void onSuccess(String arg0) {
                UserEntity item;
                try {
                    item = JSON.parseObject(arg0, UserEntity.class);
                    String Status = item.getStatus();
                    if ("0".equals(Status)) {
                        // 已经注册过，直接返回了
                        MemberID = item.getMemberID();
                        Pref.putString(RegisterActivity.this, "MEMBERID", MemberID);
                        Pref.putString(RegisterActivity.this, "USERTYPE", item.getUserType());
                        Pref.putString(RegisterActivity.this, "USER_NAME", item.getMemberName());
                        Pref.putString(RegisterActivity.this, "PHONE", item.getMobile());
                        Pref.putString(RegisterActivity.this, "myStateL", "1");
                        Pref.putString(RegisterActivity.this, "MemberImgURL", item.getAvatarPic());
                        Pref.putString(RegisterActivity.this, "USER_SLOGAN", item.getSlogan());
                        Pref.putSBoolean(RegisterActivity.this, "IsUpgradeToDistributor", item.IsUpgradeToDistributor());
                        // An existing account without a phone goes to phone binding (GetToken
                        // "1"); one with a phone goes to the main screen (GetToken "2").
                        if (StringUtils.isBlank(item.getMobile())) { // 如果无手机号码
                            GetToken("1");
                        } else {
                            GetToken("2");// 如果已经有手机号码
                        }
                        // Dismissed after GetToken; for "2" this screen is already finishing, and
                        // dismiss still closes the dialog.
                        dlg.dismiss();
                    }
                    // 业务逻辑 2 表示为新增用户
                    else if ("2".equals(Status)) {
                        dlg.dismiss();
                        Pref.putString(RegisterActivity.this, "loginBuyerSuccess", "1");// 登录成功可设置显示
                        // 他的状态
                        Intent intent = new Intent();
                        // The whole userInfo bean is passed on so UpdatePhoneActivity can finish
                        // the new account after a phone is bound.
                        intent.putExtra("isBindOrUpdateThree", true);
                        intent.putExtra("registerFlag", "2");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", userInfo);
                        intent.putExtras(bundle);
                        intent.setClass(RegisterActivity.this, UpdatePhoneActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        dlg.dismiss();
                        toast("登录失败");
                    }
                } catch (Exception e) {
                    dlg.dismiss();
                    toast("登录失败");
                }

            }

            @Override
            public void onFailure(Throwable arg0) {
                // The single-argument onFailure overload closes the loading dialog through
                // DailogUtil, not through dlg.
                DailogUtil.cancleLoadingDialog();
                toast("网络出错");
            }

        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    private void GetToken(String Status) {
        jumpActivity(Status);

    }

    // Status 为 1 时跳转绑定手机号页面，为 2 时进入主页
    void jumpActivity(String Status) {
        // Both branches put REGISTER true; any Status other than "1" or "2" leaves the screen
        // without navigating.
        Intent intent = new Intent();
        intent.putExtra("REGISTER", true);

        if ("1".equals(Status)) {
            // This screen is not finished in this branch, so it stays under the phone-binding
            // screen.
            intent.putExtra("registerFlag", "1");

            intent.putExtra("isBindOrUpdateThree", true);

            intent.setClass(RegisterActivity.this, UpdatePhoneActivity.class);
            startActivity(intent);
        }
        else if ("2".equals(Status)) {
            if (LoginActivity.login_instance != null) {
                LoginActivity.login_instance.finish();
            }
            // ISLOGIN is set only on this branch; the phone-binding path leaves it unchanged.
            Pref.putString(RegisterActivity.this, "ISLOGIN", "YES");
            intent.setClass(RegisterActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        }

    }

    /**
     * fastjson fills these public fields from the registration response; selectRoleRegisterAfter
     * reads Status "0", "1" and "2".
     */
    public static class Item implements Serializable {

        public String MemberID;
        public String LoginName;
        public String Status;
        public String UserType;// 用户的类型 可以用来那会直接登录过去的会验证权限
        public String MemberName;
        public String AvatarPic;// 个人头像连接
        public String Mobile;// 手机号
        public String Token;
        public boolean isUpgradeToDistributor; // 是不是 已经申请成为分销商


    }

    /**
     * Does no work of its own beyond calling super.
     */
    protected void onResume() {
        super.onResume();

    }

}

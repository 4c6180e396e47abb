/*
 * Runs the login screen and its three ways to sign in: phone and password, a one-tap trial login
 * with fixed credentials, and Weibo or WeChat authorization through ShareSDK. Button clicks start
 * requests through HttpService with this activity as the callback, and onHttpSuccess/onHttpFail
 * branch on the exact request URL. On success they write the returned profile into Pref and open
 * MainActivity or UpdatePhoneActivity. ShareSDK results arrive on the PlatformActionListener
 * methods, which wrap them as Messages (arg1 1 success, 2 failure, 3 cancel) and post them to
 * handleMessage. On success handleMessage builds a UserInfoEntity and sends it to the third-party
 * login request. The loading dialog dlg and userInfo are shared across those steps: dlg is shown
 * before authorization and dismissed once an outcome is known.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.HttpActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.UserEntity;
import com.vellatix.haiyitong.entity.UserInfoEntity;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.OssInfoUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends HttpActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Set as msg.what on every Message posted from the ShareSDK callbacks; handleMessage ignores
     * what and switches only on arg1.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;

    private EditText mETPhone;
    private EditText mETPwd;
    private TextView mTxtLogin;
    private TextView mTxtRegister;
    private TextView mTxtforgotPwd;
    private TextView mImmediateExperience;//立即体验
    private TextView mTotalUsersNum;//用户数
    private LinearLayout mLinImmediateExperience;//立即体验按钮
    private ImageButton mImgBtnBuy;//采购
    private ImageButton mImgBtnSell;//供应
    private LinearLayout mLinMyPrivacy;//隐私
    private LinearLayout mLinContiner;
    private LinearLayout mLinSelectRole;

    private ImageView mweixinImg;
    private ImageView msinaImg;
    /**
     * When true, back() returns from the role-selection panel to the login form and clears the
     * loginBuyerSuccess flag instead of counting toward exit.
     */
    private boolean flagThreeLogin = false;
    private boolean flagImmediateExperience = false;
    /**
     * Loading dialog shown when a Weibo or WeChat login starts. It is dismissed by the callbacks,
     * handleMessage, errorLogin, jumpActivity or a failed third-party request.
     */
    Dialog dlg = null;
    /**
     * Filled in handleMessage after a successful authorization and kept so that a first-time
     * third-party login (status "2") can pass it to UpdatePhoneActivity as "bean".
     */
    private UserInfoEntity userInfo = null;

    /**
     * Token and user id parsed from the token response; both are also written to Pref.
     */
    private String token;
    private String userid;

    /**
     * Holds the live LoginActivity from onCreate until its onDestroy.
     */
    public static LoginActivity login_instance = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        CommonUtil.initWindow(this);
        // initView runs before getUserNumber because the reply to that request writes into
        // mTotalUsersNum.
        login_instance = this;
        initView();
        initOssDate();
        getUserNumber();

    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this instance, so a newer LoginActivity
        // created before this one is destroyed keeps its reference.
        if (login_instance == this) {
            login_instance = null;
        }
        super.onDestroy();
    }

    /**
     * Device identifier sent with every password login request.
     */
    String DEVICE_ID;

    /**
     * Looks up the views and makes this activity the click listener for every button, so all taps
     * are handled in onClick by view id.
     */
    private void initView() {
        DEVICE_ID = CommonUtil.getDeviceId(this);
        mImmediateExperience = (TextView) findViewById(R.id.login_Txt_understanding);
        mLinImmediateExperience = (LinearLayout) findViewById(R.id.liji_ImmediateExperience);
        mImgBtnBuy = (ImageButton) findViewById(R.id.buy_join);
        mImgBtnSell = (ImageButton) findViewById(R.id.sell_join);
        mLinMyPrivacy = (LinearLayout) findViewById(R.id.lin_my_Privacy);//隐私
        mLinContiner = (LinearLayout) findViewById(R.id.lin_continer);
        mLinSelectRole = (LinearLayout) findViewById(R.id.select_role);

        mETPhone = (EditText) findViewById(R.id.login_ET_phone);
        mETPwd = (EditText) findViewById(R.id.login_ET_pwd);

        mTxtLogin = (TextView) findViewById(R.id.login_Txt_login);
        mTotalUsersNum = (TextView) findViewById(R.id.totalUsersNum);
        mTxtLogin.setOnClickListener(this);
        mTxtRegister = (TextView) findViewById(R.id.login_Txt_register);
        mTxtRegister.setOnClickListener(this);
        mTxtforgotPwd = (TextView) findViewById(R.id.login_Txt_forgotPws);
        mTxtforgotPwd.setOnClickListener(this);
        mImgBtnBuy.setOnClickListener(this);
        mImgBtnSell.setOnClickListener(this);
        mLinMyPrivacy.setOnClickListener(this);//隐私
        mImmediateExperience.setOnClickListener(this);//立即体验
        mLinImmediateExperience.setOnClickListener(this);

        mweixinImg = (ImageView) findViewById(R.id.weixinImg);
        msinaImg = (ImageView) findViewById(R.id.sinaImg);
        mweixinImg.setOnClickListener(this);
        msinaImg.setOnClickListener(this);
    }

    /**
     * Passes mode 1 and this activity to OssInfoUtil.showOssDialog; nothing in this class handles
     * its result.
     */
    private void initOssDate(){
        OssInfoUtil.showOssDialog(1,this);
    }
    //获取注册用户数量
    private void getUserNumber() {
        // The reply is handled in the getUserNumber branch of onHttpSuccess, which shows
        // totalUsersNum in mTotalUsersNum.
        HttpService.GetUserTotal(mHttpClient, this, true, null);
    }

    /**
     * 登录
     */
    private void login() {
        // Both inputs are trimmed, so whitespace-only text counts as empty. For example, "  "
        // becomes "" and triggers the account prompt without sending a request.
        String phone = mETPhone.getText().toString().trim();
        String pwd = mETPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(LoginActivity.this, "请输入账号");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(LoginActivity.this, "请输入密码");
        } else {
            loginConfirm(phone, pwd);
        }
    }

    /**
     * Used by both the form login and the trial button. The reply is handled in the Login branch
     * of onHttpSuccess, where status "0" stores the session.
     */
    private void loginConfirm(String phone, String pwd) {
        HttpService.UserLogin(mHttpClient, phone, pwd, DEVICE_ID, this, false, null);
    }

    /**
     * 进入主界面
     */

    private void GetTokenLogin() {
        // finish() removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View arg0) {
        // This shared Intent serves only the register, forgot-password and privacy cases; the
        // other cases build their own Intent or start no activity.
        Intent intent = new Intent();
        switch (arg0.getId()) {
            case R.id.login_Txt_login:
                //登录
                login();
                break;
            case R.id.login_Txt_understanding://立即体验
                Intent ImmediateExperienceIntent = new Intent(LoginActivity.this, ImmediateExperienceActivity.class);
                startActivity(ImmediateExperienceIntent);
                break;
            case R.id.liji_ImmediateExperience://立即体验
                // Signs in with built-in fixed credentials through the same request and response
                // path as the form login.
                loginConfirm("99999999", "111111");

                break;

            case R.id.login_Txt_register:
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_Txt_forgotPws:
                intent.setClass(LoginActivity.this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_my_Privacy://隐私条款

                // Opens the agreement page in CommonHtmlActivity, passing the address and a title
                // state as extras.
                String webViewUrl = "https://mobile.app.example/doc/agreementPage";
                intent.putExtra("webViewUrl", webViewUrl);
                intent.putExtra("titleState", "11");
                intent.setClass(LoginActivity.this, CommonHtmlActivity.class);
                startActivity(intent);
                break;

            case R.id.sinaImg:
                // Weibo shows the dialog and authorizes without checking for an installed client.
                // WeChat first requires isClientValid() and otherwise only shows a toast, with no
                // dialog.
                dlg = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
                Platform weiboPlat = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(weiboPlat);
                break;
            case R.id.weixinImg:
                Platform weixinPlat = ShareSDK.getPlatform(Wechat.NAME);
                if (weixinPlat.isClientValid()) {
                    dlg = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
                    authorize(weixinPlat);
                } else {
                    ToastUtil.showShort(LoginActivity.this, R.string.WechatError);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The reply is handled in the SwitchLogin branch of onHttpSuccess, which stores the profile
     * and opens MainActivity when status is "0".
     */
    private void switchLogin(String memberID) {
        HttpService.SwitchLogin(mHttpClient, memberID, this, false, null);
    }

    /**
     * 第三方认证授权
     */
    private void authorize(Platform plat) {

        // Removes any stored Weibo and WeChat authorization before starting, so the user can pick
        // a different account. It then registers this activity as listener and calls showUser,
        // whose outcome arrives at onComplete, onError or onCancel.
        try {
            // 清除微博之前所有授权信息，重新进行授权，可接入第三方登录按钮跟换账号
            Platform weiboRemovePlat = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (weiboRemovePlat.isValid()) {
                weiboRemovePlat.removeAccount(true);
            }
            // 清除Wechat之前所有授权信息，重新进行授权，可接入第三方登录按钮跟换账号
            Platform wechatRemovePlat = ShareSDK.getPlatform(Wechat.NAME);
            if (wechatRemovePlat.isValid()) {
                wechatRemovePlat.removeAccount(true);
            }
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is always a Platform, because the three ShareSDK callbacks are the only code
        // that posts here.
        Platform plat = (Platform) msg.obj;
        String name = plat.getName();
        switch (msg.arg1) {
            // Maps the platform profile into userInfo. A blank icon becomes "", the name is
            // stripped of emoji or replaced by a placeholder, platType is "3" for SinaWeibo and
            // "2" for Wechat, and gender "m" becomes "0", "f" becomes "1", anything else "". For
            // example, a Weibo user with gender "f" gets platType "3" and gender "1".
            case 1:
                // 成功
                PlatformDb platDB = plat.getDb();
                String userGender = platDB.getUserGender();
                String userIcon = platDB.getUserIcon();
                String userID = platDB.getUserId();
                String userName = platDB.getUserName();

                userInfo = new UserInfoEntity();
                if (StringUtils.isNotBlank(userIcon)) {
                    userInfo.setImage_Url(userIcon);
                } else {
                    userInfo.setImage_Url("");
                }
                userInfo.setUserId(userID);
                if (StringUtils.isNotBlank(userName)) {
                    userName = StringUtil.filterEmoji(userName);
                    userInfo.setUserName(userName);
                } else {
                    userInfo.setUserName("没有用户名");
                }
                if (StringUtils.equals("SinaWeibo", name)) {
                    userInfo.setPlatType("3");
                } else if (StringUtils.equals("Wechat", name)) {
                    userInfo.setPlatType("2");
                }
                if (StringUtils.equals("m", userGender)) {
                    userInfo.setUserGender("0");
                } else if (StringUtils.equals("f", userGender)) {
                    userInfo.setUserGender("1");
                } else {
                    userInfo.setUserGender("");//未知
                }
                // The remaining fields are fixed: userType "2", and mobile, password and promotion
                // id empty. The whole entity is then serialized by loginSinaAndWechat.
                userInfo.setUserType("2");
                userInfo.setMobile("");
                userInfo.setPassword("");
                userInfo.setPromotionMemberID("");
                loginSinaAndWechat(userInfo);

                break;
            case 2:
                // 失败
                dlg.dismiss();
                ToastUtil.showShort(LoginActivity.this, "授权失败");
                break;
            case 3:
                // 取消
                dlg.dismiss();
                // Translates the platform name into its display name for the toast; any other name
                // is shown unchanged.
                if (StringUtils.equals("SinaWeibo", name)) {
                    name = "新浪微博";
                } else if (StringUtils.equals("Wechat", name)) {
                    name = "微信";
                }
                ToastUtil.showShort(LoginActivity.this, "您取消了" + name + "登录");
                break;
        }

        return false;
    }

    /**
     * Handles back in two modes. In the normal mode a second press within 2000 ms exits. For
     * example, a press at 10000 ms sets mExitTime; a press at 11500 ms (gap 1500) finishes, while
     * a press at 13000 ms (gap 3000) shows the toast again and resets the time.
     */
    public void back(View v) {

        if (flagThreeLogin) {
            flagThreeLogin = false;
            if (dlg != null) {
                dlg.dismiss();
            }
            mLinSelectRole.setVisibility(View.GONE);
            mLinContiner.setVisibility(View.VISIBLE);
            Pref.putString(LoginActivity.this, "loginBuyerSuccess", "");
        } else {

            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showShort(LoginActivity.this, "您再点一次将退出海易通");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    /**
     * Starts at 0, so the first back press always shows the toast, since the current time is far
     * above 2000 ms.
     */
    private long mExitTime = 0;

    @Override
    public void onBackPressed() {
        // Routes the system back key through back() so both exit modes apply.
        back(null);
    }

    /**
     * 第三方登录提交参数
     */
    private void loginSinaAndWechat(UserInfoEntity userInfo) {
        // The entity is serialized with fastjson and sent as a single string; the reply is handled
        // in the LoginByThirdPart branch of onHttpSuccess.
        String loginInfo = JSON.toJSONString(userInfo);
        HttpService.ThirdPartLogin(mHttpClient, loginInfo, this, false, null);
    }

    /**
     * Used when a third-party login reply is empty or has an unexpected status.
     */
    private void errorLogin() {
        dlg.dismiss();
        ToastUtil.showShort(LoginActivity.this, "登录失败");
    }

    /**
     * Passes the type straight to jumpActivity.
     */
    private void GetToken(String type) {
        jumpActivity(type);
    }


    /**
     * Type "1" means no phone is bound yet: it opens UpdatePhoneActivity with registerFlag "1" and
     * keeps this screen on the stack. Type "2" marks ISLOGIN, opens MainActivity and finishes. Any
     * other value does nothing. The token response also calls this method, using sign as the type.
     */
    void jumpActivity(String type) {
        if ("1".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("isBindOrUpdateThree", true);
            intent.putExtra("registerFlag", "1");// 1、是使用的微信或微博登陆时 去绑定手机号 2、是使用的微信或微博第一次登陆，且需要维护手机号
            intent.setClass(LoginActivity.this, UpdatePhoneActivity.class);
            dlg.dismiss();
            startActivity(intent);
        } else if ("2".equals(type)) {
            Pref.putString(LoginActivity.this, "ISLOGIN", "YES");
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, MainActivity.class);
            dlg.dismiss();
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // 取消
        dlg.dismiss();
        // Posting through UIHandler moves handling into handleMessage on the UI side, where the
        // dialog and toasts are touched.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 成功
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // 失败
        dlg.dismiss();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;// MSG_ACTION_CCALLBACK = 2
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Dispatches on exact URL string equality; a reply whose URL matches no branch gets only the
     * superclass handling.
     */
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        if (url.equals("https://net.shopapi.example:446/api/Account/Login")) {
            UserEntity item = JSON.parseObject(result, UserEntity.class);
            // 0登陆成功，1用户名密码错误，2用户名不存在
            if ("0".equals(item.getStatus())) {
                // Status "0" stores the full session, including token and login name, and then
                // opens MainActivity. A status other than 0, 1 or 2 shows no message.
                MemberID = item.getMemberID();
                Pref.putString(LoginActivity.this, "ISLOGIN", "YES");
                Pref.putString(LoginActivity.this, "LoginName", item.getLoginName());
                Pref.putString(LoginActivity.this, "MEMBERID", MemberID);
                Pref.putString(LoginActivity.this, "LOGIN_TOKEN", item.getToken());
                Pref.putString(LoginActivity.this, "PHONE", item.getMobile());
                Pref.putString(LoginActivity.this, "MOBILECTRYCODE", item.getMobileCountryCode());
                Pref.putString(LoginActivity.this, "MerchantType", item.getMerchantType());
                Pref.putString(LoginActivity.this, "USERTYPE", item.getUserType());
                Pref.putString(LoginActivity.this, "USER_SLOGAN", item.getSlogan());
                Pref.putString(LoginActivity.this, "USER_NAME", item.getMemberName());
                Pref.putString(LoginActivity.this, "EMAIL", item.getEmail());
                Pref.putString(LoginActivity.this, "myStateL", "");
                Pref.putString(LoginActivity.this, "MemberImgURL", item.getAvatarPic());
                Pref.putSBoolean(LoginActivity.this, "IsUpgradeToDistributor", item.IsUpgradeToDistributor());
                GetTokenLogin();
            } else if ("1".equals(item.getStatus())) {
                ToastUtil.showShort(LoginActivity.this, "用户名密码不正确");
            } else if ("2".equals(item.getStatus())) {
                ToastUtil.showShort(LoginActivity.this, "用户名不存在");
            }
        }else if (url.equals("https://net.shopapi.example:446/api/Utility/GetRongCloudToken")) {
            // The toast is shown before parsing, so it appears even if the JSON is malformed. With
            // a null sign the token and user id are saved and MainActivity opens; otherwise only
            // the token is saved and sign selects the jumpActivity route.
            ToastUtil.showShort(LoginActivity.this, "登录成功");
            try {
                if(sign==null){
                    JSONObject objjson = new JSONObject(result);
                    token = objjson.getString("token");
                    userid = objjson.getString("userId");
                    Pref.putString(LoginActivity.this, "rongyunToken", token);
                    Pref.putString(LoginActivity.this, "userid", userid);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    JSONObject objjson = new JSONObject(result);
                    token = objjson.getString("token");
                    userid = objjson.getString("userId");
                    Pref.putString(LoginActivity.this, "rongyunToken", token);
                    jumpActivity(sign);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (url.equals("https://net.shopapi.example:446/api/Account/LoginByThirdPart")) {
            try {
                // An empty body goes to errorLogin. Status "0" stores the profile without ISLOGIN
                // or a token, then routes on whether a mobile number is bound. Status "2" means a
                // first third-party login: it sets loginBuyerSuccess to "1" and hands userInfo to
                // UpdatePhoneActivity.
                if (result.length() > 0) {

                    UserEntity item = JSON.parseObject(result, UserEntity.class);
                    if ("0".equals(item.getStatus())) {
                        MemberID = item.getMemberID();

                        Pref.putString(LoginActivity.this, "MEMBERID", MemberID);
                        Pref.putString(LoginActivity.this, "USERTYPE", item.getUserType());
                        Pref.putString(LoginActivity.this, "USER_NAME", item.getMemberName());
                        Pref.putString(LoginActivity.this, "myStateL", "");
                        Pref.putString(LoginActivity.this, "PHONE", item.getMobile());
                        Pref.putString(LoginActivity.this, "MOBILECTRYCODE", item.getMobileCountryCode());
                        Pref.putString(LoginActivity.this, "MerchantType", item.getMerchantType());
                        Pref.putString(LoginActivity.this, "MemberImgURL", item.getAvatarPic());
                        Pref.putString(LoginActivity.this, "USER_SLOGAN", item.getSlogan());
                        Pref.putSBoolean(LoginActivity.this, "IsUpgradeToDistributor", item.IsUpgradeToDistributor());

                        // A blank mobile leads to type "1", the phone-binding screen. A present
                        // mobile leads to type "2", which also sets ISLOGIN before opening
                        // MainActivity.
                        if (StringUtils.isBlank(item.getMobile())) {
                            GetToken("1");//1.未绑定手机号

                        } else {
                            GetToken("2");//2.已存在
                        }

                    } else if ("2".equals(item.getStatus())) {
                        //第一次使用三方登录，没有手机号，标志正在信息维护
                        Pref.putString(LoginActivity.this, "loginBuyerSuccess", "1");
                        Intent intent = new Intent();
                        intent.putExtra("isBindOrUpdateThree", true);
                        intent.putExtra("registerFlag", "2");// 2、是使用的微信或微博第一次登陆，需要补维护手机号
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", userInfo);
                        intent.putExtras(bundle);
                        intent.setClass(LoginActivity.this, UpdatePhoneActivity.class);
                        dlg.dismiss();
                        startActivity(intent);
                    } else {
                        errorLogin();
                    }
                } else {
                    errorLogin();
                }
            } catch (Exception e) {
            }
        } else if (url.equals("https://mobile.shopapi.example:446/member/getUserNumber")) {
            try {
                JSONObject objjson = new JSONObject(result);
                // Concatenating with "" ensures setText receives a String.
                mTotalUsersNum.setText("" + objjson.getString("totalUsersNum"));
            } catch (Exception e) {
            }
        } else if (url.equals("https://net.shopapi.example:446/api/Account/SwitchLogin")) {
            try {
                // Status "0" stores a smaller set of fields than the password login (no token,
                // country code, merchant type or email) before opening MainActivity.
                UserEntity info = JSON.parseObject(result, UserEntity.class);
                if ("0".equals(info.getStatus())) {

                    Pref.putString(LoginActivity.this, "ISLOGIN", "YES");
                    Pref.putString(LoginActivity.this, "LoginName", info.getLoginName());
                    Pref.putString(LoginActivity.this, "MEMBERID", info.getMemberID());
                    Pref.putString(LoginActivity.this, "PHONE", info.getMobile());
                    Pref.putString(LoginActivity.this, "USERTYPE", info.getUserType());
                    Pref.putString(LoginActivity.this, "USER_SLOGAN", info.getSlogan());
                    Pref.putString(LoginActivity.this, "USER_NAME", info.getMemberName());
                    Pref.putString(LoginActivity.this, "myStateL", "");
                    Pref.putString(LoginActivity.this, "MemberImgURL", info.getAvatarPic());
                    Pref.putSBoolean(LoginActivity.this, "IsUpgradeToDistributor", info.IsUpgradeToDistributor());
                    GetTokenLogin();
                } else {
                    ToastUtil.showShort(LoginActivity.this, "登录失败");
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Member id kept from the most recent successful password or third-party login and also
     * written to Pref as MEMBERID.
     */
    String MemberID;
    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        // A failed token request does not block login: with a null sign MainActivity opens anyway;
        // otherwise sign still selects the jumpActivity route.
        if (url.equals("https://net.shopapi.example:446/api/Utility/GetRongCloudToken")) {
            if(sign == null){
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }else {
                jumpActivity(sign);
            }
        } else {
            // Of all failed requests, only the third-party login dismisses dlg here; every failure
            // other than the token request shows the server's error message.
            if (url.equals("https://net.shopapi.example:446/api/Account/LoginByThirdPart") && dlg != null) {
                dlg.dismiss();
            }
            ToastUtil.showShort(LoginActivity.this, errorMessage);
        }
    }

}

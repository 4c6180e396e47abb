/*
 * Hosts the app's bottom tab bar: the checked radio button picks which of four lazily created
 * fragments is shown in one container, while the order button opens a buyer or seller bill screen
 * instead of a tab. On creation it shows any pending push message saved in preferences, adds a
 * floating chat button, then calls refresh(). refresh() reads the user's id and type from
 * preferences, selects the start tab and fetches transport mode codes when the stored day differs.
 * A registered broadcast marks the fragments for reload and reruns refresh(), and onResume asks
 * the server for currency display settings. positionRadioGroup remembers the last real tab so it
 * can be restored when the bill screen returns.
 */
package com.vellatix.haiyitong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.TransportEntity;
import com.vellatix.haiyitong.fqk.bill.BuyerBillActivity;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.m7.imkfsdk.KfStartHelper;
import com.vellatix.haiyitong.ui.find.Fragment_Find;
import com.vellatix.haiyitong.ui.mine.Fragment_Mine;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.InstanceGeTuiUtils;
import com.vellatix.haiyitong.util.OssInfoUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.util.UpdateApp;
import com.vellatix.haiyitong.view.FloatDragView;
import com.vellatix.haiyitong.view.MyJazzyViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends DailogFragmentActivity {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Assigned to the current activity in initView so it can be reached statically.
     */
    public static MainActivity instance = null;

    public static MyJazzyViewPager mViewPager;
    private Fragment_SocialMarke mTabSocialMarke;
    private Fragment_Find mTabFind;
    private Fragment_Release mTabRelease;
    private Fragment_Mine mTabMine;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the gap on the
     * first press far above 3000 ms, so the first press only shows the toast.
     */
    private long mExitTime = 0;
    private RadioGroup mRadioGroup;
    public RadioButton mRadioSocialMarke, mRadioFind, mRadioMe, mRadioImageCamera,
            mRadioOrder, mRadioRelease;
    private Dialog mDialog, mMySysDialog;
    /**
     * Index of the last content tab: 0 market, 1 find, 2 release, 4 mine. 3 is skipped because the
     * order button opens another screen and leaves this value as it was. These differ from the
     * setTabSelection indexes 1 to 4.
     */
    private int positionRadioGroup = 0;
    private ReceiveBroadCast receiveBroadCast;
    private RelativeLayout bg_rl;
    private KfStartHelper helper;
    private String clientID;
    private String memberName;
    private HttpClient mHttpClient;
    /**
     * Replaced by each transport mode response; its codes are also joined into the
     * TransportModeCode preference.
     */
    protected List<TransportEntity> listCodes = new ArrayList<TransportEntity>();
    @Override
    protected void myOnCreate(Bundle arg0) {
        setContentView(R.layout.main);

        setShowNotification();
        initView();
        addFloatDragView();
        initOssDate();
        refresh();
        receiveBroadCast();
    }

    private void setShowNotification() {
        //判断Shared Preferences中是否有未读的消息提示
        final int msgType = Pref.getInt(this, "Main_msgType", -1);
        String msgContent = Pref.getString(this, "Main_msgContent", "");
        // Only a message with both a type and non-empty text is shown; afterwards both the Main_
        // and geTui_ keys are reset to -1 and empty so the same message is not shown again on the
        // next launch.
        if (msgType != -1 && !TextUtils.isEmpty(msgContent)) {
            //存入Share里面的数据清空
            Pref.putInt(this, "geTui_msgType", -1);
            Pref.putString(this, "geTui_msgContent", "");
            showMySysDialog(msgType, msgContent);
            Pref.putInt(this, "Main_msgType", -1);
            Pref.putString(this, "Main_msgContent", "");
        }
    }

    private void addFloatDragView() {
        helper = new KfStartHelper(this);
        // Clicking the floating button starts the chat SDK with the member name and id that
        // initDate last read, so it reflects the latest refresh.
        FloatDragView.addFloatDragView(this, bg_rl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.initSdkChat("YOUR_KF_ACCESS_ID",memberName,memberId);
            }
        });
    }

    private void initOssDate() {
        OssInfoUtil.showOssDialog(1, MainActivity.this);
    }

    /**
     * 注册刷新主页面的广播
     */
    public void receiveBroadCast() {
        // Registers for the com.RefreshMainActivity.msg action; an exception here is only printed
        // and creation goes on.
        try {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.RefreshMainActivity.msg");
            registerReceiver(receiveBroadCast, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 接收刷新广播，标记各页面需要刷新并刷新主页面
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The three fragments get a static refresh flag before refresh() reselects the
                // tab, so each reloads when next shown; the mine fragment gets no flag here.
                if (intent.getAction().equals("com.RefreshMainActivity.msg")) {
                    //标记各页面需要刷新
                    Fragment_Release.setRefresh(true);
                    Fragment_SocialMarke.setRefresh(true);

                    Fragment_Find.setRefresh(true);
                    MainActivity.this.refresh();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * 刷新页面
     */
    public void refresh() {
        initDate();
        //判断日期是否变更，变更则重新获取跨境运输方式
        Calendar cal = Calendar.getInstance();
        String oldDate=Pref.getString(MainActivity.this,"oldDate",null);
        if (!String.valueOf(cal.get(Calendar.DATE)).equals(oldDate)) {
            mHttpClient = HttpClientManager.newInstance();
            GetCrossBorderTransportMode();
        }
    }
    /**
     * 读取用户信息并选中对应的tab
     */
    private void initDate() {
        // memberName falls back to memberId when USER_NAME is absent.
        memberId = Pref.getString(MainActivity.this, "MEMBERID", null);
        memberName = Pref.getString(MainActivity.this,"USER_NAME",memberId);
        //1 = 买家，2=供应商
        userType = Pref.getString(MainActivity.this, "USERTYPE", null);
        // myStateL 不为空时切换到我的页面
        String myStateL = Pref.getString(MainActivity.this, "myStateL", null);
        // A non-empty myStateL forces the mine tab once and is then cleared together with
        // buyerState; otherwise the start tab comes from the user type.
        if (StringUtils.isEmpty(myStateL)) {
            jumpTab();
        } else {
            Pref.putString(MainActivity.this, "myStateL", "");
            Pref.putString(MainActivity.this, "buyerState", "");
            mRadioGroup.check(R.id.main_RBtn_Mine);
            setTabSelection(4);
            positionRadioGroup = 4;
        }

        // On the first refresh no listener exists yet when check runs above, which is why jumpTab
        // and the myStateL branch call setTabSelection themselves.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                Intent intent = null;
                switch (checkId) {
                    case R.id.main_RBtn_Find://发现页面
                        positionRadioGroup = 1;
                        // buyerState is "0" for the market, find and release tabs and "1" for the
                        // mine tab.
                        Pref.putString(MainActivity.this, "buyerState", "0");
                        setTabSelection(2);
                        break;
                    case R.id.main_RBtn_SocialMarke://微商城
                        positionRadioGroup = 0;
                        Pref.putString(MainActivity.this, "buyerState", "0");
                        setTabSelection(1);
                        break;
                    case R.id.main_RBtn_realease://发布页面
                        positionRadioGroup = 2;
                        Pref.putString(MainActivity.this, "buyerState", "0");
                        setTabSelection(3);
                        break;
                    // positionRadioGroup is left unchanged so onActivityResult can recheck the
                    // previous tab; userType "1" gets the buyer screen, any other value, null
                    // included, gets the seller screen.
                    case R.id.main_RBtn_Order://订单 买家和供应商进入不同的订单页面
                        intent = new Intent();
                        if (StringUtils.equals("1",userType)) {
                            intent.setClass(MainActivity.this, BuyerBillActivity.class);
                        } else {
                            intent.setClass(MainActivity.this, SellerBillActivity.class);
                        }
                        startActivityForResult(intent,204);
                        break;
                    case R.id.main_RBtn_Mine:  //我的
                        positionRadioGroup = 4;
                        Pref.putString(MainActivity.this, "buyerState", "1");
                        setTabSelection(4);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 调用获取跨国运输方式编码
     */
    private void GetCrossBorderTransportMode() {
        // Parses the response as a JSON array of TransportEntity and joins the codes with a
        // trailing comma, e.g. codes A and B give "A,B,"; trim does not remove that comma. An
        // empty list leaves the preference untouched, and failures are ignored.
        HttpServiceOther.GetCrossBorderTransportMode(mHttpClient, new HttpCallBack() {

            @Override
            public void onHttpSuccess(String url, String response, String sign) {
                StringBuffer sb1=new StringBuffer();
                listCodes = JSON.parseArray(response, TransportEntity.class);
                if (listCodes.size()!=0){
                    for (int i=0;i<listCodes.size();i++){
                        sb1.append(listCodes.get(i).getTransportModeCode()+",");
                    }
                    Pref.putString(MainActivity.this,"TransportModeCode",sb1.toString().trim());
                }
            }

            @Override
            public void onHttpStart(String url, String sign) {
            }

            @Override
            public void onHttpFail(String url, String error, String sign) {
            }

            @Override
            public void onHttpCompleted(String url, String sign) {
            }
        }, null);
    }

    /**
     * 切换显示的Fragment
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // Index 1 to 4 maps to market, find, release and mine; each fragment is added on first use
        // and later only shown, with onResume called directly because showing a hidden fragment
        // does not resume it.
        InstanceGeTuiUtils.initGeTui(this);
        // 开启一个Fragment事务
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment 同时显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 1://微商城
                if (mTabSocialMarke == null) {
                    mTabSocialMarke = new Fragment_SocialMarke();
                    transaction.add(R.id.main_FL, mTabSocialMarke);
                } else {
                    transaction.show(mTabSocialMarke);
                    mTabSocialMarke.onResume();
                }
                setFloatDragView(false);
                break;
            case 2:  //发现页面
                if (mTabFind == null) {
                    mTabFind = new Fragment_Find();
                    transaction.add(R.id.main_FL, mTabFind);
                } else {
                    transaction.show(mTabFind);
                    mTabFind.onResume();
                }
                setFloatDragView(false);
                break;
            case 3: //发布页面
                if (mTabRelease == null) {
                    mTabRelease = new Fragment_Release();
                    transaction.add(R.id.main_FL, mTabRelease);
                } else {
                    transaction.show(mTabRelease);
                    mTabRelease.onResume();
                }
                // The floating chat button is visible only on the release tab.
                setFloatDragView(true);
                break;
            case 4: //我的
                if (mTabMine == null) {
                    mTabMine = new Fragment_Mine();
                    transaction.add(R.id.main_FL, mTabMine);
                } else {
                    transaction.show(mTabMine);
                    mTabMine.onResume();
                }
                setFloatDragView(false);
                break;
            default:
                break;
        }
        transaction.commit();
    }


    /**
     * 隐藏所有已创建的Fragment
     */
    @SuppressWarnings("deprecation")
    private void hideFragments(FragmentTransaction transaction) {
        if (mTabSocialMarke != null) {
            transaction.hide(mTabSocialMarke);
        }
        if (mTabFind != null) {
            transaction.hide(mTabFind);
        }
        if (mTabMine != null) {
            transaction.hide(mTabMine);
        }
        if (mTabRelease != null) {
            transaction.hide(mTabRelease);
        }
    }


    /**
     * 监听后退键，实现点两次后退，提示退出的功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 3000 ms of the toast finishes the activity; a later one
            // shows the toast again and restarts the window. Returning true consumes the key so
            // the default back handling does not run.
            if ((System.currentTimeMillis() - mExitTime) > 3000) {
                ToastUtil.showShort(MainActivity.this, "您再点一次将退出海易通");

                mExitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    /**
     * 从订单页面返回后恢复之前选中的tab
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the order button checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 204:
                // Rechecking the previous button fires the checked-change listener, which shows
                // that tab again.
                if (positionRadioGroup==0){
                    mRadioSocialMarke.setChecked(true);
                } else if (positionRadioGroup==1){
                    mRadioFind.setChecked(true);}
                else if (positionRadioGroup==2){
                    mRadioRelease.setChecked(true);}
                else if (positionRadioGroup==4){
                    mRadioMe.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 悬浮按钮的显示
     *
     */
    private void setFloatDragView(boolean visibilityFlag) {
        if (visibilityFlag) {
            // FloatDragView.imageView is read statically, so addFloatDragView has to have run
            // first.
            FloatDragView.imageView.setVisibility(View.VISIBLE);
        } else {
            FloatDragView.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Checks for an app update and sets up the window before binding views.
        new UpdateApp().checkUpdate(this, 0);
        CommonUtil.initWindow(this);
        instance = this;

        mRadioGroup = (RadioGroup) findViewById(R.id.main_RG);
        mRadioSocialMarke = (RadioButton) findViewById(R.id.main_RBtn_SocialMarke);
        mRadioFind = (RadioButton) findViewById(R.id.main_RBtn_Find);
        mRadioRelease = (RadioButton) findViewById(R.id.main_RBtn_realease);
        mRadioOrder = (RadioButton) findViewById(R.id.main_RBtn_Order);
        mRadioMe = (RadioButton) findViewById(R.id.main_RBtn_Mine);
        mRadioImageCamera = (RadioButton) findViewById(R.id.main_RBtn_camera);

        bg_rl = (RelativeLayout) findViewById(R.id.container);

    }

    /**
     * 收到带消息的Intent时弹出消息提示
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a message delivered to the running activity; unlike setShowNotification, nothing
        // is read from or cleared in preferences.
        int msgType = intent.getIntExtra("msgType", -1);
        String msgContent = intent.getStringExtra("msgContent");
        if (msgType != -1 && !TextUtils.isEmpty(msgContent)) {
            showMySysDialog(msgType, msgContent);
        }
    }

    /**
     * 通过文本提示信息进行广播信息的跳转
     *
     */
    private void showMySysDialog(final int msgType, final String msgContent) {
        //通过文本提示显示是否需要跳转
        mMySysDialog = DailogUtil.CommonDialog_SystemMsg(MainActivity.this, msgContent);
        Button Cancel = (Button) mMySysDialog.findViewById(R.id.del_per_dia_cancel);
        Cancel.setText("取消");
        Button save = (Button) mMySysDialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        // The dialog is shown before its listeners are attached; both buttons dismiss it.
        if (!mMySysDialog.isShowing()) {
            mMySysDialog.show();
        }
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mMySysDialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                mMySysDialog.dismiss();
                // Type 1 opens the personal chat screen. Type 2 opens the bill screen for the user
                // type, passing the text between the first "[" and the first "]" as
                // searchKeywords, e.g. "Order [A123] shipped" gives "A123". Other types only close
                // the dialog.
                switch (msgType) {
                    case 1:
                        intent.putExtra("IsHasNewSystemMsg", "");
                        intent.putExtra("type", msgType);
                        intent.setClass(MainActivity.this, PersonalChatActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        if (msgContent.indexOf("[") != -1 && msgContent.indexOf("]") != -1) {
                            String searchKeywords = msgContent.substring(msgContent.indexOf("[") + 1, msgContent.indexOf("]"));
                            intent.putExtra("searchKeywords", searchKeywords);
                        }
                        if (StringUtils.equals("1",userType)) {
                            intent.setClass(MainActivity.this, BuyerBillActivity.class);
                        } else {
                            intent.setClass(MainActivity.this, SellerBillActivity.class);
                        }
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });
    }


    /**
     * 根据用户类型切换默认tab
     */
    private void jumpTab() {
        // A user type other than "1" or "2", null included, selects no tab and adds no fragment.
        if (StringUtils.equals("1",userType)) {//买家
            positionRadioGroup = 0;
            mRadioGroup.check(R.id.main_RBtn_SocialMarke);
            setTabSelection(1);

        } else if (StringUtils.equals("2",userType)) {//供应商
            positionRadioGroup = 2;

            mRadioGroup.check(R.id.main_RBtn_realease);
            setTabSelection(3);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 查询是否展示汇率
         */
        HttpService.SelectSLOGANANDPROFIT(mHttpClient,memberId, new HttpCallBack() {
            @Override
            public void onHttpSuccess(String url, String response, String sign) {
                JSONObject objjson = null;
                try {
                    objjson = new JSONObject(response);
                    if("2".equals(userType)){
                        boolean ifOpenCurrencyShow = objjson.getBoolean("ifOpenCurrencyShow");
                        Pref.putString(MainActivity.this,"ifSetSKUCodeInventoriesSeparately",objjson.getString("ifSetSKUCodeInventoriesSeparately"));//存库存商品单独设置库存
                        if (ifOpenCurrencyShow){
                            //保存全局币种汇率--以及当前汇率币种编号
                            ParameterConfigurationActivity.saveGlobalCurrencyCode(MainActivity.this,memberId,objjson.getString("currencyCode"),objjson.getString("exchangeRate"));
                        }else {
                            ParameterConfigurationActivity.saveGlobalCurrencyCode(MainActivity.this,memberId,"1","1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onHttpStart(String url, String sign) {
            }
            @Override
            public void onHttpFail(String url, String error, String sign) {
            }
            @Override
            public void onHttpCompleted(String url, String sign) {
            }
        },null);
    }
}

/*
 * Base activity whose startup runs only when the phone-state and storage read/write permissions
 * are all granted; otherwise it opens Welcome_Activity and finishes. When they are granted, it
 * loads the user type and member id from Pref, hides the soft keyboard, and registers a receiver
 * for "com.GTTransmitMessage.msg" broadcasts. It then starts GeTui, retrying through the handler
 * on client-ID errors, refreshes the Aliyun token, and finally calls the myOnCreate hook for
 * subclasses. Pushed messages, whether broadcast live or stored in Pref for onResume, end in
 * dialog(), whose confirm button opens the chat screen for type 1 or a bill screen for type 2.
 */
package com.vellatix.haiyitong.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.vellatix.haiyitong.BaseFragmentActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.fqk.bill.BuyerBillActivity;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import com.vellatix.haiyitong.util.AliyunTokenUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.InstanceGeTuiUtils;
import com.vellatix.haiyitong.util.Pref;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class DailogFragmentActivity extends BaseFragmentActivity {
    /**
     * All three must be granted; if any is missing, subclasses never reach myOnCreate.
     */
    String[] essentialPerms = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Only this reference is dismissed by dismissmDialog, so each new dialog replaces the previous
     * one after that one is closed.
     */
    public Dialog mDialog;
    /**
     * Null when Pref has no "USERTYPE"; the value "1" routes type-2 messages to the buyer bill
     * screen.
     */
    public String userType;
    public String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进行动态权限的适配
        if (EasyPermissions.hasPermissions(this, essentialPerms)) {
            // Runs before myOnCreate so subclasses already see userType and memberId.
            initUserData();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            registerReceiver();
            // The listener only posts -1, and the handler calls initGeTui again; each reported
            // client-ID error triggers one more initialization.
            InstanceGeTuiUtils.setClientIDErrorListenerListener(new InstanceGeTuiUtils.OnErrorListener() {
                @Override
                public void getClientIDError() {
                    handler.sendEmptyMessage(-1);
                }
            });
            // The error listener is set first so an error raised during initialization can reach
            // it.
            InstanceGeTuiUtils.initGeTui(this);

            //重新获取aliyuntoken
            AliyunTokenUtil.getInstance(this).initData();
            myOnCreate(savedInstanceState);
        } else {
            // On this path no receiver is registered, which is why onDestroy wraps
            // unregisterReceiver in a try/catch.
            Intent startMain = new Intent(DailogFragmentActivity.this, Welcome_Activity.class);
            startActivity(startMain);
            finish();
        }

    }

    /**
     * Empty hook that subclasses override in place of onCreate; it is called only after the
     * permission check passes.
     */
    protected void myOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity; it
     * handles only what == -1.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                InstanceGeTuiUtils.initGeTui(DailogFragmentActivity.this);
            }
        }
    };

    private void initUserData() {
        userType = Pref.getString(this, "USERTYPE", null);
        memberId = Pref.getString(this, "MEMBERID", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The defaults -1 and "" mean no pending message was stored.
        int msgType = Pref.getInt(this, "geTui_msgType", -1);
        String msgContent = Pref.getString(this, "geTui_msgContent", "");
        // Dismissing first means coming back to the screen never leaves an old dialog open.
        dismissmDialog();
        // Both parts are needed: a stored type 2 with empty content shows nothing and leaves the
        // keys in place.
        if (msgType != -1 && !TextUtils.isEmpty(msgContent)) {
            dialog(msgContent, msgType);
            // The keys are cleared after showing, so a stored message appears once; the "Main_"
            // keys are reset as well.
            Pref.putInt(this, "geTui_msgType", -1);
            Pref.putString(this, "geTui_msgContent", "");
            Pref.putInt(this, "Main_msgType", -1);
            Pref.putString(this, "Main_msgContent", "");
        }
    }

    private void dismissmDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Types other than 1 and 2 get a dialog whose confirm button only closes it.
     */
    protected void dialog(String sysMsg, int type) {
        mDialog = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
        Button Cancel = (Button) mDialog.findViewById(R.id.del_per_dia_cancel);
        Cancel.setText("取消");
        Button save = (Button) mDialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");

        if (!mDialog.isShowing()) {
            mDialog.show();
        }


        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissmDialog();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                dismissmDialog();
                switch (type) {
                    case 1:
                        intent.putExtra("IsHasNewSystemMsg", "");
                        intent.putExtra("type", type);
                        intent.setClass(DailogFragmentActivity.this, PersonalChatActivity.class);
                        startActivity(intent);
                        break;
                    case 2://查看账单
                        // The keyword is the text between the first "[" and the first "]", e.g.
                        // "账单[A123]已生成" yields "A123"; without both brackets no extra is sent.
                        if (sysMsg.indexOf("[") != -1 && sysMsg.indexOf("]") != -1) {
                            String searchKeywords = sysMsg.substring(sysMsg.indexOf("[") + 1, sysMsg.indexOf("]"));
                            intent.putExtra("searchKeywords", searchKeywords);
                        }
                        // userType "1" opens the buyer screen; null or any other value opens the
                        // seller screen.
                        if (StringUtils.equals("1", userType)) {
                            //买家
                            intent.setClass(DailogFragmentActivity.this, BuyerBillActivity.class);
                        } else {
                            intent.setClass(DailogFragmentActivity.this, SellerBillActivity.class);
                        }
                        startActivity(intent);
                        break;

                }
            }
        });

    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.GTTransmitMessage.msg");
        // From Android 13, RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent
        // by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws, and that exception is ignored
        // here.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.GTTransmitMessage.msg")) {
                String sysMsg = intent.getStringExtra("msg");
                // A missing "type" extra gives 0, so the confirm button only closes the dialog.
                int type = intent.getIntExtra("type", 0);
                dismissmDialog();
                dialog(sysMsg, type);
            }
        }
    };
}

/*
 * Runs the launch screen. On first start it shows a consent dialog for the service agreement and
 * privacy policy, and it goes on only after acceptance is stored as "isItAuthorized" = "1" in
 * Pref. On Android M and later it then checks runtime permissions: phone state and storage are
 * required, while coarse location may be permanently refused without blocking start. Once
 * permissions allow, godo either fetches the system configuration (when the stored day of month
 * differs from today) and caches its share texts and flags in Pref, or waits three seconds on a
 * timer. Both paths open SplashActivity when a promotion picture URL is known, otherwise
 * MainActivity or LoginActivity by the stored login flag, and then finish this activity.
 */
package com.vellatix.haiyitong.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.ShareDesc;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.mine.CommonHtmlActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.VersionUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks. onRequestPermissionsResult forwards each system
 * result, so onPermissionsGranted and onPermissionsDenied are called for the permissions granted
 * and refused.
 */
public class Welcome_Activity extends Activity implements EasyPermissions.PermissionCallbacks {
    /**
     * Created only on the path that fetches the system configuration.
     */
    private HttpClient mHttpClient;
    /**
     * Set only on the same-day path. onDestroy cancels it so the delayed jump does not run after
     * the activity is gone.
     */
    private Timer mTimer;
    /**
     * The full set asked for in every request, the optional location permission included.
     */
    String[] showperms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * All of these must be held before onPermissionsGranted lets startup continue.
     */
    String[] essentialPerms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Location alone; a permanent refusal of it does not stop startup.
     */
    String[] nonEssentialPerms = {Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Request code for requests made while essential permissions are missing. It starts at 1 and
     * grows by one per request, so the second such request carries 2, which onPermissionsDenied
     * treats as a final refusal.
     */
    int resultCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        /*是否授权*/
        String isItAuthorized = Pref.getString(this, "isItAuthorized", null);
        // StringUtils.equals accepts null, so a missing value (consent never given) leads to the
        // dialog.
        if (StringUtils.equals("1", isItAuthorized)) {
            /*开始运行代码*/
            startApp();
        } else {
            /*授权提示框*/
            showAuthorizedDialog();
        }
    }

    /**
     * 授权提示框
     */
    public void showAuthorizedDialog() {
        // The dialog's layout must provide dialog_content2, del_per_dia_sure and
        // del_per_dia_cancel, looked up below.
        final Dialog dialog = DailogUtil.showAuthorizedDialog(this);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("欢迎您使用海易通！在您使用前，请你认真阅读并了解服务协议和隐私政策，已了解我们的服务内容和我们在收集和使用你相关个人信息的处理规则，我们将严格按照《用户服务协议》和《隐私政策》为你提供服务，保护你的个人信息。");
        TextView tvAlreadyRead = (TextView) dialog.findViewById(R.id.dialog_content2);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the service agreement page in CommonHtmlActivity, passing the URL, title
                // and an isShow flag of "0".
                String webViewUrl = "https://mobile.portal.example/doc/shareAgreement";
                intent.putExtra("webViewUrl", webViewUrl);
                intent.putExtra("title", "服务协议");
                intent.putExtra("isShow", "0");
                intent.setClass(Welcome_Activity.this, CommonHtmlActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        };
        // Offsets 73 to 81 cover 8 characters, the length of 《用户服务协议》 with its brackets. If the
        // sentence is edited, these offsets and the ones below must be moved to match.
        spannableString.setSpan(clickableSpan, 73, 81, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Same as the first span, but for the privacy policy page.
                String webViewUrl = "https://mobile.portal.example/doc/privacyAgreement";
                intent.putExtra("webViewUrl", webViewUrl);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("isShow", "0");
                intent.setClass(Welcome_Activity.this, CommonHtmlActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        };
        // Offsets 82 to 88 cover 6 characters, the length of 《隐私政策》. They skip the single 和 at 81
        // between the two titles.
        spannableString.setSpan(clickableSpan2, 82, 88, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Colours the same two ranges as the clickable spans, so the linked titles stand out.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.afff));
        spannableString.setSpan(colorSpan, 73, 81, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.afff));
        spannableString.setSpan(colorSpan2, 82, 88, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(Color.WHITE);
        spannableString.setSpan(bgColorSpan, 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvAlreadyRead.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvAlreadyRead.setMovementMethod(LinkMovementMethod.getInstance());
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        Button cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        // Neither touching outside nor Back closes the dialog, so the user must press one of its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                // Consent is saved before startApp, so the next launch skips the dialog.
                Pref.putString(Welcome_Activity.this, "isItAuthorized", "1");
                /*开始运行代码*/
                startApp();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Declining saves nothing and ends the process, so the dialog appears again on the
                // next launch.
                dialog.dismiss();
                /*退出程序*/
                Process.killProcess(Process.myPid());
            }
        });
    }


    /**
     * 开始运行代码
     */
    private void startApp() {
        try {
            // Below Android M, permissions are granted at install time, so startup continues
            // without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                applyPermissions();
            } else {
                /*获取手机信息并跳转*/
                godo();//获取手机信息并跳转
            }
        } catch (Exception e) {
            // Any exception is only printed, and the screen then stays as it is.
            e.printStackTrace();
        }
    }

    /*获取手机信息并跳转*/
    private void godo() {
        // Stores the running app version in Pref for use elsewhere.
        Pref.putString(this, "version", VersionUtil.getVersion(this));
        CommonUtil.initWindow(this);
        Calendar cal = Calendar.getInstance();
        // Calendar.DATE is the day of the month, so only that is compared. For example, a fetch on
        // the 5th of one month counts as current on the 5th of the next month, and no fetch
        // happens then.
        String date = Pref.getString(this, "oldDate1", null);
        /*日期不是一样的重新拉取分享的信息*/
        if (!String.valueOf(cal.get(Calendar.DATE)).equals(date)) {
            GetShareDescribe();
        } else {
            // Timer(true) runs on a daemon thread. Mytask fires once after 3 * 1000 = 3000 ms.
            Mytask timetask = new Mytask();
            mTimer = new Timer(true);
            mTimer.schedule(timetask, 3 * 1000);
        }
    }

    /*系统分享视屏的封面,标题,描述*/
    private void GetShareDescribe() {
        mHttpClient = HttpClientManager.newInstance();
        // An empty member ID is sent when none is stored.
        String memberID = Pref.getString(this, "MEMBERID", "");
        HttpServiceOther.GetSystemConfig(mHttpClient, memberID, new HttpCallBack() {
            @Override
            public void onHttpStart(String url, String sign) {

            }

            @Override
            public void onHttpSuccess(String url, String result, String sign) {
                try {
                    // If parsing yields null, the Pref writes are skipped. The getPromotionPicUrl
                    // call below then throws, and the outer catch falls back to main().
                    ShareDesc shareDesc = JSON.parseObject(result, ShareDesc.class);
                    if (shareDesc != null) {
                        Calendar cal = Calendar.getInstance();
                        // oldDate1 is written only after a successful parse, so a failed fetch is
                        // tried again on the next launch.
                        Pref.putString(Welcome_Activity.this, "oldDate1", String.valueOf(cal.get(Calendar.DATE)));
                        Pref.putString(Welcome_Activity.this, "buyerShareDesc", shareDesc.getBuyerShareDesc());
                        Pref.putString(Welcome_Activity.this, "ordertShareDesc", shareDesc.getOrdertShareDesc());
                        Pref.putString(Welcome_Activity.this, "productShareDesc", shareDesc.getProductShareDesc());
                        Pref.putString(Welcome_Activity.this, "productShareForSubmitDesc", shareDesc.getProductShareForSubmitDesc());
                        Pref.putString(Welcome_Activity.this, "productShareForSubmitActivityDesc", shareDesc.getProductShareForSubmitActivityDesc());
                        Pref.putString(Welcome_Activity.this, "buyerShareForSubmitDesc", shareDesc.getBuyerShareForSubmitDesc());
                        Pref.putString(Welcome_Activity.this, "buyerShareForSubmitActivityDesc", shareDesc.getBuyerShareForSubmitActivityDesc());
                        Pref.putString(Welcome_Activity.this, "internationalTransferFee", shareDesc.getInternationalTransferFee());
                        Pref.putString(Welcome_Activity.this, "isCreditCardRepayments", shareDesc.getIsCreditCardRepayments());
                        Pref.putString(Welcome_Activity.this, "promotionShareForSubmitDesc", shareDesc.getPromotionShareForSubmitDesc());
                        Pref.putString(Welcome_Activity.this, "promotionShareForSubmitActivityDesc", shareDesc.getPromotionShareForSubmitActivityDesc());
                        Pref.putString(Welcome_Activity.this, "PromotionPicUrl", shareDesc.getPromotionPicUrl());
                        Pref.putSBoolean(Welcome_Activity.this, "IsUpgradeToDistributor", shareDesc.isUpgradeToDistributor());
                        Pref.putString(Welcome_Activity.this, "updateCacheDate", shareDesc.getBuyerShareDesc());
                    }
                    try {
                        // Pauses one second on the callback's thread before navigating.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A non-blank promotion picture URL from this response sends the user to
                    // SplashActivity, which receives the URL as an extra.
                    if (StringUtils.isNotBlank(shareDesc.getPromotionPicUrl())) {
                        /*如果后台存有继续显示*/
                        Intent intent = new Intent();
                        intent.putExtra("PromotionPicUrl", shareDesc.getPromotionPicUrl());
                        intent.setClass(Welcome_Activity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        /*如果后台没有之前没有广告页*/
                        main();
                    }
                } catch (Exception e) {
                    // Any parse or navigation exception still leaves the welcome screen through
                    // main().
                    main();
                }

            }

            @Override
            public void onHttpFail(String url, String errorMessage, String sign) {
                // On a failed request no cached values are updated, and startup goes straight to
                // main().
                main();
            }

            @Override
            public void onHttpCompleted(String url, String sign) {

            }
        }, null);
    }

    /*屏幕显示事件*/
    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground, not only on the first display.
        startAnim();
    }

    @Override
    protected void onDestroy() {
        // Null when the configuration fetch path was taken instead of the timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /*开始跳转*/
    private void main() {
        /*是否登陆*/
        Intent intent = new Intent();
        // ISLOGIN defaults to "NO", and only the exact string "YES" leads to MainActivity.
        if ("YES".equals(Pref.getString(Welcome_Activity.this, "ISLOGIN", "NO"))) {
            intent.setClass(Welcome_Activity.this, MainActivity.class);
        } else {
            /*默认跳转到登陆界面*/
            intent.setClass(Welcome_Activity.this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the welcome screen, so Back from the next screen does not return here.
        finish();
    }

    /*定时器*/
    class Mytask extends TimerTask {
        @Override
        public void run() {
            /*启动页跳转*/
            starttiao();
            // Runs on the timer thread once the three-second delay has passed.
            Welcome_Activity.this.finish();
        }

        /*跳转*/
        private void starttiao() {
            /*是否有广告图*/
            String promotionPicUrl = Pref.getString(Welcome_Activity.this, "PromotionPicUrl", null);
            // Uses the URL cached by an earlier successful fetch, since no request is made on this
            // path.
            if (StringUtils.isNotBlank(promotionPicUrl)) {
                /*如果后台存有继续显示*/
                Intent intent = new Intent();
                intent.putExtra("PromotionPicUrl", promotionPicUrl);
                intent.setClass(Welcome_Activity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            } else {
                /*如果后台没有之前没有广告页*/
                main();
            }
        }
    }

    /*开始滑动*/
    private void startAnim() {

        // 海易通位移动画
        TranslateAnimation animation01 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -0.5F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        // The translation moves from half the parent's height above down to the view's own
        // position over 2.5 seconds, bouncing at the end.
        animation01.setDuration(2500);
        animation01.setInterpolator(new BounceInterpolator());

        // 透明度动画
        AlphaAnimation animation02 = new AlphaAnimation(0, 1);
        // Fades from fully transparent to opaque over the same 2.5 seconds.
        animation02.setDuration(2500);
    }

    /*权限监控*/
    private void applyPermissions() {
        // With all four permissions held, startup continues immediately.
        if (EasyPermissions.hasPermissions(this, showperms)) {
            godo();
        } else if (EasyPermissions.hasPermissions(this, essentialPerms)) {
            // Essentials are held and only location is missing. A permanent refusal of location
            // lets startup go on; otherwise everything is requested again with code 0.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(nonEssentialPerms))) {
                godo();
            } else {
                EasyPermissions.requestPermissions(this, "为了您能正常、安全的使用海易通，需要获取您的部分手机权限，请允许！", 0, showperms);
            }
        } else {
            // An essential permission is missing. The request uses the current code and then
            // increments it, giving 1 for the first request and 2 for the next.
            EasyPermissions.requestPermissions(this, "为了您能正常、安全的使用海易通，需要获取您的部分手机权限，请允许！", resultCode, showperms);
            resultCode++;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks the whole essential set rather than the list just granted, since other essentials
        // may still be refused.
        if (EasyPermissions.hasPermissions(this, essentialPerms)) {
            //跳过
            godo();//获取手机信息并跳转
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A refusal of location alone is ignored here; onPermissionsGranted decides whether
        // startup continues.
        if (perms.size() != nonEssentialPerms.length || !perms.containsAll(Arrays.asList(nonEssentialPerms))) {
            // Denials of the second and later essential requests (codes 2 and up from resultCode)
            // finish the activity and stop here, without showing the dialog or requesting
            // again.
            if (requestCode >= 2) {
                // The activity closes without a dialog and without asking again.
                finish();
                return;
            }

            // When the system will no longer show the prompt, the dialog offers the app's settings
            // page; otherwise applyPermissions asks again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

                AlertDialog mAlertDialog = new AlertDialog.Builder(this).
                        setMessage("为了您能正常、安全的使用海易通，需要获取您的部分手机权限，请允许！").
                        setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Welcome_Activity.this.finish();
                            }
                        }).
                        setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent localIntent = new Intent();
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", Welcome_Activity.this.getPackageName(), null));
                                // The result is handled in onActivityResult, which checks
                                // permissions again whatever the request code.
                                startActivityForResult(localIntent, 1);
                            }
                        }).
                        create();
                mAlertDialog.show();
            } else {
                applyPermissions();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call the grant and denial
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Re-runs the permission check after returning from the settings page. Below Android
            // M, startup continues directly.
            applyPermissions();
        } else {
            godo();
        }
    }
}

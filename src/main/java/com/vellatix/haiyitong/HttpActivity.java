/*
 * Activity base for screens that make network requests: onCreate creates an HttpClient, the
 * HttpCallBack methods do nothing by default, and onDestroy cancels through the client and
 * releases it. It also offers a rotating loading dialog built once and reused across show and
 * dismiss calls.
 */
package com.vellatix.haiyitong;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;

import javax.annotation.Nullable;

/**
 * 带网络请求的Activity基类
 */
public class HttpActivity extends Activity implements HttpCallBack {
    private Dialog loadingDialog;
    protected HttpClient mHttpClient;
    protected boolean isShowLoading = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before using mHttpClient, and onDestroy relies on it
        // being non-null.
        mHttpClient = HttpClientManager.newInstance();

    }

    public void showLoadingDialog() {
        // Any exception while building or showing the dialog is printed and swallowed, so a failed
        // dialog never interrupts the caller.
        try {
            // Built only on the first call; a back press or outside touch just hides it, and later
            // calls show the same instance.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.load_dialog);
                loadingDialog.setContentView(R.layout.loadingdialog);
                // 页面中的LoadingView
                ImageView iv = (ImageView) loadingDialog.findViewById(R.id.dialog_loading);
                // 加载动画
                // 创建旋转的话 旋转中心x 轴的位置 type :1 :相对于自己的位置 0.5 相对于自己一半的位置
                RotateAnimation anim = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1600); // 设置动画持续的时间 毫秒单位
                anim.setRepeatCount(Animation.INFINITE);// 设置无限重复
                // 使用ImageView显示动画
                anim.setInterpolator(new LinearInterpolator());
                iv.startAnimation(anim);// 开始动画
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(true);
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Each callback gets the request url and sign, so one override can tell requests apart.
     */
    @Override
    public void onHttpStart(String url, String sign) {

    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {

    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {

    }

    @Override
    public void onHttpCompleted(String url, String sign) {

    }

    @Override
    protected void onDestroy() {
        // Cancel runs before the client is dropped and before super.onDestroy.
        mHttpClient.Cancel(this);
        mHttpClient = null;
        super.onDestroy();
    }
}

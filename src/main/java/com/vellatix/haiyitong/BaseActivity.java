/*
 * Gives activities a spinning loading dialog that is created on first show and then reused.
 * showLoadingDialog builds it through creatLoadingDialog and caches it in mLoadingDialog, while
 * creatLoadingDialog also keeps it in loadingDialog, so both fields point at one dialog; onDestroy
 * dismisses it and clears the reference.
 */
package com.vellatix.haiyitong;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class BaseActivity extends Activity {
    private Dialog loadingDialog;
    private Dialog mLoadingDialog;

    /**
     * Reusing the cached dialog means a back press or outside touch only hides it, and the next
     * call shows the same instance again.
     */
    protected void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = creatLoadingDialog();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Every call builds a new dialog and overwrites loadingDialog, but only showLoadingDialog
     * stores the result in mLoadingDialog.
     */
    public Dialog creatLoadingDialog() {
        // 创建加载对话框
        loadingDialog = new Dialog(this, R.style.load_dialog);
        loadingDialog.setContentView(R.layout.loadingdialog);
        // 页面中的LoadingView
        ImageView iv = (ImageView) loadingDialog.findViewById(R.id.dialog_loading);
        // 加载动画
        // 创建旋转的话 旋转中心x 轴的位置 type :1 :相对于自己的位置 0.5 相对于自己一半的位置
        RotateAnimation anim = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        // One 358-degree turn takes 1600 ms, about 0.22 degrees per millisecond at the linear rate
        // set below.
        anim.setDuration(1600); // 设置动画持续的时间 毫秒单位
        anim.setRepeatCount(Animation.INFINITE);// 设置无限重复
        // 使用ImageView显示动画
        anim.setInterpolator(new LinearInterpolator());
        iv.startAnimation(anim);// 开始动画
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        super.onDestroy();
    }
}

/*
 * Same lazily built rotating loading dialog as the plain activity base, for support-library
 * fragment activities, but kept in a single field. showLoadingDialog creates the dialog once and
 * reuses it, and dismissLoadingDialog hides it without discarding it.
 */
package com.vellatix.haiyitong;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class BaseFragmentActivity extends FragmentActivity {
	private Dialog mLoadingDialog;

	public void showLoadingDialog() {

		if (mLoadingDialog == null) {
			mLoadingDialog = creatLoadingDialog();
		}

		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}

	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

	}

	/**
	 * Assigns mLoadingDialog itself, so calling it directly replaces the cached dialog that later
	 * show and dismiss calls use.
	 */
	public Dialog creatLoadingDialog() {
		// 创建加载对话框
		mLoadingDialog = new Dialog(this, R.style.load_dialog);
	    mLoadingDialog.setContentView(R.layout.loadingdialog);
		// 页面中的LoadingView
		ImageView iv = (ImageView) mLoadingDialog.findViewById(R.id.dialog_loading);
		// 加载动画
		// 创建旋转的话 旋转中心x 轴的位置 type :1 :相对于自己的位置 0.5 相对于自己一半的位置
		RotateAnimation anim = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1600); // 设置动画持续的时间 毫秒单位
		anim.setRepeatCount(Animation.INFINITE);// 设置无限重复
		// 使用ImageView显示动画
		anim.setInterpolator(new LinearInterpolator());
		iv.startAnimation(anim);// 开始动画
		// Back press or outside touch only hides the dialog, so the instance stays cached.
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(true);
		return mLoadingDialog;
	}

	@Override
	protected void onDestroy() {
		// Only clears the reference; dismissal is left to dismissLoadingDialog.
		if (mLoadingDialog != null) {
			mLoadingDialog = null;
		}
		super.onDestroy();
	}
}

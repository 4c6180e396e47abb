/*
 * Shows the user's own posts in two swipeable pages, one for posts on sale and one for closed
 * posts, with two tab strips above them that switch pages and mark the active one. Setup in
 * myOnCreate runs in a fixed order: views are looked up, then the pager and its two fragments are
 * built, then click listeners are attached, because each step uses fields the step before filled.
 * The publish button opens a three-choice dialog. Each choice launches the release/edit screen
 * with request code 110. A successful result returns the pager to the first page and reloads its
 * posts.
 */
package com.vellatix.haiyitong.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;

public class MyPostActivity extends DailogFragmentActivity implements
		View.OnClickListener {

	private LinearLayout mBack;
	private TextView mTitle;
	private ViewPager mVP;
	private TextView mTxt01, mTxt02;
	private LinearLayout mLL01, mLL02;
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * Kept as a field so onActivityResult can ask this page to reload after a new post is
	 * published.
	 */
	private InEffectPostFragment fragment1; // 当前有效订单
	private ClosedPostFragment fragment2; // 已关闭的订单
	private LinearLayout my_release;// 发布
	private Dialog releaseDialog = null;
	private ViewGroup.LayoutParams para;
	/**
	 * Filled in initView and used only to stretch the first dialog option to the full screen
	 * width.
	 */
	private int screenWidth;// 获取屏幕宽

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, or every findViewById lookup there returns null.
		setContentView(R.layout.viewpager_commen_title);
		CommonUtil.initWindow(this);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		mBack = (LinearLayout) findViewById(R.id.line);
		mTitle = (TextView) findViewById(R.id.title_id);
		mTitle.setText("我的服务");
		mVP = (ViewPager) findViewById(R.id.cash_coupon_VP);
		mTxt01 = (TextView) findViewById(R.id.cash_coupon_Txt_01);
		mTxt02 = (TextView) findViewById(R.id.cash_coupon_Txt_02);
		mLL01 = (LinearLayout) findViewById(R.id.cash_coupon_LL_01);
		mLL02 = (LinearLayout) findViewById(R.id.cash_coupon_LL_02);
		my_release = (LinearLayout) findViewById(R.id.my_release);
		// Made visible here so the publish dialog built in releaseDialog can be reached.
		my_release.setVisibility(View.VISIBLE);
		mTxt01.setText("销售中");
		mTxt02.setText("已关闭");
	}

	private void initData() {
		mFragmentList.clear();
		fragment1 = new InEffectPostFragment();
		fragment2 = new ClosedPostFragment();
		mFragmentList.add(fragment1);
		mFragmentList.add(fragment2);
		mVP.setCurrentItem(0);
		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		mVP.setAdapter(adapter);
		// With two fragments the limit is 2, so neither page is destroyed while the other is
		// shown, and fragment1 stays alive for the reload in onActivityResult.
		mVP.setOffscreenPageLimit(mFragmentList.size());
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Swipes arrive here and reuse the colours onClick sets, so the tab highlight
				// follows the page whether the user swiped or tapped.
				switch (arg0) {
				case 0: // InEffectPostFragment
					mVP.setCurrentItem(0);
					// 0xffd41735 marks the active tab and its text; 0xffc2c2c2 and 0xff717171 mark
					// the inactive one.
					mLL01.setBackgroundColor(0xffd41735);
					mTxt01.setTextColor(0xffd41735);
					mLL02.setBackgroundColor(0xffc2c2c2);
					mTxt02.setTextColor(0xff717171);
					break;
				case 1: // ClosedPostFragment
					mVP.setCurrentItem(1);
					mLL01.setBackgroundColor(0xffc2c2c2);
					mTxt01.setTextColor(0xff717171);
					mLL02.setBackgroundColor(0xffd41735);
					mTxt02.setTextColor(0xffd41735);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initEvent() {
		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		mBack.setOnClickListener(this);
		my_release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_coupon_LL_01: // 销售中
			mVP.setCurrentItem(0);
			mLL01.setBackgroundColor(0xffd41735);
			mTxt01.setTextColor(0xffd41735);
			mLL02.setBackgroundColor(0xffc2c2c2);
			mTxt02.setTextColor(0xff717171);
			break;
		case R.id.cash_coupon_LL_02: // 已关闭
			mVP.setCurrentItem(1);
			mLL01.setBackgroundColor(0xffc2c2c2);
			mTxt01.setTextColor(0xff717171);
			mLL02.setBackgroundColor(0xffd41735);
			mTxt02.setTextColor(0xffd41735);
			break;
		case R.id.line: // 返回
			finish();
			break;
		case R.id.my_release: // 发布
			releaseDialog();
			break;
		}
	}

	/**
	 * 发布对话框
	 */
	private void releaseDialog() {
		// The dialog is built only on the first tap and kept in the field, so later taps just show
		// it again with the same listeners.
		if (releaseDialog == null) {
			View view = View.inflate(this, R.layout.dialog_select, null);
			TextView Txt01 = (TextView) view
					.findViewById(R.id.select_Gender_man);
			TextView Txt02 = (TextView) view
					.findViewById(R.id.select_Gender_women);
			TextView Txt03 = (TextView) view
					.findViewById(R.id.select_Gender_many);
			Txt03.setVisibility(View.VISIBLE);
			Txt01.setText("发布服务");
			Txt02.setText("发布景点");
			Txt03.setText("发布民宿");
			// Tapping this view closes the dialog without choosing anything.
			View v = view.findViewById(R.id.select_Gender_V);
			// The shared LayoutParams object is widened to screenWidth pixels before the view is
			// shown.
			para = Txt01.getLayoutParams();
			para.width = screenWidth;
			Txt01.setLayoutParams(para);
			releaseDialog = new Dialog(this, R.style.friend_dialog);
			releaseDialog.setContentView(view);
			releaseDialog.show();
			Txt01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each option passes its own postType string and title straight through, then
					// closes the dialog.
					jumptoActivity("6", "服务发布");
					releaseDialog.cancel();
				}
			});
			Txt02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					jumptoActivity("5", "景点发布");
					releaseDialog.cancel();
				}
			});
			Txt03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					jumptoActivity("7", "民宿发布");
					releaseDialog.cancel();
				}
			});
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					releaseDialog.cancel();
				}
			});
		}
		releaseDialog.show();

	}

	/**
	 * 跳转界面
	 */
	protected void jumptoActivity(String postType, String title) {
		// A new post is opened with empty post and photo IDs, addFlag true and republishType 2;
		// request code 110 is the one onActivityResult checks.
		Intent intent = new Intent();
		intent.putExtra("postType", postType);
		intent.putExtra("postID", "");
		intent.putExtra("photoID", "");
		intent.putExtra("title", title);
		intent.putExtra("addFlag", true);
		intent.putExtra("republishType", 2);
		intent.setClass(this, ServiceReleaseOrEditActivity.class);
		startActivityForResult(intent, 110);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK under code 110 triggers a change, so a cancelled publish leaves both
		// pages as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 110:
				// The pager moves to the first page before the reload so the new post appears on
				// the page being shown.
				if (mVP.getCurrentItem() != 0) {
					mVP.setCurrentItem(0);
				}
				fragment1.loadpost();
				break;
			}
		}

	}
}

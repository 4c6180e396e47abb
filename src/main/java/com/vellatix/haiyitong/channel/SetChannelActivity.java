/*
 * Shows the two channel lists as swipeable pages under a two-tab header, with
 * OfficialCertificationChannelFragment first and OtherChannelsFragment second. Swiping and tapping
 * a tab both move the pager and recolour the tabs: the selected tab gets one colour on its strip
 * and its label, and the other tab gets a different pair. A result for request 201 is decoded here
 * and handed to the second fragment, which patches its matching row.
 */
package com.vellatix.haiyitong.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;

public class SetChannelActivity extends DailogFragmentActivity implements View.OnClickListener {
   
	/**
	 * mBack is the header area whose click closes the screen.
	 */
	private LinearLayout mBack,mLL01, mLL02;
	private TextView mTitle, mTxt01, mTxt02;
	private ViewPager mVP;
	private OfficialCertificationChannelFragment fragment1;
	private OtherChannelsFragment fragment2;
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();


	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.viewpager_commen_title);
		CommonUtil.initWindow(this);
		initView();
		initData();
		initEvent();
	}
	private void initView() {
		mBack = (LinearLayout) findViewById(R.id.line);
		mTitle = (TextView) findViewById(R.id.title_id);
		mTitle.setText("配置我的渠道");
		mVP = (ViewPager) findViewById(R.id.cash_coupon_VP);
		mTxt01 = (TextView) findViewById(R.id.cash_coupon_Txt_01);
		mTxt02 = (TextView) findViewById(R.id.cash_coupon_Txt_02);
		mLL01 = (LinearLayout) findViewById(R.id.cash_coupon_LL_01);
		mLL02 = (LinearLayout) findViewById(R.id.cash_coupon_LL_02);
		mTxt01.setText("官方认证渠道");
		mTxt02.setText("其他渠道");
		
	}

	private void initData() {
		// Cleared first so that a repeated call does not add the fragments twice.
		mFragmentList.clear();
		fragment1 = new OfficialCertificationChannelFragment();
		fragment2 = new OtherChannelsFragment();
		mFragmentList.add(fragment1);
		mFragmentList.add(fragment2);
		mVP.setCurrentItem(0);
		PagerAdapter adapter = new MyPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mVP.setAdapter(adapter);
		// The offscreen limit equals the page count, so both fragments stay alive. Each runs its
		// own first-page load when its view is created, and fragment2 keeps its list for
		// getResult.
		mVP.setOffscreenPageLimit(mFragmentList.size());
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab colours in step with swipes; onClick sets the same colours for
				// taps.
				switch (position) {
				case 0:
					mVP.setCurrentItem(0);
					mLL01.setBackgroundColor(0xffD41735);
					mTxt01.setTextColor(0xffD41735);
					mLL02.setBackgroundColor(0xffC2C2C2);
					mTxt02.setTextColor(0xff717171);
					break;
				case 1:
					mVP.setCurrentItem(1);
					mLL01.setBackgroundColor(0xffC2C2C2);
					mTxt01.setTextColor(0xff717171);
					mLL02.setBackgroundColor(0xffD41735);
					mTxt02.setTextColor(0xffD41735);
					break;
				}
			}
		});
	}

	private void initEvent() {
		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_coupon_LL_01:
			mVP.setCurrentItem(0);
			mLL01.setBackgroundColor(0xffD41735);
			mTxt01.setTextColor(0xffD41735);
			mLL02.setBackgroundColor(0xffC2C2C2);
			mTxt02.setTextColor(0xff717171);
			break;
		case R.id.cash_coupon_LL_02:
			mVP.setCurrentItem(2);
			mLL01.setBackgroundColor(0xffC2C2C2);
			mTxt01.setTextColor(0xff717171);
			mLL02.setBackgroundColor(0xffD41735);
			mTxt02.setTextColor(0xffD41735);
			break;
		case R.id.line:
			finish();
			break;
		}
	}
	
	/**
	 * The line description and the JSON line info arrive as extras. A lineInfo that parses to null
	 * is ignored by getResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 201:
				String simpleLineDesc=data.getStringExtra("simpleLineDesc");
				String json=data.getStringExtra("jsoninfo");
				AddChannelListActivity.lineInfo info = JSON.parseObject(json, AddChannelListActivity.lineInfo.class);
				fragment2.getResult(simpleLineDesc,info);
				break;

			}
		}

	}

}

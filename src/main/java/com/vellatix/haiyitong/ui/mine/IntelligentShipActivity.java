/*
 * Hosts a two-page ViewPager, with IntelligenShipFragment at index 0 and OneKeyShipFragment at
 * index 1, and two tab labels above it. Tapping a tab and swiping a page both end in clickShip or
 * clickOneKeySend. These highlight the chosen tab and dim the other, so the tabs and pages stay in
 * step. The header image and button both open ReleaseNotesActivity, and the back area finishes the
 * activity.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;

public class IntelligentShipActivity extends DailogFragmentActivity implements View.OnClickListener{

	private Button mBtn;
	private ImageView mImg;
	
	private ViewPager mViewPager;
	private TextView mTitle,mTxtship,mTxtOneKeySend;
	private LinearLayout bt;
	private ArrayList<Fragment> mFragmentList = null;
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.intelligenship);

		CommonUtil.initWindow(IntelligentShipActivity.this);
		
		// initView must run first, because initData writes the title and initEvent needs the
		// fragment list that initData builds.
		initView();
		initData();
		initEvent();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The support library sends a fragment's request as ((request index + 1) << 16) | request,
	    // where the index counts the requests, not the fragments, and hands the result to the fragment
	    // that made the request (201 from a page arrives there as 201).
	    super.onActivityResult(requestCode, resultCode, data);
	}
	private void initData() {
		mTitle.setText("国际上门取件");
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.clear();
		IntelligenShipFragment intelligenShipFragment= new IntelligenShipFragment();
		OneKeyShipFragment oneKeyShipFragment = new OneKeyShipFragment();
	    
		// The order of this list sets each fragment's page index, which the switch statements
		// below rely on.
		mFragmentList.add(intelligenShipFragment);
		mFragmentList.add(oneKeyShipFragment);
	}
	private void initEvent() {
		mTxtship.setOnClickListener(this);
		mTxtOneKeySend.setOnClickListener(this);
		
		mViewPager.setCurrentItem(0);//setCurrentItem后不会回调OnPageSelecte监听器
		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		mViewPager.setAdapter(adapter);
		// A limit equal to the page count keeps both pages' fragments around when switching
		// between them.
		mViewPager.setOffscreenPageLimit(mFragmentList.size());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Runs on swipes as well as on tab taps. setCurrentItem here targets the page that
				// is already selected, and the restyle keeps the tab highlight matching the page.
				switch (arg0) {
				case 0:
					mViewPager.setCurrentItem(0);
					clickShip();
					break;
				case 1:
					mViewPager.setCurrentItem(1);
					clickOneKeySend();
					break;
				default:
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
	private void initView() {
		mBtn = (Button) findViewById(R.id.menu_bar_common_btn);
		mImg = (ImageView) findViewById(R.id.problem);
		mImg.setVisibility(View.VISIBLE);
		mBtn.setVisibility(View.VISIBLE);
		mBtn.setText("拼包说明");
		mViewPager = (ViewPager) findViewById(R.id.send_VP);
		mTxtship = (TextView) findViewById(R.id.shiporder_txt);
		mTxtOneKeySend = (TextView) findViewById(R.id.shiporder_onekey);
		mTitle = (TextView) findViewById(R.id.title_id);
		bt = (LinearLayout) findViewById(R.id.line);
		bt .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntelligentShipActivity.this,ReleaseNotesActivity.class));
			}
		});
		mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntelligentShipActivity.this, ReleaseNotesActivity.class));
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Restyles the tab first, then switches the page. If the page actually changes, the page
		// listener restyles the same tab again.
		case R.id.shiporder_onekey:
			clickOneKeySend();
			mViewPager.setCurrentItem(1);
			break;
		case R.id.shiporder_txt:
			clickShip();
			mViewPager.setCurrentItem(0);
			break;

		default:
			break;
		}
		
	}
	

	void clickShip() {
		// The selected tab gets a filled background and white text. Resource 0 clears the other
		// tab's background, and that tab's text turns red.
		mTxtship.setBackgroundResource(R.drawable.send_down);
		mTxtship.setTextColor(Color.parseColor("#ffffff"));
		mTxtOneKeySend.setBackgroundResource(0);
		mTxtOneKeySend.setTextColor(Color.parseColor("#f34343"));
	}

	void clickOneKeySend() {
		// Mirror of clickShip, with the one-key tab selected and the ship tab cleared.
		mTxtship.setBackgroundResource(0);
		mTxtship.setTextColor(Color.parseColor("#f34343"));
		mTxtOneKeySend.setBackgroundResource(R.drawable.send_up);
		mTxtOneKeySend.setTextColor(Color.parseColor("#ffffff"));
	}
}

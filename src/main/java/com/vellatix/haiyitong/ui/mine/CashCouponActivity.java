/*
 * Shows three swipeable coupon pages with a tab row above them, one tab per page. myOnCreate
 * inflates the layout, builds the page fragments, binds the views, then attaches the click
 * listeners, the adapter and the page listener. Tapping a tab and swiping to a page both end with
 * the same colouring: red text and red underline on the chosen tab, grey on the other two. Tapping
 * the view with id line closes the screen.
 */
package com.vellatix.haiyitong.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;

public class CashCouponActivity extends DailogFragmentActivity implements View.OnClickListener
{
	private ViewPager mVP;					// ViewPager
	private TextView mTxt01;				// 未使用
	private TextView mTxt02;				// 已使用
	private TextView mTxt03;				// 已过期
	/**
	 * These three layouts are both the tab click targets and the underlines whose background
	 * colour marks the selected tab.
	 */
	private LinearLayout mLL01;				// 未使用线
	private LinearLayout mLL02;				// 已使用线
	private LinearLayout mLL03;				// 已过期线
	
	/**
	 * Page order is fixed by initData: index 0, 1 and 2 hold CashCouponFragment01, 02 and 03 and
	 * match tabs 01, 02 and 03.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	
	@Override
    protected void myOnCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.cash_coupon);
		CommonUtil.initWindow(this);
		// Order matters: initEvent reads mFragmentList and every view field, so initData and
		// initView must run first or initEvent throws a NullPointerException.
		initData();
		initView();
		initEvent();
		findViewById(R.id.line).setOnClickListener(new View.OnClickListener() 
		{						
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
	}
	
	private void initData()
	{
		// Clearing first keeps the list at exactly three pages if initData runs again.
		mFragmentList.clear();
		CashCouponFragment01 mFragment01 = new CashCouponFragment01();
		CashCouponFragment02 mFragment02 = new CashCouponFragment02();
		CashCouponFragment03 mFragment03 = new CashCouponFragment03();
		mFragmentList.add(mFragment01);
		mFragmentList.add(mFragment02);
		mFragmentList.add(mFragment03);
	}
	
	private void initEvent()
	{
		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		mLL03.setOnClickListener(this);
		
		mVP.setCurrentItem(0);
		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mVP.setAdapter(adapter);
		// The limit equals the page count (3), so every fragment stays alive while the user
		// switches tabs. Each page then keeps its loaded list instead of having its views rebuilt.
		mVP.setOffscreenPageLimit(mFragmentList.size());
		// Keeps the tab colours in step when the user swipes rather than taps.
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int arg0) 
			{
				// arg0 is the newly selected page index, 0 to 2, matching the three cases.
				switch (arg0) 
				{
					case 0:
					{
						mVP.setCurrentItem(0);
						// The selected tab gets rgb(212, 23, 53) on both underline and text.
						// Unselected tabs get a grey underline (194) and darker grey text (113).
						mLL01.setBackgroundColor(Color.rgb(212, 23, 53));
						mTxt01.setTextColor(Color.rgb(212, 23, 53));
						mLL02.setBackgroundColor(Color.rgb(194, 194, 194));
						mTxt02.setTextColor(Color.rgb(113, 113, 113));
						mLL03.setBackgroundColor(Color.rgb(194, 194, 194));
						mTxt03.setTextColor(Color.rgb(113, 113, 113));
						break;
					}
					case 1:
					{
						mVP.setCurrentItem(1);
						mLL01.setBackgroundColor(Color.rgb(194, 194, 194));
						mTxt01.setTextColor(Color.rgb(113, 113, 113));
						mLL02.setBackgroundColor(Color.rgb(212, 23, 53));
						mTxt02.setTextColor(Color.rgb(212, 23, 53));
						mLL03.setBackgroundColor(Color.rgb(194, 194, 194));
						mTxt03.setTextColor(Color.rgb(113, 113, 113));
						break;
					}
					case 2:
					{
						mVP.setCurrentItem(2);
						mLL01.setBackgroundColor(Color.rgb(194, 194, 194));
						mTxt01.setTextColor(Color.rgb(113, 113, 113));
						mLL02.setBackgroundColor(Color.rgb(194, 194, 194));
						mTxt02.setTextColor(Color.rgb(113, 113, 113));
						mLL03.setBackgroundColor(Color.rgb(212, 23, 53));
						mTxt03.setTextColor(Color.rgb(212, 23, 53));
						break;
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) 
			{
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) 
			{
				
			}
		});
	}

	private void initView()
	{
		// All seven views come from the cash_coupon layout set in myOnCreate, so this must run
		// after setContentView.
		mVP = (ViewPager)this.findViewById(R.id.cash_coupon_VP);
		mTxt01 = (TextView)findViewById(R.id.cash_coupon_Txt_01);
		mTxt02 = (TextView)findViewById(R.id.cash_coupon_Txt_02);
		mTxt03 = (TextView)findViewById(R.id.cash_coupon_Txt_03);
		mLL01 = (LinearLayout)findViewById(R.id.cash_coupon_LL_01);
		mLL02 = (LinearLayout)findViewById(R.id.cash_coupon_LL_02);
		mLL03 = (LinearLayout)findViewById(R.id.cash_coupon_LL_03);
	}

	@Override
	public void onClick(View v) 
	{
		// The same colours are set here directly. When the page actually changes, setCurrentItem
		// also fires onPageSelected, which repaints them identically, so the two colour tables
		// must be changed together.
		switch (v.getId()) 
		{
			case R.id.cash_coupon_LL_01:
			{
				mVP.setCurrentItem(0);
				mLL01.setBackgroundColor(Color.rgb(212, 23, 53));
				mTxt01.setTextColor(Color.rgb(212, 23, 53));
				mLL02.setBackgroundColor(Color.rgb(194, 194, 194));
				mTxt02.setTextColor(Color.rgb(113, 113, 113));
				mLL03.setBackgroundColor(Color.rgb(194, 194, 194));
				mTxt03.setTextColor(Color.rgb(113, 113, 113));
				break;
			}
			case R.id.cash_coupon_LL_02:
			{
				mVP.setCurrentItem(1);
				mLL01.setBackgroundColor(Color.rgb(194, 194, 194));
				mTxt01.setTextColor(Color.rgb(113, 113, 113));
				mLL02.setBackgroundColor(Color.rgb(212, 23, 53));
				mTxt02.setTextColor(Color.rgb(212, 23, 53));
				mLL03.setBackgroundColor(Color.rgb(194, 194, 194));
				mTxt03.setTextColor(Color.rgb(113, 113, 113));
				break;
			}
			case R.id.cash_coupon_LL_03:
			{
				mVP.setCurrentItem(2);
				mLL01.setBackgroundColor(Color.rgb(194, 194, 194));
				mTxt01.setTextColor(Color.rgb(113, 113, 113));
				mLL02.setBackgroundColor(Color.rgb(194, 194, 194));
				mTxt02.setTextColor(Color.rgb(113, 113, 113));
				mLL03.setBackgroundColor(Color.rgb(212, 23, 53));
				mTxt03.setTextColor(Color.rgb(212, 23, 53));
				break;
			}
		}
	}
}

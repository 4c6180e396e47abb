/*
 * Shows a two-tab password recovery screen, with phone recovery on page 0 and email recovery on
 * page 1, each a fragment inside a ViewPager. myOnCreate sets the layout, looks up the views,
 * fills the fragment list and then wires the adapter and listeners. That order matters because
 * initEvent reads both the views and the list size. Tapping a tab header and swiping a page both
 * apply the same underline and text-color state for the chosen index. Leaving through the back key
 * or the view with id line first asks for confirmation in a dialog.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;

/**
 * 找回密码
 */
public class FindPasswordActivity extends DailogFragmentActivity implements OnClickListener{	

	private LinearLayout mLL01,mLL02;
	private TextView mTxt01,mTxt02;
	private View mView01,mView02;
	private ViewPager mVP;
	
	/**
	 * Holds the pages in tab order, so the list index is the page index that onPageSelected and
	 * onClick switch on.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>(); 
	
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {	
		
		setContentView(R.layout.find_password);
		CommonUtil.initWindow(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);	
		// initView and initData must both run before initEvent, which dereferences the view fields
		// and sizes the pager from this list.
		initView();
		initData();
		
		initEvent();		
		
		// Tapping this view opens the same leave-confirmation dialog as the back key.
		findViewById(R.id.line).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goback();				
			}
		});
	}

	/**
	 * The back key shows the confirmation dialog and still passes the event on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			goback();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds the dialog from a shared layout and relabels its buttons. The button with id
	 * del_per_dia_sure reads "取消" and only closes the dialog. The button with id
	 * del_per_dia_cancel reads "确认" and closes both the dialog and the activity.
	 */
	private void goback(){
		View mview = View.inflate(this, R.layout.del_personal_lable_dialog, null);	
		TextView mTXT = (TextView)mview.findViewById(R.id.dialog_content);
		mTXT.setText("确认放弃找回密码吗？");
		Button OK = (Button)mview.findViewById(R.id.del_per_dia_sure);
		Button Cancel = (Button)mview.findViewById(R.id.del_per_dia_cancel);
		
		OK.setText("取消");
		Cancel.setText("确认");
	
		final Dialog dialog = new Dialog(this, R.style.common_dialog);
		dialog.setContentView(mview);
		dialog.show();
		
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				dialog.dismiss();				
			}
		});
		
		Cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();				
			}
		});
	}
	
	private void initView(){
		mVP = (ViewPager)findViewById(R.id.cash_coupon_VP);
		mTxt01 = (TextView)findViewById(R.id.cash_coupon_Txt_01);
		mTxt02 = (TextView)findViewById(R.id.cash_coupon_Txt_02);
		mLL01 = (LinearLayout)findViewById(R.id.cash_coupon_LL_01);
		mLL02 = (LinearLayout)findViewById(R.id.cash_coupon_LL_02);
		mView01 = findViewById(R.id.cash_coupon_view_01);
		mView02 = findViewById(R.id.cash_coupon_view_02);
	}
	
	private void initData(){
		
		// Clearing first keeps exactly two pages if this runs more than once.
		mFragmentList.clear();		
		FindPwdByPhone findPwdByPhone = new FindPwdByPhone();
		FindPwdByEmail findPwdByEmail = new FindPwdByEmail();
		mFragmentList.add(findPwdByPhone);
		mFragmentList.add(findPwdByEmail);
	}
	
	private void initEvent(){

		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		
		mVP.setCurrentItem(0);
		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mVP.setAdapter(adapter);
		// The limit equals the page count (2), so both fragments stay created while the user
		// switches tabs.
		mVP.setOffscreenPageLimit(mFragmentList.size());
		mVP.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Swipes land here and set the same header state as onClick. The header therefore
				// matches the pager whichever way the page changed.
				switch (arg0) {
				case 0:
					mVP.setCurrentItem(0);
					mView01.setVisibility(View.VISIBLE);
					// The selected tab's label gets 0xFFF34343 and the other gets 0xFF333333;
					// onClick uses the same pair.
					mTxt01.setTextColor(0xFFF34343);
					mView02.setVisibility(View.GONE);
					mTxt02.setTextColor(0xFF333333);
					break;
				case 1:
					mVP.setCurrentItem(1);
					mView01.setVisibility(View.GONE);
					mTxt01.setTextColor(0xFF333333);
					mTxt02.setTextColor(0xFFF34343);
					mView02.setVisibility(View.VISIBLE);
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

	@Override
	public void onClick(View arg0) {
		// Moving the pager to another page also fires onPageSelected, which applies the same
		// header state a second time.
		switch (arg0.getId()) {
		case R.id.cash_coupon_LL_01:
			mVP.setCurrentItem(0);
			mView01.setVisibility(View.VISIBLE);
			mTxt01.setTextColor(0xFFF34343);
			mView02.setVisibility(View.GONE);
			mTxt02.setTextColor(0xFF333333);
			break;
		case R.id.cash_coupon_LL_02:
			mVP.setCurrentItem(1);
			mView01.setVisibility(View.GONE);
			mTxt01.setTextColor(0xFF333333);
			mView02.setVisibility(View.VISIBLE);
			mTxt02.setTextColor(0xFFF34343);
			break;
		default:
			break;
		}		
	}
	
}

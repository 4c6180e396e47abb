/*
 * Hosts two shipping forms, domestic express and home delivery, as fragments in a ViewPager, with
 * two tab strips whose colors follow the selected page. The fragments report back through
 * SendMessageValue. Type "1" closes the screen at once with RESULT_OK, while type "2" is stored so
 * that a later back press or a tap on the line view also returns RESULT_OK. The "submitflag"
 * preference is set to "false" each time the screen is created.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.InterfaceListener.CallBackValue;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;

public class GetBuyerSendOrderActivity extends Base implements View.OnClickListener, CallBackValue {
	private LinearLayout mLL01, mLL02;
	private TextView mTxt01, mTxt02;
	private ViewPager mVP;
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
		initData();
		initEvent();
		Pref.putString(GetBuyerSendOrderActivity.this, "submitflag", "false");
		findViewById(R.id.line).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("2".equals(type)) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});

	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "发货";
	}

	@Override
	protected int $getLayout() {
		return R.layout.personal_chat;
	}
	@Override
	public void onBackPressed() {
		// Only type "2" reports RESULT_OK on back; otherwise the caller gets the default canceled
		// result.
		if ("2".equals(type)) {
			setResult(RESULT_OK);

		}
		finish();
		super.onBackPressed();
	}
	private void initView() {
		((LinearLayout) findViewById(R.id.LL_shopping_top)).setVisibility(View.VISIBLE);
		mVP = (ViewPager) findViewById(R.id.cash_coupon_VP);
		mTxt01 = (TextView) findViewById(R.id.cash_coupon_Txt_01);
		mTxt02 = (TextView) findViewById(R.id.cash_coupon_Txt_02);
		mLL01 = (LinearLayout) findViewById(R.id.cash_coupon_LL_01);
		mLL02 = (LinearLayout) findViewById(R.id.cash_coupon_LL_02);
	}

	private void initData() {
		mTxt01.setText("境内快递发货");
		mTxt02.setText("送货上门发货");
		mFragmentList.clear();
		ChurchyardExpressFragment churchyardExpressFragment = new ChurchyardExpressFragment();
		HomedeliveryFragment homedeliveryFragment = new HomedeliveryFragment();
		mFragmentList.add(churchyardExpressFragment);
		mFragmentList.add(homedeliveryFragment);
	}

	private void initEvent() {
		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		mVP.setCurrentItem(0);
		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mVP.setAdapter(adapter);
		// Keeping every page alive means switching tabs never destroys a fragment, so what was
		// typed in it is not lost.
		mVP.setOffscreenPageLimit(mFragmentList.size());
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int position) {
				// Recolors the tabs when the page is swiped, using the same color pairs as
				// onClick.
				switch (position) {
					case 0:
						mVP.setCurrentItem(0);
						mLL01.setBackgroundColor(0xffd41735);
						mTxt01.setTextColor(0xffd41735);
						mLL02.setBackgroundColor(0xffc2c2c2);
						mTxt02.setTextColor(0xff717171);
						break;
					case 1:
						mVP.setCurrentItem(1);
						mLL01.setBackgroundColor(0xffc2c2c2);
						mTxt01.setTextColor(0xff717171);
						mLL02.setBackgroundColor(0xffd41735);
						mTxt02.setTextColor(0xffd41735);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		// A tab tap moves the page; when the page actually changes, onPageSelected applies the
		// same colors again.
		switch (view.getId()) {
			case R.id.cash_coupon_LL_01:
				mVP.setCurrentItem(0);
				mLL01.setBackgroundColor(0xffd41735);
				mTxt01.setTextColor(0xffd41735);
				mLL02.setBackgroundColor(0xffc2c2c2);
				mTxt02.setTextColor(0xff717171);
				break;
			case R.id.cash_coupon_LL_02:
				mVP.setCurrentItem(1);
				mLL01.setBackgroundColor(0xffc2c2c2);
				mTxt01.setTextColor(0xff717171);
				mLL02.setBackgroundColor(0xffd41735);
				mTxt02.setTextColor(0xffd41735);
				break;
			default:
				break;
		}
	}

	@Override
	public void SendMessageValue(String type) {
		this.type = type;
		if ("1".equals(type)) {
			setResult(RESULT_OK);
			finish();
		}
	}
}

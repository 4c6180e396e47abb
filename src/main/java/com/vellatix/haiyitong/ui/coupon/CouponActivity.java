/*
 * Shows three coupon fragments in a swipeable pager under a three-tab header, and keeps the
 * header's highlighting in step with the visible page. onCreate inflates the layout, binds views
 * in initView, then initDate builds the fragment list, labels the tabs, registers listeners and
 * attaches the adapter. Tab clicks restyle the header and move the pager, while swipes restyle it
 * through onPageSelected. The system back key and the header back view both finish the activity.
 */
package com.vellatix.haiyitong.ui.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;

/**
 * 优惠卷
 */
public class CouponActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Containers, indicator images and labels numbered 01, 02 and 03 map to pager positions 0, 1
	 * and 2.
	 */
	private RelativeLayout sLL01, sLL02, sLL03;
	private ImageView sImg01, sImg02, sImg03;
	private TextView sTxt_Ongoing, sTxt_Auditing, sTxt_Close;
	private ViewPager sVP;
	private LinearLayout sBack;
	/**
	 * List order fixes page positions, which the switch cases in onPageSelected and onClick
	 * assume.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<>();
	private TextView sTitle;

	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// initView looks its ids up in this layout; a missing id leaves a null field that
			// fails when first dereferenced.
			setContentView(R.layout.my_supplier);
			CommonUtil.initWindow(this);
			initView();
			initDate();
		}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		finish();
	}

	private void initView() {
		sLL01 = (RelativeLayout) findViewById(R.id.supplier_LL_01);
		sLL02 = (RelativeLayout) findViewById(R.id.supplier_LL_02);
		sLL03 = (RelativeLayout) findViewById(R.id.supplier_LL_03);
		sImg01 = (ImageView) findViewById(R.id.supplier_Img01);
		sImg02 = (ImageView) findViewById(R.id.supplier_Img02);
		sImg03 = (ImageView) findViewById(R.id.supplier_Img03);
		sTxt_Ongoing = (TextView) findViewById(R.id.supplier_Txt_Ongoing);
		sTxt_Auditing = (TextView) findViewById(R.id.supplier_Txt_Auditing);
		sTxt_Close = (TextView) findViewById(R.id.supplier_Txt_Close);
		sVP = (ViewPager) findViewById(R.id.my_supplier_VP);
		sBack = (LinearLayout) findViewById(R.id.line_back);
		sTitle = (TextView) this.findViewById(R.id.supplier_title);

		// Only the first tab container is forced visible; the other two keep their visibility from
		// the layout.
		sLL01.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run after initView, because it dereferences every bound field.
	 */
	private void initDate() {
		sTitle.setText("优惠卷");
		CouponFragment01 fragment1 = new CouponFragment01();
		CouponFragment02 fragment2 = new CouponFragment02();
		CouponFragment03 fragment3 = new CouponFragment03();
		mFragmentList.add(fragment1);
		mFragmentList.add(fragment2);
		mFragmentList.add(fragment3);

		sTxt_Ongoing.setText("未开始");
		sTxt_Auditing.setText("进行中");
		sTxt_Close.setText("已结束");

		sLL01.setOnClickListener(this);
		sLL02.setOnClickListener(this);
		sLL03.setOnClickListener(this);
		sBack.setOnClickListener(this);

		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
		sVP.setAdapter(adapter);
		// A limit equal to the list size, 3 here, keeps every page alive once created, so
		// switching tabs does not rebuild fragments.
		sVP.setOffscreenPageLimit(mFragmentList.size());
		// Opens on the middle page, which is set before the listener is added, so this jump does
		// not trigger the styling below.
		sVP.setCurrentItem(1);
		sVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Positions outside 0 to 2 change nothing.
				switch (position) {
					case 0:
						sVP.setCurrentItem(0);
						// The selected label gets 0xffd41735 and the other two get 0xff333333, and
						// only the selected tab's indicator image stays visible.
						sTxt_Ongoing.setTextColor(0xffd41735);
						sTxt_Auditing.setTextColor(0xff333333);
						sTxt_Close.setTextColor(0xff333333);
						sImg01.setVisibility(View.VISIBLE);
						sImg02.setVisibility(View.GONE);
						sImg03.setVisibility(View.GONE);
						break;

					case 1:
						sVP.setCurrentItem(1);
						sTxt_Auditing.setTextColor(0xffd41735);
						sTxt_Ongoing.setTextColor(0xff333333);
						sTxt_Close.setTextColor(0xff333333);
						sImg02.setVisibility(View.VISIBLE);
						sImg01.setVisibility(View.GONE);
						sImg03.setVisibility(View.GONE);
						break;

					case 2:
						sVP.setCurrentItem(2);
						sTxt_Close.setTextColor(0xffd41735);
						sTxt_Auditing.setTextColor(0xff333333);
						sTxt_Ongoing.setTextColor(0xff333333);
						sImg03.setVisibility(View.VISIBLE);
						sImg02.setVisibility(View.GONE);
						sImg01.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab case applies the same styling as the matching onPageSelected case before moving
		// the pager.
		switch (v.getId()) {
			case R.id.line_back:
				goBack();
				break;

			case R.id.supplier_LL_01:
				sTxt_Ongoing.setTextColor(0xffd41735);
				sTxt_Auditing.setTextColor(0xff333333);
				sTxt_Close.setTextColor(0xff333333);
				sImg01.setVisibility(View.VISIBLE);
				sImg02.setVisibility(View.GONE);
				sImg03.setVisibility(View.GONE);
				// If the page actually changes, setCurrentItem also fires onPageSelected, so the
				// styling is applied a second time, while clicking the current tab fires nothing.
				sVP.setCurrentItem(0);
				break;

			case R.id.supplier_LL_02:
				sTxt_Auditing.setTextColor(0xffd41735);
				sTxt_Ongoing.setTextColor(0xff333333);
				sTxt_Close.setTextColor(0xff333333);
				sImg02.setVisibility(View.VISIBLE);
				sImg01.setVisibility(View.GONE);
				sImg03.setVisibility(View.GONE);
				sVP.setCurrentItem(1);
				break;

			case R.id.supplier_LL_03:
				sTxt_Close.setTextColor(0xffd41735);
				sTxt_Auditing.setTextColor(0xff333333);
				sTxt_Ongoing.setTextColor(0xff333333);
				sImg03.setVisibility(View.VISIBLE);
				sImg02.setVisibility(View.GONE);
				sImg01.setVisibility(View.GONE);
				sVP.setCurrentItem(2);
				break;
		}
	}

}

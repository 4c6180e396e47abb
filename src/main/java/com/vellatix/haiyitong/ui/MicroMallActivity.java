/*
 * Shows a pager of product pages chosen by the type extra, with two header tabs that both drive
 * and mirror the pager. Types 3 and 4 drop the recommend page and keep only the extension page,
 * titled by type; other types get both pages. Clicking a header sets the title, colors and
 * indicator and then moves the pager, and swiping updates the same views through the page change
 * listener.
 */
package com.vellatix.haiyitong.ui;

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
import com.vellatix.haiyitong.ui.recommend.Fragment_Recommend;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.ShareDialogUtil;

import java.util.ArrayList;

public class MicroMallActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout sLL01, sLL02;
	private ImageView sImg01, sImg02;
	private TextView sTxt_Recommend, sTxt_Mall, sTitle;
	private ViewPager sVP;
	private LinearLayout sBack, sTitleBar;
	private String type;

	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_micromall);
		CommonUtil.initWindow(this);
		initView();
		initDate();
		initEvent();

	}

	private void initEvent() {

		sLL01.setOnClickListener(this);
		sLL02.setOnClickListener(this);
		sBack.setOnClickListener(this);

	}

	private void initView() {
		sTitleBar = (LinearLayout) findViewById(R.id.title);

		sLL01 = (RelativeLayout) findViewById(R.id.supplier_LL_01);
		sLL02 = (RelativeLayout) findViewById(R.id.supplier_LL_02);
		sImg01 = (ImageView) findViewById(R.id.supplier_Img01);
		sImg02 = (ImageView) findViewById(R.id.supplier_Img02);
		sTxt_Recommend = (TextView) findViewById(R.id.supplier_Txt_Ongoing);
		sTxt_Mall = (TextView) findViewById(R.id.supplier_Txt_Auditing);
		sVP = (ViewPager) findViewById(R.id.my_supplier_VP);
		sBack = (LinearLayout) findViewById(R.id.line_back);
		sTitle = (TextView) findViewById(R.id.supplier_title);

	}

	private void initDate() {
		// 获取页面传递的参数值
		type = getIntent().getStringExtra("type");

		// Cleared first so the list only ever holds the pages built for the current type.
		mFragmentList.clear();

		//type 为 3、4 时显示分类标题
		if("3".equals(type)){
			sTitle.setText("分类");
		}else if ("4".equals(type)){
			sTitle.setText("分类直播");
		}else {
			sTitle.setText("商品");
		}

		// The recommend fragment is page 0 only when it is added here; for types 3 and 4 the
		// extension fragment becomes page 0.
		if (!"3".equals(type)&&!"4".equals(type)){
			sTitleBar.setVisibility(View.VISIBLE);

			Fragment_Recommend Fragment01 = Fragment_Recommend.getIntance(type);
			mFragmentList.add(Fragment01);
		}

		Fragment_Extension Fragment02 = Fragment_Extension.getIntance(type);
		mFragmentList.add(Fragment02);

		PagerAdapter sPagerAdapter = new MyPagerAdapter(
				getSupportFragmentManager(), mFragmentList);

		sVP.setAdapter(sPagerAdapter);
		// The limit equals the page count, so every page stays alive off screen.
		sVP.setOffscreenPageLimit(mFragmentList.size());
		// 默认显示第一页
		sVP.setCurrentItem(0);
		sVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The page 0 title depends on the type because page 0 may be the extension page;
				// page 1, when it exists, is the extension page.
				switch (arg0) {
					case 0:
						sVP.setCurrentItem(0);
						//type 为 3、4 时显示分类标题
						if("3".equals(type)){
							sTitle.setText("分类");
						}else if ("4".equals(type)){
							sTitle.setText("分类直播");
						}else {
							sTitle.setText("商品");
						}
						// 0xffd41735 marks the selected header text and 0xff333333 the other one,
						// matching onClick.
						sTxt_Recommend.setTextColor(0xffd41735);
						sTxt_Mall.setTextColor(0xff333333);
						sImg01.setVisibility(View.VISIBLE);
						sImg02.setVisibility(View.GONE);
						break;
					case 1:
						sVP.setCurrentItem(1);
						sTitle.setText("分类");
						sTxt_Mall.setTextColor(0xffd41735);
						sTxt_Recommend.setTextColor(0xff333333);
						sImg02.setVisibility(View.VISIBLE);
						sImg01.setVisibility(View.GONE);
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
	protected void onResume() {
		super.onResume();
		// Closes any share dialog still open when the screen comes back to the foreground.
		ShareDialogUtil.dimissshareDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.line_back:
				finish();
				break;
			// Header state is set before the pager moves; the page change listener then sets the
			// same values again.
			case R.id.supplier_LL_01:
				sTitle.setText("商品");
				sTxt_Recommend.setTextColor(0xffd41735);
				sTxt_Mall.setTextColor(0xff333333);
				sImg01.setVisibility(View.VISIBLE);
				sImg02.setVisibility(View.GONE);
				sVP.setCurrentItem(0);
				break;
			case R.id.supplier_LL_02:
				sTitle.setText("分类");
				sTxt_Mall.setTextColor(0xffd41735);
				sTxt_Recommend.setTextColor(0xff333333);
				sImg02.setVisibility(View.VISIBLE);
				sImg01.setVisibility(View.GONE);
				sVP.setCurrentItem(1);
				break;
		}

	}
}

/*
 * Shows five order-list pages in a ViewPager, each a Fragment_All_Seller built with its own type
 * code, and lets the user filter the visible page by a six-character code box or a keyword panel.
 * positionViewPager holds the visible page index; tab clicks and swipes both update it and redraw
 * the red underline, and every search call is routed to the fragment at that index. Each resume
 * requests a system notification whose reply shows or hides a dot on the tab area.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.SystemMsgInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 卖家账单管理界面
 *
 */
public class SellerBillActivity extends Base implements View.OnClickListener{

	private ViewPager billViewPager;
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	private ImageView mImgViewSearchGoBack;
	private EditText mEditSearch;
	private LinearLayout mLinContainer;
	private LinearLayout mLinSearchContainer;
	/**
	 * mtabList and mlineList are filled in initView in page order, so index i in either list pairs
	 * with page i of the pager.
	 */
	private List<TextView> mtabList = new ArrayList<TextView>();
	private List<TextView> mlineList = new ArrayList<TextView>();
	private LinearLayout mLinSearch;
	private Button mBtnSearch;//搜索按钮
	private EditText mOrderSearch;//订单搜索编辑
	/**
	 * True only while the keyword search panel is open; goBack reads it to close the panel instead
	 * of leaving the screen.
	 */
	private boolean searchFlag = false;

	MyPagerAdapter adapter = null;

	/**
	 * Their order in mFragmentList fixes the page indexes: first is 0, second 1, third 2, fourth 3
	 * and all 4.
	 */
	private Fragment_All_Seller firstTabFragment = null;
	private Fragment_All_Seller secondTabFragment = null;
	private Fragment_All_Seller thirdTabFragment = null;
	private Fragment_All_Seller fourthTabFragment = null;
	private Fragment_All_Seller allTabFragment = null;

	/**
	 * Index of the page that search calls target; it must match the pager, which is why every page
	 * change path sets it.
	 */
	private int positionViewPager = 0 ;

	/**
	 * Each code is passed both to newInstance and to every later getBuyerMyOrderList call on the
	 * same fragment, so a page keeps its own filter while the search text changes.
	 */
	private String firstTabBillType = "2";
	private String secondTabBillType = "3";
	private String thirdTabBillType = "6";
	private String fourthTabBillType = "4";
	private String allTabBillType = "0";

	private LinearLayout backLayout; //返回键布局

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);

		// initView must run first: initData uses billViewPager, mOrderSearch and mlineList.get(1),
		// which would be null or empty before the views are found.
		initView();
		initData();
	};

	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	protected String $getTitle() {
		return "我的订单";
	}
	@Override
	protected int $getLayout() {
		return R.layout.buyer_billinfo;
	}

	/**
	 * Only the second page receives the keywords from the launching intent; the other four start
	 * with no keyword.
	 */
	private void initData() {
		String searchKeywords = getIntent().getStringExtra("searchKeywords");
		mFragmentList.clear();
		firstTabFragment = Fragment_All_Seller.newInstance(firstTabBillType, "");
		// isEmpty is true for both null and "", so newInstance never receives null.
		if (StringUtils.isEmpty(searchKeywords)) {
			// searchKeywords为空字符串
			searchKeywords = "";
		}
		secondTabFragment = Fragment_All_Seller.newInstance(secondTabBillType, searchKeywords);
		thirdTabFragment = Fragment_All_Seller.newInstance(thirdTabBillType, "");
		fourthTabFragment = Fragment_All_Seller.newInstance(fourthTabBillType, "");
		allTabFragment = Fragment_All_Seller.newInstance(allTabBillType, "");
		mFragmentList.add(firstTabFragment);
		mFragmentList.add(secondTabFragment);
		mFragmentList.add(thirdTabFragment);
		mFragmentList.add(fourthTabFragment);
		mFragmentList.add(allTabFragment);
		adapter = new MyPagerAdapter(getSupportFragmentManager(),mFragmentList);
		billViewPager.setAdapter(adapter);
		// The limit covers every page, so all five pages stay alive whichever one shows: a page
		// destroyed and rebuilt would show no rows, as its fragment keeps the old list's adapter.
		billViewPager.setOffscreenPageLimit(mFragmentList.size());
		// The listener is added only after this call, so selecting page 1 here does not reach
		// onPageSelected; the position and underline are therefore set by hand.
		billViewPager.setCurrentItem(1);
		positionViewPager = 1;
		mlineList.get(1).setBackgroundColor(Color.parseColor("#d41735"));
		billViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int id) {
				// Clears all five underlines so that only the newly selected page is red
				// afterwards.
				resttabs();
				switch (id) {
				case 0:
					positionViewPager = 0;
					mlineList.get(0).setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 1:
					positionViewPager = 1;
					mlineList.get(1).setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 2:
					positionViewPager = 2;
					mlineList.get(2).setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 3:
					positionViewPager = 3;
					mlineList.get(3).setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 4:
					positionViewPager = 4;
					mlineList.get(4).setBackgroundColor(Color.parseColor("#d41735"));
					break;
				default:
					break;
				}
			}
		});
		//开启搜索TextWatcher
		mOrderSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires only when the trimmed text is exactly six characters: typing "12345" does
				// nothing, the sixth character in "123456" queries the current page with it as the
				// first argument, and a seventh character queries nothing.
				String qsearch = mOrderSearch.getText().toString().trim();
				if (!StringUtils.isBlank(qsearch) && 6 == qsearch.length()) {
					if (positionViewPager == 0) {
						firstTabFragment.getBuyerMyOrderList(qsearch, "", firstTabBillType);
					} else if (positionViewPager == 1) {
						secondTabFragment.getBuyerMyOrderList(qsearch, "", secondTabBillType);
					} else if (positionViewPager == 2) {
						thirdTabFragment.getBuyerMyOrderList(qsearch, "", thirdTabBillType);
					} else if (positionViewPager == 3) {
						fourthTabFragment.getBuyerMyOrderList(qsearch, "", fourthTabBillType);
					} else if (positionViewPager == 4) {
						allTabFragment.getBuyerMyOrderList(qsearch, "", allTabBillType);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including setText("") from clearEdittest, so clearing the
				// box reloads the current page.
				String search = mOrderSearch.getText().toString().trim();
				// Passes when the trimmed text is blank and empty, e.g. after deleting every
				// character; the current page is then reloaded with no code and no keyword.
				if (!StringUtils.isNotBlank(search) && search.length() == 0) {
					if (positionViewPager == 0) {
						firstTabFragment.getBuyerMyOrderList("", "", firstTabBillType);
					} else if (positionViewPager == 1) {
						secondTabFragment.getBuyerMyOrderList("", "", secondTabBillType);
					} else if (positionViewPager == 2) {
						thirdTabFragment.getBuyerMyOrderList("", "", thirdTabBillType);
					} else if (positionViewPager == 3) {
						fourthTabFragment.getBuyerMyOrderList("", "", fourthTabBillType);
					} else if (positionViewPager == 4) {
						allTabFragment.getBuyerMyOrderList("", "", allTabBillType);
					}
				}
			}
		});
	}
	/**
	 * Of these dots, show_Pay1dot is the one toggled, from onHttpSuccess.
	 */
	private ImageView show_Pay1dot;
	private ImageView show_Pay2dot;
	private ImageView show_Pay3dot;
	/**
	 * Adds the underline views in the order tabs_Line1 to tabs_Line5, which must match page
	 * indexes 0 to 4 used by mlineList.get.
	 */
	private void initView(){

		mImgViewSearchGoBack = (ImageView)findViewById(R.id.Img_search_goback);
		mEditSearch = (EditText)findViewById(R.id.searchKeywords);
		mLinContainer = (LinearLayout)findViewById(R.id.lin_container);
		mLinSearch = (LinearLayout)findViewById(R.id.LL_Search_Mess);
		mBtnSearch = (Button)findViewById(R.id.btn_search);
		mOrderSearch = (EditText)findViewById(R.id.et_search);
		mLinSearchContainer = (LinearLayout)findViewById(R.id.lin_search_container);

		billViewPager = (ViewPager) findViewById(R.id.main_VP);
		show_Pay1dot = (ImageView) findViewById(R.id.show_Pay1dot);
		show_Pay2dot = (ImageView) findViewById(R.id.show_Pay2dot);
		show_Pay3dot = (ImageView) findViewById(R.id.show_Pay3dot);
		TextView tabs_Pay0 = (TextView) findViewById(R.id.tabs_Pay0);
		TextView tabs_Pay1 = (TextView) findViewById(R.id.tabs_Pay1);
		TextView tabs_Pay2 = (TextView) findViewById(R.id.tabs_Pay2);
		TextView tabs_Pay3 = (TextView) findViewById(R.id.tabs_Pay3);
		TextView tabs_Pay4 = (TextView) findViewById(R.id.tabs_Pay4);
		TextView tabline1 = (TextView) findViewById(R.id.tabs_Line1);
		TextView tabline2 = (TextView) findViewById(R.id.tabs_Line2);
		TextView tabline3 = (TextView) findViewById(R.id.tabs_Line3);
		TextView tabline4 = (TextView) findViewById(R.id.tabs_Line4);
		TextView tabline5 = (TextView) findViewById(R.id.tabs_Line5);
		mlineList.add(tabline1);
		mlineList.add(tabline2);
		mlineList.add(tabline3);
		mlineList.add(tabline4);
		mlineList.add(tabline5);

		mBtnSearch.setOnClickListener(this);
		mImgViewSearchGoBack.setOnClickListener(this);
		mLinSearch.setOnClickListener(this);
		tabs_Pay0.setOnClickListener(this);
		mtabList.add(tabs_Pay0);
		tabs_Pay1.setOnClickListener(this);
		mtabList.add(tabs_Pay1);
		tabs_Pay2.setOnClickListener(this);
		mtabList.add(tabs_Pay2);
		tabs_Pay3.setOnClickListener(this);
		mtabList.add(tabs_Pay3);
		tabs_Pay4.setOnClickListener(this);
		mtabList.add(tabs_Pay4);
		// The title bar back area goes through goBack, the same path as the hardware back key.
		backLayout = (LinearLayout) findViewById(R.id.line);
		backLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				goBack();

			}
		});
	}

	/**
	 * Passes this activity as the callback, so the reply arrives in onHttpSuccess or onHttpFail.
	 */
	private void GetSystemNotification() {
		HttpServiceOther.GetSystemNotification(mHttpClient, memberId, this, true, null);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * A first back press with the panel open only hides it; the next one finishes with RESULT_OK.
	 */
	private void goBack() {
		if (searchFlag) {
			searchFlag = false;
			mLinSearchContainer.setVisibility(View.GONE);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every return to this screen, so the notification dot is refreshed each time.
		ShareDialogUtil.dimissshareDialog();
		GetSystemNotification();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the panel and keyboard without running any query.
		case R.id.Img_search_goback: {
			//搜索goback
			CommonUtil.hideKeyBoard(this);
			searchFlag = false;
			mLinSearchContainer.setVisibility(View.GONE);
		}
		break;
		// Blank keywords are ignored and the panel stays open; otherwise the keyword goes in the
		// second argument with an empty first, the opposite of the six-character box.
		case R.id.LL_Search_Mess: {
			//搜索关键字

			String searchKeywords = mEditSearch.getText().toString().trim();
			if (!StringUtils.isBlank(searchKeywords)){
				CommonUtil.hideKeyBoard(this);
				searchFlag = false;
				mLinSearchContainer.setVisibility(View.GONE);
				if (positionViewPager == 0) {
					firstTabFragment.getBuyerMyOrderList("", searchKeywords, firstTabBillType);
				} else if (positionViewPager == 1) {
					secondTabFragment.getBuyerMyOrderList("", searchKeywords, secondTabBillType);
				} else if (positionViewPager == 2) {
					thirdTabFragment.getBuyerMyOrderList("", searchKeywords, thirdTabBillType);
				} else if (positionViewPager == 3) {
					fourthTabFragment.getBuyerMyOrderList("", searchKeywords, fourthTabBillType);
				} else if (positionViewPager == 4) {
					allTabFragment.getBuyerMyOrderList("", searchKeywords, allTabBillType);
				}
			}
		}
		break;
		// Opening the panel clears the previous keywords and sets searchFlag so back closes the
		// panel first.
		case R.id.btn_search:{//开启搜索的布局
			mLinSearchContainer.setVisibility(View.VISIBLE);
			searchFlag = true;
			mEditSearch.setText("");
			mEditSearch.requestFocus();
			CommonUtil.showKeyBoard(this);
		}
		break;
		case R.id.tabs_Pay0:
		{
			resttabs();
			// Jumps without scroll animation; when the tab already shown is clicked the pager
			// reports no page change, so setting the position and underline here still keeps them
			// in step.
			billViewPager.setCurrentItem(0,false);
			positionViewPager = 0;
			mlineList.get(0).setBackgroundColor(Color.parseColor("#d41735"));
		}break;
		case R.id.tabs_Pay1:
		{
			resttabs();
			billViewPager.setCurrentItem(1,false);
			positionViewPager = 1;
			mlineList.get(1).setBackgroundColor(Color.parseColor("#d41735"));
		}break;
		case R.id.tabs_Pay2:{
			resttabs();
			billViewPager.setCurrentItem(2,false);
			positionViewPager = 2;
			mlineList.get(2).setBackgroundColor(Color.parseColor("#d41735"));
		}break;
		case R.id.tabs_Pay3:{
			resttabs();
			billViewPager.setCurrentItem(3,false);
			positionViewPager = 3;
			mlineList.get(3).setBackgroundColor(Color.parseColor("#d41735"));
		}break;
		case R.id.tabs_Pay4:{
			resttabs();
			billViewPager.setCurrentItem(4,false);
			positionViewPager = 4;
			mlineList.get(4).setBackgroundColor(Color.parseColor("#d41735"));
		}break;
		}
	}

	/**
	 * Paints every underline white; callers then color the selected one.
	 */
	private void resttabs(){
		for (TextView tb : mlineList){
			tb.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	// 清空编辑框
	public void clearEdittest(){
		mOrderSearch.setText("");
	}



	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		SystemMsgInfo sysmsg;
		try {
			sysmsg = JSON.parseObject(result, SystemMsgInfo.class);
			if ("true".equals(sysmsg.getIsHasNewPendingSendOrder())) {
				show_Pay1dot.setVisibility(View.VISIBLE);
			} else {
				show_Pay1dot.setVisibility(View.GONE);
			}
		} catch (Exception e) {}

	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
	}

}

/*
 * Shows recommendable products in a ViewPager. The pages are own-company goods, an exclusive-mall
 * page that exists only for special-supply members, and group-buy goods, plus a search overlay
 * with saved history. myOnCreate binds the views and sends one network request. Only that
 * request's success callback parses the member flag and builds the fragments and listeners, so the
 * page layout depends on the flag. The "show" intent extra, kept in type, picks the opening page
 * or opens search at once. Search terms are stored as one comma-separated preference string, and
 * each search goes to the fragment on the current page.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.adapter.SelectStringSearchAdapter;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ShareDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRecommendActivity extends DailogFragmentActivity implements View.OnClickListener {
	private LinearLayout linec;//我的商品--直线。
	private TextView mTxt01;//本公司--文字
	private LinearLayout mLL01;//本公司
	private TextView mTxt02;//其他
	private LinearLayout mLL02;//其他
	public ViewPager mVP;//容器
	/**
	 * Page order is set by initData: index 0 is the own-company fragment, then the exclusive-mall
	 * fragment only for members, then the group-buy fragment. So group-buy is index 2 for members
	 * and index 1 otherwise.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	PagerAdapter adapter;
	MyRecommendFragment fragment01;
	MyRecommendFragment fragment03;
	MyCollageFragment fragment02;
	private ImageButton mImgSearch;//查询按钮
	private HttpClient mHttpClient;//http请求子类
	private LinearLayout mLinContainer, mLinSearchContainer;
	private EditText mEditSearch, mEdit;//输入框
	private LinearLayout mLinearSearchHisoryListView, mLinSearch;
	private ListView mListViewSearchHistory;
	private ImageView mImgViewSearchGoBack, mImgSearchhistoryDel;
	private SelectStringSearchAdapter searchAdapter;
	private TextView mTxtsearch_txt_history_info;
	private LinearLayout mLL03;
	private TextView mTxt03;
	/**
	 * Parsed from the "show" extra. The value 5 opens the group-buy page, and 6 opens the search
	 * overlay at once and makes closing that overlay finish the activity.
	 */
	private int type = 0;
	/**
	 * True while the search overlay is visible; goBack uses it to close the overlay instead of the
	 * screen.
	 */
	private boolean searchFlag = false;


	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_recommend);

		initView();
		// Pages and listeners are built later, from the request's success callback, not here.
		loadDate();
		findViewById(R.id.line).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	/**
	 * ifSpecialSupplyMember comes from the server reply and decides whether the exclusive-mall
	 * page exists. ifSpecialSupplyProduct comes from the intent and, together with the member
	 * flag, opens that page first.
	 */
	private boolean ifSpecialSupplyMember, ifSpecialSupplyProduct;

	private void loadDate() {
		mHttpClient = HttpClientManager.newInstance();
		HttpService.SelectSloganAndProfit(mHttpClient, memberId, new HttpCallBack() {

			@Override
			public void onHttpSuccess(String url, String result, String sign) {// 请求成功回调
				JSONObject objjson;
				try {
					objjson = new JSONObject(result);
					// getBoolean throws JSONException when the key is missing or not a boolean;
					// then initData is skipped and only the stack trace is printed.
					ifSpecialSupplyMember = objjson.getBoolean("ifSpecialSupplyMember");//判断是不是专属商城会员
					initData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpStart(String url, String sign) {// 请求开始回调

			}

			@Override
			public void onHttpFail(String url, String errorMessage, String sign) {// 请求错误回调

			}

			@Override
			public void onHttpCompleted(String url, String sign) {// 请求完成回调

			}
		}, null);
	}

	private void initView() {
		CommonUtil.initWindow(this);
		mEdit = (EditText) findViewById(R.id.findwork_auto);
		mImgViewSearchGoBack = (ImageView) findViewById(R.id.Img_search_goback);
		mLinContainer = (LinearLayout) findViewById(R.id.lin_container);
		mLinSearch = (LinearLayout) findViewById(R.id.LL_Search_Mess);
		mLinSearchContainer = (LinearLayout) findViewById(R.id.lin_search_container);
		mImgSearch = (ImageButton) findViewById(R.id.myImg_Btm);
		mVP = (ViewPager) findViewById(R.id.my_recommend_VP);
		mTxt01 = (TextView) findViewById(R.id.my_recommend_Txt_01);//代表文字
		mTxt03 = (TextView) findViewById(R.id.my_recommend_Txt);//代表文字
		mTxt02 = (TextView) findViewById(R.id.my_recommend_Txt_02);//代表文字

		mLL01 = (LinearLayout) findViewById(R.id.my_recommend_LL_01);//本公司
		mLL03 = (LinearLayout) findViewById(R.id.my_recommend_LL);//专属商城
		mLL02 = (LinearLayout) findViewById(R.id.my_recommend_LL_02);//其他
		linec = (LinearLayout) findViewById(R.id.linec);
		mImgSearchhistoryDel = (ImageView) findViewById(R.id.Img_search_del);
		mEditSearch = (EditText) findViewById(R.id.mEdit_search);
		mTxtsearch_txt_history_info = (TextView) findViewById(R.id.search_txt_history_info);
		mLinearSearchHisoryListView = (LinearLayout) findViewById(R.id.lin_content);
		mListViewSearchHistory = (ListView) findViewById(R.id.select_recomment_searchhistory_LV);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		// Every back action stores "CommodityPool" as "true" first, whether or not the screen
		// closes.
		Pref.putString(this, "CommodityPool", "true");
		// With the search overlay open, back only hides it. When the screen was opened straight
		// into search (type 6), nothing is behind the overlay, so the activity finishes too.
		if (searchFlag) {
			searchFlag = false;
			mLinSearchContainer.setVisibility(View.GONE);
			if (6 == type) {
				finish();
			}
		} else {
			finish();
		}
	}

	private void initData() {
		ifSpecialSupplyProduct = getIntent().getBooleanExtra("ifSpecialSupplyProduct", false);//判断商品加盟商圈里面
		// The "show" extra must be a numeric string; Integer.parseInt throws NumberFormatException
		// on null or non-numeric text.
		type = Integer.parseInt(getIntent().getStringExtra("show"));
		// Clearing first keeps the page list from growing if this runs again.
		mFragmentList.clear();//清空
		fragment01 = MyRecommendFragment.newInstance(false);//本公司商品
		mFragmentList.add(fragment01);
		if (ifSpecialSupplyMember) {//会员专属商城会员
			mLL03.setVisibility(View.VISIBLE);
			fragment03 = MyRecommendFragment.newInstance(true);//专属商城商品
			mFragmentList.add(fragment03);
		} else {
			mLL03.setVisibility(View.GONE);
		}
		fragment02 = new MyCollageFragment();//拼团商品
		mFragmentList.add(fragment02);
		fragment01.setType(type);
		initEvent();
	}

	/**
	 * Resets all three tabs to a grey background with grey text, then paints the given container
	 * and its label red. The parameter linec hides the field of the same name. Example:
	 * selectDate(mLL03, mTxt03) leaves only the exclusive-mall tab red.
	 */
	public void selectDate(LinearLayout linec, TextView view) {
		mLL01.setBackgroundColor(0xFFC2C2C2);
		mTxt01.setTextColor(0xFF717171);
		mLL02.setBackgroundColor(0xFFC2C2C2);
		mTxt02.setTextColor(0xFF717171);
		mLL03.setBackgroundColor(0xFFC2C2C2);
		mTxt03.setTextColor(0xFF717171);

		linec.setBackgroundColor(0xFFD41735);
		view.setTextColor(0xFFD41735);



	}


	/**
	 * 事件
	 */
	private void initEvent() {
		mImgViewSearchGoBack.setOnClickListener(this);
		mLinSearch.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);//查询
		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		mLL03.setOnClickListener(this);
		linec.setOnClickListener(this);
		mImgSearchhistoryDel.setOnClickListener(this);
		// The adapter has to be set before the setCurrentItem calls below, which choose the first
		// page from type and the two flags.
		adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mVP.setAdapter(adapter);
		// Example: type 5 selects page 2 for a member and page 1 for a non-member, which is the
		// group-buy page in both cases.
		if (5 == type) {
			selectDate(mLL02, mTxt02);
			if (ifSpecialSupplyMember) {//会员专属商城会员
				mVP.setCurrentItem(2);//显示到那个位置
			} else {
				mVP.setCurrentItem(1);//显示到那个位置
			}
		} else {
			selectDate(mLL01, mTxt01);
			if (6 == type) {
				searchFlag = true;
				getSearchHistory();
				mLinSearchContainer.setVisibility(View.VISIBLE);//历史搜索框
				mEdit.setText("");
				mEdit.requestFocus();
				CommonUtil.showKeyBoard(this);
			}
			mImgSearch.setVisibility(View.VISIBLE);
			// The exclusive page sits at index 1 only when the member flag is true, which this
			// condition requires.
			if (ifSpecialSupplyMember && ifSpecialSupplyProduct) {//会员专属商城会员查看专属商品
				mVP.setCurrentItem(1);//显示到那个位置
				selectDate(mLL03, mTxt03);//专属商城
			} else {
				mVP.setCurrentItem(0);//显示到那个位置
			}
		}

		// 添加Viewpager 的预处理监听，切换滑动条
		mVP.setOffscreenPageLimit(3);// 预加载所有页面
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Index 1 is the exclusive-mall page for members but the group-buy page otherwise,
				// so the highlighted tab follows the member flag. Index 2 occurs only for members
				// and hides the search button, since searches are sent only to the own-company and
				// exclusive-mall fragments.
				switch (arg0) {
					case 0:
						mImgSearch.setVisibility(View.VISIBLE);
						mVP.setCurrentItem(0);
						selectDate(mLL01, mTxt01);
						break;
					case 1:
						mImgSearch.setVisibility(View.VISIBLE);
						mVP.setCurrentItem(1);
						if (ifSpecialSupplyMember) {
							selectDate(mLL03, mTxt03);//专属商城
						} else {
							selectDate(mLL02, mTxt02);//拼团
						}
						break;
					case 2:
						mImgSearch.setVisibility(View.GONE);
						mVP.setCurrentItem(2);
						selectDate(mLL02, mTxt02);//拼团
						break;
					default:
						break;
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 201 sets the adapter on the pager again and returns to the first page with
		// its tab highlighted.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 201:
					mVP.setAdapter(adapter);
					mVP.setCurrentItem(0);
					selectDate(mLL01, mTxt01);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Any page other than 0 highlights the exclusive-mall tab, so page 1 matches its tab only when
	 * the member flag is true.
	 */
	public void setMVPCurrentItem(int page) {
		mVP.setCurrentItem(page);
		if (page == 0) {
			selectDate(mLL01, mTxt01);
		} else {
			selectDate(mLL03, mTxt03);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			// Each opening reloads the history from preferences, clears the input and shows the
			// keyboard.
			case R.id.myImg_Btm:
				searchFlag = true;
				getSearchHistory();
				mLinSearchContainer.setVisibility(View.VISIBLE);
				mEdit.setText("");
				mEdit.requestFocus();
				CommonUtil.showKeyBoard(this);
				break;
			case R.id.Img_search_goback:
				CommonUtil.hideKeyBoard(this);
				searchFlag = false;
				mLinSearchContainer.setVisibility(View.GONE);
				if (6 == type) {
					finish();
				}
				break;
			case R.id.my_recommend_LL_01:
				mImgSearch.setVisibility(View.VISIBLE);
				mVP.setCurrentItem(0);
				selectDate(mLL01, mTxt01);
				break;
			// The group-buy page hides the search button and sits at index 2 or 1, depending on
			// whether the exclusive page was added.
			case R.id.my_recommend_LL_02:
				mImgSearch.setVisibility(View.GONE);
				if (ifSpecialSupplyMember) {//会员专属商城会员
					mVP.setCurrentItem(2);//显示到那个位置
				} else {
					mVP.setCurrentItem(1);//显示到那个位置
				}
				selectDate(mLL02, mTxt02);//拼团
				break;
			case R.id.my_recommend_LL:
				mImgSearch.setVisibility(View.VISIBLE);
				mVP.setCurrentItem(1);//显示到那个位置
				selectDate(mLL03, mTxt03);//专属商城
				break;
			case R.id.Img_search_del:
				delSearchHistory();
				break;
			// A blank or whitespace-only term does nothing. Otherwise the term is saved and sent
			// to the own-company fragment on page 0, or to the exclusive-mall fragment on any
			// other page. If that fragment was never created, the term is only saved.
			case R.id.LL_Search_Mess:
				String productName = mEdit.getText().toString().trim();//点击查询按钮
				if (!StringUtils.isBlank(productName)) {
					CommonUtil.hideKeyBoard(this);
					searchFlag = false;
					mLinSearchContainer.setVisibility(View.GONE);
					saveSearchHistroyInfo(productName);//保存查询历史
					if (mVP.getCurrentItem() == 0) {
						fragment01.getProductByProductName(productName);
					} else if (fragment03 != null) {
						fragment03.getProductByProductName(productName);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Empties the stored history string and shows the empty-history text instead of the list.
	 */
	private void delSearchHistory() {
		Pref.putString(this, "search_recommend_history", "");
		mLinearSearchHisoryListView.setVisibility(View.GONE);
		mImgSearchhistoryDel.setVisibility(View.GONE);
		mTxtsearch_txt_history_info.setVisibility(View.VISIBLE);
	}


	/**
	 * Splits the stored comma-separated string and keeps at most its first ten entries, dropping
	 * blank ones. Because saving puts new terms first, twelve stored terms show only the ten most
	 * recent. With nothing stored, the empty-history text is shown instead.
	 */
	private void getSearchHistory() {
		String history = Pref.getString(this, "search_recommend_history", "");
		String[] tmphistory = new String[0];
		if (StringUtils.isNotBlank(history)) {
			tmphistory = history.split(",");
		}
		// The result is kept in the lists field, which is also the list handed to paintSearch.
		lists = new ArrayList<String>();
		if (tmphistory.length > 0) {
			int j;
			if (tmphistory.length > 10) {
				j = 10;
			} else {
				j = tmphistory.length;
			}
			for (int i = 0; i < j; i++) {
				if (StringUtils.isNotBlank(tmphistory[i])) {

					lists.add(tmphistory[i]);
				}

			}
			paintSearch(lists);
		} else {
			mLinearSearchHisoryListView.setVisibility(View.GONE);
			mImgSearchhistoryDel.setVisibility(View.GONE);
			mTxtsearch_txt_history_info.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 绘制查询
	 * @param lists
	 */
	private void paintSearch(List<String> lists) {
		mLinearSearchHisoryListView.setVisibility(View.VISIBLE);
		mImgSearchhistoryDel.setVisibility(View.VISIBLE);
		mTxtsearch_txt_history_info.setVisibility(View.GONE);
		// The adapter is created once and reused through updateAdapter on later openings. The item
		// listener is set again on every call, replacing the previous one.
		if (searchAdapter == null) {
			searchAdapter = new SelectStringSearchAdapter(this, lists);
			mListViewSearchHistory.setAdapter(searchAdapter);
		} else {
			searchAdapter.updateAdapter(lists);
		}
		mListViewSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonUtil.hideKeyBoard(MyRecommendActivity.this);
				searchFlag = false;
				mLinSearchContainer.setVisibility(View.GONE);
				if(mVP.getCurrentItem() == 0){
					fragment01.getProductByProductName(searchAdapter.getItem(position));
				}else if (fragment03 != null) {
					fragment03.getProductByProductName(searchAdapter.getItem(position));
				}
			}
		});
	}

	/**
	 * Moves the term to the front of the history and writes it back as comma-terminated text.
	 * Example: stored "apple,pear," with term "pear" splits to [apple, pear], drops pear, inserts
	 * it first and stores "pear,apple,". Blank entries, such as the one from splitting an empty
	 * string, are skipped when writing, and the stored list is not trimmed to ten.
	 */
	private void saveSearchHistroyInfo(String searchHistory) {
		String tmphistory = Pref.getString(this, "search_recommend_history", "");
		String[] tmpHistory = tmphistory.split(",");
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
		if (history.size() > 0) {

			for (int i = 0; i < history.size(); i++) {
				if (searchHistory.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			//搜索历史添加到0位置
			history.add(0, searchHistory);
		}
		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				if (StringUtils.isNotBlank(history.get(i))) {
					sb.append(history.get(i) + ",");
				}
			}
			Pref.putString(this, "search_recommend_history", sb.toString());
		} else {
			// Reached only when splitting yields an empty array, as with a stored string made only
			// of commas.
			Pref.putString(this, "search_recommend_history", searchHistory + ",");
		}
	}

	/**
	 * Last history list loaded by getSearchHistory; it stays null until search is first opened.
	 */
	List<String> lists = null;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the front, including the first start after myOnCreate.
		ShareDialogUtil.dimissshareDialog();
	}

}

/*
 * Shows a product list fetched page by page from a signed HTTP endpoint, with a search panel that
 * keeps local search history and an empty state that links to an add-products screen. onCreate
 * reads intent extras and preferences, builds the views and listeners, then checks connectivity
 * before load fetches page 1. load and loadMore share the search keyword, page counter and list
 * fields, and paint switches between the list view and the no-data panel. Pull-to-refresh and
 * load-more come from the list view's callbacks, while returned screen results either apply a
 * filter and reload or change prices in place.
 */
package com.vellatix.haiyitong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.STGVAdapter;
import com.vellatix.haiyitong.adapter.SearchAutoAdapter;
import com.vellatix.haiyitong.adapter.SearchAutoData;
import com.vellatix.haiyitong.entity.BannerEntity;
import com.vellatix.haiyitong.entity.MallListInfo;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.ui.mine.AddOrEditActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.InternetUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.huewu.pla.lib.WaterFallListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品列表
 *
 */
public class RecommendActivity extends Activity implements View.OnClickListener,
		WaterFallListView.IXListViewListener {

	private ImageView mNodata_iv;
	private Button mNodata_btn;
	private LinearLayout mLLnodata;
	private TextView mNodata_tv;
	String memberID;
	private String userType;
	Boolean IsFirst = true;
	private WaterFallListView mSGV;

	private Handler mHandler = new Handler();
	private STGVAdapter adapter;
	/**
	 * Products currently shown: load replaces it with a freshly parsed list, loadMore appends
	 * pages to it, and result code 203 edits its items in place; paint and the adapter both read
	 * it.
	 */
	private List<MarketProductInfo> list = new ArrayList<MarketProductInfo>();
	/**
	 * Holds only the page most recently fetched by loadMore, before its items are copied into
	 * list.
	 */
	private List<MarketProductInfo> initListnew = new ArrayList<MarketProductInfo>();
	private LinearLayout mLLTop;
	private LinearLayout goback;
	private LinearLayout mLLCountry;
	private LinearLayout mLLBrand;
	private LinearLayout mLLSearch;
	/**
	 * Page number of the last list request: load resets it to 1, and loadMore increments it before
	 * sending and decrements it on network failure.
	 */
	private int loadmorePage = 1;
	private LinearLayout mSearchButtoon;
	private String CityCode = "0";
	private String BrandCode = "0";

	private TextView mTxtSearch;
	private TextView mTxtCountry;
	private TextView mTxtBrand;
	private String SearchWords = "";
	private ImageView mImgCountry;
	private ImageView mImgBrand;

	private LinearLayout mLLJob;
	private LinearLayout mLLSe;
	private EditText mET;
	private View empty;
	private LinearLayout mLL;
	private LinearLayout linec;

	private String CountryCode = "0";
	private String ActivityID = "";
	private String type;
	private TextView gwcnum;

	private String activityimgUrl;

	private ImageView linec_img;
	/**
	 * Set when the add-products screen is opened, so the next onResume reloads once; onResume then
	 * clears it.
	 */
	private boolean isResumeFlag = false;
	private ImageView mImgDe;
	private LinearLayout mLLgoTop;
	private String GoodsCategory = "0";

	private ListView mAutoListView;
	private SearchAutoAdapter mSearchAutoAdapter;

	/**
	 * Used both as the preferences file name and as the key inside it; the value is a comma-joined
	 * string of past searches, newest first, with a comma after each entry.
	 */
	public static final String SEARCH_HISTORY_REC = "search_history_rec";
	private ImageView mImgDelHis;
	private ImageView mImgSearchGoback;
	private Dialog xinshouDialog = null;

	private boolean ifRootActivity;

	private ViewPager mViewPager;
	View viewBanner;
	LinearLayout img_points;
	private int TIME_INTERVAL = 3;
	List<BannerEntity> listBanner = new ArrayList<BannerEntity>();
	private int mCurrentImg = 0;
	private boolean refreshFlag = true;

	// 轮播图切换到下一张，到最后一张时重新从头开始
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Moves the pager one page on without animation; when the index is at the last banner
			// it becomes -1, so the next step targets page 0. For example, with 3 banners index 2
			// becomes -1.
			mViewPager.setCurrentItem(mCurrentImg + 1, false);
			if (mCurrentImg == listBanner.size() - 1) {
				mCurrentImg = -1;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_common);
		CommonUtil.initWindow(this);
		// The order matters: initDate runs first because initView reads type and ifRootActivity
		// and CheckIsVIP sends memberID. initView must come before initEvent, which attaches
		// listeners to those views, and the network check comes last because its load ends in
		// paint, which needs mSGV.
		initDate();
		CheckIsVIP();
		initView();
		initEvent();
		isNetworkAvailable();
	}

	private void initDate() {
		// Both preference values can be null when unset, and memberID is passed as it is into the
		// VIP check and the list requests.
		memberID = Pref.getString(this, "MEMBERID", null);
		userType = Pref.getString(this, "USERTYPE", null);
		type = getIntent().getStringExtra("type");
		ItemCode = getIntent().getStringExtra("itemCode");
		TypeCode = getIntent().getStringExtra("typeCode");
		SearchWords = getIntent().getStringExtra("searchWords");
		ActivityID = getIntent().getStringExtra("activityID");

		// When true, initView hides the add-products button in the empty state.
		ifRootActivity = getIntent().getBooleanExtra("ifRootActivity", false);

	}

	private void isNetworkAvailable() {
		// Without a connection this shows a dialog that back cannot dismiss. Cancel kills the
		// whole process; retry runs this check again and can show the dialog again. With a
		// connection, the first page is requested.
		if (!InternetUtil.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = DailogUtil.getDialog(this,
					R.string.InternetError);
			builder.setCancelable(false);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isNetworkAvailable();
				}
			});
			builder.create().show();
		} else {
			load();
		}
	}

	private void initView() {
		mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
		mNodata_btn = (Button) findViewById(R.id.nodata_submit);
		if (ifRootActivity) {
			mNodata_btn.setVisibility(View.GONE);
		} else {
			mNodata_btn.setVisibility(View.VISIBLE);
		}
		mNodata_tv = (TextView) findViewById(R.id.nodata_tv);

		((TextView) findViewById(R.id.title)).setText("推广商品");

		linec = (LinearLayout) findViewById(R.id.linec);

		// Type "2" marks an activity listing: its image, name and live flag come from the intent
		// and the share bar is shown. jumptoShareMall reads activityimgUrl and can only be reached
		// from that bar.
		if (type.equals("2")) {
			activityimgUrl = getIntent().getStringExtra("imgUrl");
			ActivityName = getIntent().getStringExtra("activityName");
			IsLive = getIntent().getStringExtra("IsLive");
			linec.setVisibility(View.VISIBLE);
			linec_img = (ImageView) findViewById(R.id.linec_img);
			linec_img.setImageResource(R.drawable.hotkeywhite);
		} else {
			linec.setVisibility(View.GONE);
		}

		goback = (LinearLayout) findViewById(R.id.goback);
		goback.setVisibility(View.VISIBLE);
		mSGV = (WaterFallListView) findViewById(R.id.shopping_XLV);
		mSGV.setPullLoadEnable(true);
		mLLgoTop = (LinearLayout) findViewById(R.id.fragment_shopping_LL_goTop);
		mLLCountry = (LinearLayout) findViewById(R.id.LL_Country_bg);
		mLLBrand = (LinearLayout) findViewById(R.id.LL_Brand_bg);
		mLLSearch = (LinearLayout) findViewById(R.id.LL_Search_bg);
		mTxtSearch = (TextView) findViewById(R.id.Txt_Search);
		mTxtCountry = (TextView) findViewById(R.id.Txt_Country);
		mTxtBrand = (TextView) findViewById(R.id.Txt_Brand);
		mImgCountry = (ImageView) findViewById(R.id.Img_Country);
		mImgBrand = (ImageView) findViewById(R.id.Img_Brand);
		mLLTop = (LinearLayout) findViewById(R.id.LL_shopping_top);
		mLLTop.setVisibility(View.GONE);

		mImgDelHis = (ImageView) findViewById(R.id.Img_search_del);
		mImgSearchGoback = (ImageView) findViewById(R.id.Img_search_goback);
		mAutoListView = (ListView) findViewById(R.id.findwork_LV_Sea);
		SharedPreferences shared = getSharedPreferences(
				RecommendActivity.SEARCH_HISTORY_REC, MODE_PRIVATE);
		String searchHistory = shared
				.getString(RecommendActivity.SEARCH_HISTORY_REC, "");
		// An empty stored history hides the suggestion list; search shows it again once a term has
		// been saved.
		if ("".equals(searchHistory)) {
			mAutoListView.setVisibility(View.GONE);
		}

		mImgDe = (ImageView) findViewById(R.id.findwork_auto_dele);

		mLLJob = (LinearLayout) findViewById(R.id.findwork_LL_Sea_Pos);
		mLLSe = (LinearLayout) findViewById(R.id.findwork_LL_Sea_Mess);
		mET = (EditText) findViewById(R.id.findwork_auto);
		mET.setHint("请输入商品名称");
		mET.addTextChangedListener(mTextwatcher);

		empty = findViewById(R.id.findwork_View_Sea);

		mLL = (LinearLayout) findViewById(R.id.findwork_LL_Sea);
		mSearchButtoon = (LinearLayout) findViewById(R.id.findwork_LL_Sea_Mess);

		mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
		mAutoListView.setAdapter(mSearchAutoAdapter);
	}

	/**
	 * Shows the clear-input icon only while the box has text. initEvent adds a second, filtering
	 * watcher to mET, so both run on every change.
	 */
	TextWatcher mTextwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (s.length() == 0) {
				mImgDe.setVisibility(View.GONE);
			} else {

				mImgDe.setImageDrawable(RecommendActivity.this.getResources()
						.getDrawable(R.drawable.delete_topic));
				mImgDe.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void initEvent() {
		mLLgoTop.setOnClickListener(this);
		mImgDelHis.setOnClickListener(this);
		mLLCountry.setOnClickListener(this);
		mLLBrand.setOnClickListener(this);
		linec.setOnClickListener(this);
		goback.setOnClickListener(this);
		mSearchButtoon.setOnClickListener(this);

		empty.setOnClickListener(this);
		mLLSe.setOnClickListener(this);

		mLLJob.setOnClickListener(this);
		mImgDe.setOnClickListener(this);
		mLLSearch.setOnClickListener(this);
		mImgSearchGoback.setOnClickListener(this);
		mNodata_btn.setOnClickListener(this);

		mSGV.setXListViewListener(this);

		// Picking a history entry copies it into the box and the label, then clicks the search
		// button, whose handler runs search and closes the panel. search reads the box, so the
		// text must be set before performClick.
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
						.getItem(position);
				String str = data.getContent();
				mET.setText(str);
				mTxtSearch.setText(str);
				mSearchButtoon.performClick();
				SearchWords = str;
			}
		});

		mET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Narrows the suggestion list to the typed text on every change, including the
				// empty text set after each search.
				mSearchAutoAdapter.performFiltering(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * @Description: 保存搜索历史到本地sharedpreference
	 */
	private void saveSearchHistory() {
		// Keeps the history newest first without duplicates: the stored string is split, the first
		// equal entry is removed, the new term goes to the front, and the list is joined again
		// with a comma after each item. For example, stored "a,b," with term "b" gives ["a","b"],
		// then ["a"], then ["b","a"], which is saved as "b,a,". Input that is blank after trimming
		// saves nothing.
		String searchStr = mET.getText().toString().trim();

		if (searchStr.length() < 1) { // 输入框无内容，不保存
			return;
		}

		SharedPreferences shared = getSharedPreferences(
				RecommendActivity.SEARCH_HISTORY_REC, MODE_PRIVATE);
		String searchHistory = shared
				.getString(RecommendActivity.SEARCH_HISTORY_REC, "");
		// SharedPreference中保存的是字符串，按要求转成string list再处理
		String[] tmpHistory = searchHistory.split(",");
		ArrayList<String> history = new ArrayList<String>(
				Arrays.asList(tmpHistory));
		if (history.size() > 0) { // 已有历史记录
			// 先去重（如果新内容与已有内容重复，则删除已有内容，将新内容添加到队首）
			for (int i = 0; i < history.size(); i++) { // 检查已有内容列表
				if (searchStr.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			// 新内容（一定不与已有内容重复）添加到list顶部
			history.add(0, searchStr);
		}

		// 写回SharedPreference
		String searchHistoryStr = "";
		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				sb.append(history.get(i) + ",");
			}
			searchHistoryStr = sb.toString();
			shared.edit()
					.putString(RecommendActivity.SEARCH_HISTORY_REC,
							searchHistoryStr).commit();
		} else { // 之前没有搜索历史，这是第一条
			searchHistoryStr = searchStr + ",";
			shared.edit()
					.putString(RecommendActivity.SEARCH_HISTORY_REC,
							searchHistoryStr).commit();
		}

	}

	/**
	 * @Description: 删除所有搜索历史
	 */
	private void delSearchHistory() {

		SharedPreferences shared = getSharedPreferences(
				RecommendActivity.SEARCH_HISTORY_REC, MODE_PRIVATE);
		// Clearing writes an empty string instead of removing the key, and initView treats that
		// the same as having no history.
		shared.edit().putString(RecommendActivity.SEARCH_HISTORY_REC, "")
				.commit();
		mAutoListView.setVisibility(View.GONE);
	}

	/**
	 * An empty box clears the keyword, so the next request has no search filter. Otherwise the
	 * term is saved and the suggestions refreshed before SearchWords is taken. In both cases page
	 * 1 is reloaded, the box is emptied (which fires both watchers) and the soft keyboard is
	 * hidden.
	 */
	private void search() {
		if ("".equals(mET.getText().toString().trim())
				|| mET.getText().toString().trim() == null) {
			SearchWords = "";
			mTxtSearch.setText("搜索");
		} else {
			saveSearchHistory();
			mSearchAutoAdapter.RecinitSearchHistory();
			mAutoListView.setVisibility(View.VISIBLE);
			SearchWords = mET.getText().toString().trim();
			mTxtSearch.setText(SearchWords);
		}
		load();
		mET.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mET.getWindowToken(), 0);
	}

	private void load() {
		// Always starts again from page 1, so pages added by loadMore are dropped when this
		// response replaces list.
		loadmorePage = 1;
		String url = "https://mobile.app.example:446/product/getProductList";
		String marketlistInfo = getMarketlistInfo(loadmorePage);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("condition", marketlistInfo);
		String ts = CommonUtil.getTimestamp();
		// The sign is computed from the same condition string and timestamp that are sent, so all
		// three params must agree; ts and sign are built fresh for each request.
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("condition", marketlistInfo);
		// The loading dialog stays up until one of the two callbacks dismisses it.
		final Dialog dlg = DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String json) {
				dlg.dismiss();
				try {
					JSONObject response = new JSONObject(json);
					int count = response.getInt("count");
					// A count of zero or less empties the list without reading "list" from the
					// response; otherwise the parsed array replaces the field.
					if (count <= 0) {
						list.clear();
					} else {
						String date = response.getString("list");
						list = JSON.parseArray(date, MarketProductInfo.class);
					}
					paint(list);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShort(RecommendActivity.this, "数据错误");
					if (list == null) {
						list = new ArrayList<MarketProductInfo>();
					}
					paint(list);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On network failure the list and the adapter are left unchanged.
				dlg.dismiss();
				ToastUtil.showShort(RecommendActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	private String getMarketlistInfo(int loadmorePage) {
		MallListInfo mListInfo = new MallListInfo();
		mListInfo.setCurrentPage(String.valueOf(loadmorePage));
		// The filter and sort fields are all sent as 0 and the buyer id as empty; only the page,
		// keyword, member, activity, type and item codes vary.
		mListInfo.setPageSize("10"); // 分页，写死为10
		mListInfo.setSearchWords(SearchWords);
		mListInfo.setMemberID(memberID);
		mListInfo.setBuyerID("");
		mListInfo.setActivityID(ActivityID);
		// The type and item codes come from the intent, and are null rather than the "0" defaults
		// when the extras are missing, because initDate overwrites the fields.
		mListInfo.setGoodsTypeCode(TypeCode);
		mListInfo.setGoodsItemCode(ItemCode);
		mListInfo.setFilterType(0);
		mListInfo.setFilterPeriodType(0);
		mListInfo.setOrderByField(0);
		mListInfo.setOrderByType(0);
		return JSON.toJSONString(mListInfo);
	}

	private void loadMore() {
		// The counter is raised before sending so the request asks for the next page. For example,
		// after load (page 1) the first call requests page 2.
		loadmorePage++;
		String url = "https://mobile.app.example:446/product/getProductList";
		String marketlistInfo = getMarketlistInfo(loadmorePage);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("condition", marketlistInfo);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("condition", marketlistInfo);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject response = new JSONObject(json);
					String date = response.getString("list");
					initListnew = JSON.parseArray(date, MarketProductInfo.class);
					// An empty page scrolls to the last row and tells the user there is no more
					// data.
					if (initListnew.size() == 0) {
						mSGV.setSelection(mSGV.getCount());
						ToastUtil.showShort(RecommendActivity.this, "没有新的数据啦");
					} else {
						// New items are appended to list and the existing adapter is refreshed
						// instead of a new one being built as paint does.
						for (int i = 0; i < initListnew.size(); i++) {
							list.add(initListnew.get(i));
						}
						adapter.update(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Undoes the increment so that a retry asks for the same page again.
				loadmorePage--;
				ToastUtil.showShort(RecommendActivity.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	private void paint(List<MarketProductInfo> list) {
		// Empty results show the no-data panel and let a downward swipe on it reload, because the
		// list view and its pull-to-refresh are hidden.
		if (list.size() == 0) {
			mLLnodata.setVisibility(View.VISIBLE);
			mSGV.setVisibility(View.GONE);
			mNodata_iv.setImageResource(R.drawable.norecommend);
			mNodata_tv.setText("该分类中尚未添加商品");
			mNodata_btn.setText("添加分类商品");
			setGestureListener(mLLnodata);
		} else {
			mSGV.setVisibility(View.VISIBLE);
			mLLnodata.setVisibility(View.GONE);
		}
		// Every paint sets a new adapter, so paint must run before loadMore or result 203 calls
		// adapter.update.
		adapter = new STGVAdapter(this, list, "0");
		mSGV.setAdapter(adapter);

	}

	/**
	 * Follows a single touch: down records the start, each move records the latest point, and up
	 * compares the two.
	 */
	private void setGestureListener(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
			private float mCurPosX;
			private float mPosX;
			private float mCurPosY;
			private float mPosY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mPosX = event.getX();
						mPosY = event.getY();
						mCurPosX = mPosX;
						mCurPosY = mPosY;
						break;
					case MotionEvent.ACTION_MOVE:
						mCurPosX = event.getX();
						mCurPosY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// Only a downward drag of more than 25 in y reloads. For example, down at
						// y=100 and up at y=140 gives 40 and reloads, while a tap without moves
						// gives 0 because down resets the current position. Returning true
						// consumes every event for the view.
						if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
							// 向下滑动
							load();
						}
						break;
				}

				return true;
			}
		});
	}

	private boolean IsZXVIP = false;

	/**
	 * Sends the signed member id by POST. A response IsVIP of "0" clears the flag and any other
	 * value sets it; on failure the flag keeps its last value, which is false at start.
	 */
	private void CheckIsVIP() {
		String url = "https://net.app.example:446/api/Product/CheckIsVIP";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("memberID", memberID);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("memberID", memberID);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String json) {
				Response r = JSON.parseObject(json, Response.class);
				if (r.IsVIP.equals("0")) {
					IsZXVIP = false;
				} else {
					IsZXVIP = true;
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}
		};
		AsyncHttpUtilClient.post(url, params, handler);

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.Img_search_del:
				delSearchHistory();
				break;
			case R.id.Img_search_goback:
				mET.setText("");
				mLL.setVisibility(View.GONE);
				mLLTop.setVisibility(View.VISIBLE);
				break;
			// There is no break here: after searching, control falls through to the cancel case,
			// which empties the box and swaps the search panel back for the top bar.
			case R.id.findwork_LL_Sea_Mess: // 搜索后继续关闭搜索界面
				search();
			case R.id.findwork_View_Sea:// 搜索为空点击取消
				mET.setText("");
				mLL.setVisibility(View.GONE);
				mLLTop.setVisibility(View.VISIBLE);
				break;
			case R.id.findwork_auto_dele:// 输入框点击取消图标
				mET.setText("");
				break;
			case R.id.goback:
				this.finish();
				break;
			case R.id.nodata_submit:
				// Set before leaving so that onResume reloads the list when the add screen
				// returns; request code 204 has no case in onActivityResult.
				isResumeFlag = true;
				intent = new Intent(RecommendActivity.this, AddOrEditActivity.class);
				intent.putExtra("ActivityType", "1");
				intent.putExtra("type", "2");
				intent.putExtra("IsLive", IsLive);
				intent.putExtra("ActivityID", ActivityID);
				startActivityForResult(intent, 204);
				break;
			case R.id.fragment_shopping_LL_goTop:
				mSGV.smoothScrollToPosition(0);
				break;
			case R.id.linec:
				jumptoShareMall();
				break;
		}
	}

	private String IsLive = "";
	private String ItemCode = "0";
	private String TypeCode = "0";

	private String ActivityName = "";

	private void jumptoShareMall() {
		String shareurl;
		String sharetype;
		// A live activity ("true" IsLive) is shared as livemall, with a broadcast page address
		// that carries memberID and activityID as query values. Any other value is shared as mall,
		// with both ids in the path.
		if ("true".equals(IsLive)) {
			sharetype = "livemall";
			shareurl = "https://mobile.app.example/mall/mallLiveBroadcast?memberID=" +
					memberID + "&activityID=" + ActivityID;
		} else {
			sharetype = "mall";
			shareurl = "https://mobile.app.example/mall/info/" +
					memberID + "/" + ActivityID;
		}

		// The image address has the image host prefix removed, so a relative path is passed to the
		// share dialog.
		ShareDialogUtil.shareDialogDate(sharetype, ActivityID,
				ActivityName,
				activityimgUrl.replace(Const.getIMG_URL(this), ""),
				shareurl, "0", "0", this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String CityName = null;
		String BrandName = null;
		// Results are ignored unless they are RESULT_OK. Codes 201 and 202 apply a city or brand
		// choice, mark its button red and reload from page 1.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 201:// 城市列表
					mTxtCountry.setTextColor(0xffd41735);
					mImgCountry
							.setImageResource(R.drawable.shopping_country_red);
					mLLCountry.setBackgroundColor(0xffd41735);
					CountryCode = data.getStringExtra("CountryCode");
					CityName = data.getStringExtra("CityName");
					CityCode = data.getStringExtra("CityCode");

					mTxtCountry.setText(CityName);
					load();
					break;
				case 202:// 品牌列表
					mTxtBrand.setTextColor(0xffd41735);
					mImgBrand.setImageResource(R.drawable.shopping_brand_red);
					mLLBrand.setBackgroundColor(0xffd41735);
					BrandName = data.getStringExtra("BrandName");
					GoodsCategory = data.getStringExtra("GoodsCategory");
					BrandCode = data.getStringExtra("BrandCode");

					mTxtBrand.setText(BrandName);
					load();
					break;
				// Changes matching products in place by id, so prices update without a request;
				// every item with that id is changed.
				case 203: // 更新列表中对应商品的价格
					String id = data.getStringExtra("id");
					String salesPrice = data.getStringExtra("salesPrice");
					String revenueMoney = data.getStringExtra("revenueMoney");
					String jifenPrice = data.getStringExtra("jifen");
					for (MarketProductInfo bean : list) {
						if (bean.getProductID().equals(id)) {
							bean.setSalesPrice(salesPrice);
							bean.setRevenueMoney(revenueMoney);
							bean.setMemberPointsPrice(jifenPrice);
						}
					}
					adapter.update(list);
					break;

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any share dialog still open when the screen comes back.
		ShareDialogUtil.dimissshareDialog();
		if (isResumeFlag) {
			isNetworkAvailable();
			isResumeFlag = false;
		}

	}

	/**
	 * 刷新
	 */
	private void mRefresh() {
		// load is asynchronous, so the adapter update here shows list as it stands at call time;
		// the response repaints it later through paint.
		load();
		if (adapter != null) {
			adapter.update(list);
		}
	}

	private void onLoad() {
		// Ends the list view's refresh and load-more indicators.
		mSGV.stopRefresh();
		mSGV.stopLoadMore();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Both callbacks wait 500 ms on the main thread, then send the request and stop the
		// indicators straight away, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefresh();
				onLoad();
			}
		}, 500);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMore();
				onLoad();
			}
		}, 500);

	}
}

/*
 * Shows a paged waterfall grid of marketable products with search, sort, filter and share actions,
 * and for user type "1" a pageable supplier list inside the filter dialog. Every product query
 * goes through load or loadMore, which serialize the shared filter, sort, search-word and supplier
 * fields into a request. onHttpSuccess then replaces the list when sign is "1" and appends
 * otherwise, and paint or the adapter's update redraws it. Refresh clears those shared fields, so
 * most actions that start a new query call it first and then set their own field before loading.
 * Search history is one comma-separated preference string, newest first.
 */
package com.vellatix.haiyitong.ui.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SelectStringSearchAdapter;
import com.vellatix.haiyitong.entity.MallListInfo;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.redpacket.RedPacketActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import com.vellatix.haiyitong.util.AutoInsertLab;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.InternetUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.STGVImageView;
import com.huewu.pla.lib.WaterFallListView;
import com.huewu.pla.lib.WaterFallListView.IXListViewListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

//推荐页面
@SuppressLint("CutPasteId")
public class Fragment_Recommend extends BaseFragment implements
		OnClickListener, IXListViewListener {

	View view;
	/**
	 * Read from preferences in initDate; it is placed in every product and supplier request and in
	 * the share and detail page paths.
	 */
	String MemberID;

	Boolean IsFirst = true;

	private HeadGridView mGV;
	private PullToRefreshGridView mPullGridView;

	private WaterFallListView mSGV;
	private LinearLayout mLLnodata;

	private ImageView mNodata_iv;

	private TextView mNodata_tv;

	private Button mNodata_btn;
	private ImageView mImgSearchhistoryDel;
	private RelativeLayout mRelContainer;
	private LinearLayout mLinSearch;

	private RelativeLayout mRelContainer_search;
	private TextView mTxtSearch;
	private EditText mEditSearch;
	private EditText mET;
	private TextView mTxtsearch_txt_history_info;
	private LinearLayout mLinearSearchHisoryListView;
	private ListView mListViewSearchHistory;
	private ImageView mImgDe;
	private LinearLayout mllGoTop;

	private LinearLayout mShelfTime, mSalesVolume, mPrice, mShaiXuan;
	private ImageView mIV_shelftime, mIV_salesvolume, mIV_price, mIV_shaixuan;
	private TextView mtv_ShelfTime, mtv_SalesVolume, mtv_Price, mtv_ShaiXuan;
	private TextView mtxt_search;

	private Dialog mDialog;

	List<String> lists;
	public static final String SEARCH_HISTORY_REC = "search_history_rec";
	private SelectStringSearchAdapter searchAdapter;
	private MyAdapter adapter;
	private MySAdapter mAdapter;

	/**
	 * Read from preferences; "1" enables the supplier list load and the supplier part of the
	 * filter dialog, and "2" changes the empty-state text and the button's target.
	 */
	private String UserType;
	/**
	 * Taken from the fragment arguments set by getIntance; "1" makes the share icon open the share
	 * dialog, and any other value opens the QR-code dialog.
	 */
	private String dateType;
	private int statusHeight;
	int screenWidth;
	private int filterType = 0;// 筛选类型
	private int filterPeriodType = 0;// 筛选类型过时时间
	private int orderByField = 0;// 排序对象
	private int orderByType = 0;// 排序类型 1降序

	/**
	 * Set true only by a pull-down in the supplier grid. onHttpSuccess pushes a first supplier
	 * page into mAdapter only when it is true. Starting false keeps the supplier load from
	 * onCreateView, which runs before the dialog and mAdapter exist, away from the adapter.
	 */
	private boolean isRefresh = false;// 标记

	/**
	 * Rows behind adapter: replaced on a first page, extended on later pages, and edited in place
	 * by onActivityResult.
	 */
	private List<MarketProductInfo> list = new ArrayList<MarketProductInfo>();
	private List<MarketProductInfo> listmore = new ArrayList<MarketProductInfo>();
	/**
	 * Supplier rows; MySAdapter is built from this list each time the filter dialog opens, and
	 * later pages are added to it.
	 */
	private List<SearchDistributionInfo> partner = new ArrayList<SearchDistributionInfo>();
	private List<SearchDistributionInfo> partnermore = new ArrayList<SearchDistributionInfo>();
	/**
	 * Page of the product list. load resets it to 1 and loadMore advances it. The supplier list
	 * keeps its own page in partnerPage.
	 */
	private int loadmorePage = 1;
	private int partnerPage = 1;// 供货方分页

	ViewHolder vh = null;

	private Handler mHandler = new Handler();

	private boolean IsFirstLoad = true;

	private String CityCode = "0";

	private String BrandCode = "0";
	private String SearchWords = "";
	private String CountryCode = "0";
	private String GoodsCategory = "0";
	ViewGroup.LayoutParams para;

	private LinearLayout mllShaXuan;

	/**
	 * Written by getTwodimensionalImg and read by the save dialog's click handler, so it must be
	 * set before saveTwodimensionalImg runs.
	 */
	private Bitmap bitmapQRImage;
	private Dialog saveQrCodeDialog;

	private Dialog loaddlg = null;

	// 搜索框内容变化时切换删除图标的显示
	TextWatcher mTextwatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() == 0) {
				mImgDe.setVisibility(View.GONE);
			} else {
				mImgDe.setImageDrawable(getResources().getDrawable(
						R.drawable.delete_topic));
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

	/**
	 * Set when a supplier is tapped in the filter dialog and sent as the request's buyer field.
	 * Refresh and the sort handler clear it, so a supplier filter lasts until the next filter,
	 * sort or search.
	 */
	private String BuyerID = "";

	/**
	 * Only stores the type under "dateType"; onCreateView reads it back, so the value survives the
	 * fragment being recreated from its arguments.
	 */
	public static Fragment_Recommend getIntance(String type) {
		Fragment_Recommend sampleObject = new Fragment_Recommend();
		Bundle args = new Bundle();
		args.putString("dateType", type);
		sampleObject.setArguments(args);

		return sampleObject;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: preferences are read before load builds a request from MemberID, and the
		// views are found before listeners are attached and before a response can paint them.
		if (getArguments() != null) {
			dateType = getArguments().getString("dateType");
		}
		view = inflater.inflate(R.layout.fragment_shopping, null);
		this.statusHeight = AutoInsertLab.getStatusHeight(getActivity());
		initDate();
		initView(view);
		initListener();
		isNetworkAvailable();// 有网络加载
		// Suppliers are fetched up front only for user type "1", whose filter dialog shows them.
		if ("1".equals(UserType)) {
			loadPartner();
		}
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initNetDate() {

	}

	private void initDate() {

		// Defaults are null, so without stored values MemberID and UserType stay null, and every
		// UserType check then fails.
		MemberID = Pref.getString(getActivity(), "MEMBERID",
				null);
		UserType = Pref.getString(getActivity(), "USERTYPE",
				null);
	}

	/**
	 * Only the views in the main layout are wired here; the filter options live in the dialog and
	 * are wired in showDialogDate each time it opens.
	 */
	private void initListener() {
		mTxtSearch.setOnClickListener(this);
		mNodata_btn.setOnClickListener(this);
		mImgSearchhistoryDel.setOnClickListener(this);

		mLinSearch.setOnClickListener(this);
		mllGoTop.setOnClickListener(this);
		mShelfTime.setOnClickListener(this);
		mSalesVolume.setOnClickListener(this);
		mPrice.setOnClickListener(this);
		mShaiXuan.setOnClickListener(this);

		mSGV.setXListViewListener(this);

	}

	private void getSearchHistory() {
		// The stored value is comma-separated, newest first, as written by saveSearchHistroyInfo.
		String history = Pref.getString(getActivity(), "search_recommend_history", "");
		String[] tmphistory = new String[0];
		if (StringUtils.isNotBlank(history)) {
			tmphistory = history.split(",");
		}
		lists = new ArrayList<String>();
		// At most the first 10 entries are shown and blank ones are skipped, so fewer may appear.
		// Example: "a,,b," splits to [a, "", b] (split drops trailing empties) and shows [a, b].
		if (tmphistory.length > 0) {
			int j = 0;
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
			// With no history the list and its delete icon are hidden and a hint text is shown
			// instead.
			mLinearSearchHisoryListView.setVisibility(View.GONE);
			mImgSearchhistoryDel.setVisibility(View.GONE);
			mTxtsearch_txt_history_info.setVisibility(View.VISIBLE);
		}

	}

	private void paintSearch(List<String> lists) {
		mLinearSearchHisoryListView.setVisibility(View.VISIBLE);
		mImgSearchhistoryDel.setVisibility(View.VISIBLE);
		mTxtsearch_txt_history_info.setVisibility(View.GONE);
		// The adapter is made once and refreshed later; the item listener is set again on every
		// call.
		if (searchAdapter == null) {
			searchAdapter = new SelectStringSearchAdapter(getActivity(), lists);
			mListViewSearchHistory.setAdapter(searchAdapter);
		} else {
			searchAdapter.updateAdapter(lists);
		}

		mListViewSearchHistory
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A history tap loads without calling Refresh, so the current filter, sort
						// and supplier stay in force, and the history order is not changed.
						CommonUtil.hideKeyBoard(getActivity());
						mRelContainer.setVisibility(View.VISIBLE);
						mRelContainer_search.setVisibility(View.GONE);
						SearchWords = searchAdapter.getItem(position);
						mEditSearch.setText("");
						mtxt_search.setText(SearchWords);
						load();
					}
				});
	}

	// 保存搜索的关键字
	private void saveSearchHistroyInfo(String searchHistory) {

		// Moves the word to the front of the stored list, dropping an earlier copy, then rewrites
		// the whole string.
		String tmpStr = Pref.getString(getActivity(),
				"search_recommend_history", "");
		String[] tmpHistory = tmpStr.split(",");
		ArrayList<String> history = new ArrayList<String>(
				Arrays.asList(tmpHistory));
		// 存在 获取当前索引，删除，再添加
		if (history.size() > 0) {
			// The loop stops at the first equal entry; if one is found it is removed before the
			// word is put at index 0. Example: stored "a,b,c," with word "b" gives [a,b,c], then
			// [a,c], then [b,a,c].
			int i = 0;
			for (i = 0; i < history.size(); i++) {
				if (searchHistory.equals(history.get(i))) {
					break;
				}
			}
			if (i < history.size()) {
				history.remove(i);
			}
			history.add(0, searchHistory);
		}

		// Blank entries are left out when joining. An empty stored value splits to one empty
		// element, so the list becomes ["word", ""] and is saved as "word,".
		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				if (StringUtils.isNotBlank(history.get(i))) {
					sb.append(history.get(i) + ",");
				}
			}
			Pref.putString(getActivity(), "search_recommend_history",
					sb.toString());
		} else {
			Pref.putString(getActivity(), "search_recommend_history",
					searchHistory + ",");
		}
	}

	private void isNetworkAvailable() {
		// Without a connection, a dialog that cannot be dismissed offers retry or exit; with one,
		// the first product page is requested.
		if (!InternetUtil.isNetworkAvailable(getActivity())) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Ends the whole app process, not just this screen.
					android.os.Process.killProcess(android.os.Process.myPid());
					dialog.dismiss();
				}
			};
			// 构建对话框
			AlertDialog.Builder builder = DailogUtil.getDialog(getActivity(),
					R.string.InternetError);
			builder.setCancelable(false);
			builder.setNegativeButton("取消", listener);
			builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Retry runs the check again, so a still-offline device gets a fresh dialog
					// and a restored one starts loading.
					isNetworkAvailable();
				}
			});
			builder.create().show();
		} else {
			load();
		}
	}

	private void initView(View view) {
		// Finds the empty view, the search panel and the sort bar. Shelf-time and sales arrows are
		// made visible here; the price arrow keeps its layout visibility.
		mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
		mNodata_btn = (Button) view.findViewById(R.id.nodata_submit);
		mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
		mllShaXuan = (LinearLayout) view.findViewById(R.id.shaixuan_screenbar);
		mllShaXuan.setVisibility(View.VISIBLE);

		mllGoTop = (LinearLayout) view
				.findViewById(R.id.fragment_shopping_LL_goTop);

		mRelContainer = (RelativeLayout) view
				.findViewById(R.id.mRel_container);
		mRelContainer_search = (RelativeLayout) view
				.findViewById(R.id.mRel_container_search);
		mImgSearchhistoryDel = (ImageView) view
				.findViewById(R.id.Img_search_del);
		mEditSearch = (EditText) view
				.findViewById(R.id.mEdit_search);
		mTxtSearch = (TextView) view
				.findViewById(R.id.search);
		mtxt_search = (TextView) view.findViewById(R.id.txt_search);
		mTxtsearch_txt_history_info = (TextView) view
				.findViewById(R.id.search_txt_history_info);
		mLinearSearchHisoryListView = (LinearLayout) view
				.findViewById(R.id.lin_content);
		mListViewSearchHistory = (ListView) view
				.findViewById(R.id.select_recomment_searchhistory_LV);

		mSGV = (WaterFallListView) view.findViewById(R.id.shopping_XLV);
		mSGV.setPullLoadEnable(true);
		mLinSearch = (LinearLayout) view
				.findViewById(R.id.ll_search);
		mShelfTime = (LinearLayout) view.findViewById(R.id.LL_Praise);
		mSalesVolume = (LinearLayout) view.findViewById(R.id.LL_SalesVolume);
		mPrice = (LinearLayout) view.findViewById(R.id.LL_Price);
		mShaiXuan = (LinearLayout) view.findViewById(R.id.LL_ReleaseDate);
		mtv_ShelfTime = (TextView) view.findViewById(R.id.tv_Praise);
		mtv_SalesVolume = (TextView) view.findViewById(R.id.tv_SalesVolume);
		mtv_Price = (TextView) view.findViewById(R.id.tv_Price);
		mtv_ShaiXuan = (TextView) view.findViewById(R.id.tv_ReleaseDate);
		mIV_shelftime = (ImageView) view.findViewById(R.id.Praise_order);
		mIV_salesvolume = (ImageView) view.findViewById(R.id.SalesVolume_order);
		mIV_price = (ImageView) view.findViewById(R.id.price_order);
		mIV_shaixuan = (ImageView) view.findViewById(R.id.ReleaseDate_order);
		mIV_shelftime.setVisibility(View.VISIBLE);
		mIV_salesvolume.setVisibility(View.VISIBLE);
		mtv_ShelfTime.setText("上架时间");
		mtv_ShaiXuan.setText("筛选");
		mIV_shaixuan.setVisibility(View.VISIBLE);
		mtv_ShaiXuan.setTextColor(0xFF717171);
		// The search panel must be focusable to receive key events, or backlistener never sees the
		// back key.
		mRelContainer_search.setFocusable(true);
		mRelContainer_search.setFocusableInTouchMode(true);
		mRelContainer_search.setOnKeyListener(backlistener);
	}

	private boolean searchFlag = false;

	private void saveSearchHistory() {
		// Uses its own preferences file under SEARCH_HISTORY_REC, separate from the key that
		// getSearchHistory reads and saveSearchHistroyInfo writes.
		String text = mET.getText().toString().trim();
		if (text.length() >= 1) {
			SharedPreferences sp = getActivity().getSharedPreferences("search_history_rec",
					Context.MODE_PRIVATE);
			String[] tmpHistory = sp.getString(SEARCH_HISTORY_REC, "")
					.split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));
			// 存在 获取当前索引，删除，再添加
			if (history.size() > 0) {
				int i = 0;
				for (i = 0; i < history.size(); i++) {
					if (text.equals(history.get(i))) {
						break;
					}
				}
				if (i < history.size()) {
					history.remove(i);
				}
				history.add(0, text);
			}
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				sp.edit().putString("search_history_rec", sb.toString()).commit();
			} else {
				sp.edit().putString("search_history_rec", text + ",").commit();
			}
		}
	}

	private void delSearchHistory() {
		// Only the stored string is cleared; the adapter keeps its rows but is hidden until
		// getSearchHistory runs again.
		Pref.putString(getActivity(), "search_recommend_history", "");
		mLinearSearchHisoryListView.setVisibility(View.GONE);
		mImgSearchhistoryDel
				.setVisibility(View.GONE);
		mTxtsearch_txt_history_info.setVisibility(View.VISIBLE);
	}

	// 监听返回按钮
	private android.view.View.OnKeyListener backlistener = new android.view.View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the back key's down event is handled and consumed; it closes the search panel
			// and shows the list again.
			boolean flag = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 返回
					searchFlag = false;
					CommonUtil.hideKeyBoard(getActivity());
					mRelContainer.setVisibility(View.VISIBLE);
					mRelContainer_search.setVisibility(View.GONE);
					flag = true;
				}
			}
			return flag;
		}
	};

	private void loadPartner() {
		// A new supplier query always starts at page 1 with 20 rows per page, and RequestType is
		// fixed at "2".
		partnerPage = 1;
		String SearchCondition = "{\"Page\":\"" + partnerPage
				+ "\",\"PageSize\":\"20\"" + ","
				+ "\"MemberID\":\"" + MemberID + "\"" + ","
				+ "\"RequestType\":\"2\"," + "}";
		HttpService.GetSupplierListForDistribution(mHttpClient,
				SearchCondition, Fragment_Recommend.this, true, partnerPage + "");
	}

	private void loadMorePartner() {
		// Advances partnerPage before building the request; onHttpSuccess appends the result
		// because the sign is not "1".
		partnerPage++;
		String SearchCondition = "{\"Page\":\"" + partnerPage
				+ "\",\"PageSize\":\"20\"" + ","
				+ "\"MemberID\":\"" + MemberID + "\"" + ","
				+ "\"RequestType\":\"2\"," + "}";
		HttpService.GetSupplierListForDistribution(mHttpClient,
				SearchCondition, Fragment_Recommend.this, true, partnerPage + "");
	}

	private void load() {
		// Resetting to page 1 means the response replaces the list instead of extending it; the
		// page string is also passed as the last argument.
		loadmorePage = 1;
		String SearchCondition = getMarketlistInfo(loadmorePage);
		HttpService.GetProductList(mHttpClient, SearchCondition,
				Fragment_Recommend.this, true, loadmorePage + "");
	}

	// 构造商品列表的请求参数
	private String getMarketlistInfo(int loadmorePage) {
		// The product query uses 10 rows per page. Activity, goods type and goods item are fixed,
		// and fastjson serializes the bean with the current search, buyer, filter and sort fields.
		MallListInfo mListInfo = new MallListInfo();
		mListInfo.setCurrentPage(String.valueOf(loadmorePage));
		mListInfo.setPageSize("10");

		mListInfo.setSearchWords(SearchWords);

		mListInfo.setMemberID(MemberID);
		mListInfo.setBuyerID(BuyerID);
		mListInfo.setActivityID("");
		mListInfo.setGoodsTypeCode("0");
		mListInfo.setGoodsItemCode("0");
		// 筛选字段
		mListInfo.setFilterType(filterType);
		mListInfo.setFilterPeriodType(filterPeriodType);
		// 排序字段
		mListInfo.setOrderByField(orderByField);
		mListInfo.setOrderByType(orderByType);

		return JSON.toJSONString(mListInfo);
	}

	private void loadMore() {
		// Example: after load asks for page 1, two loadMore calls ask for pages 2 and 3 with the
		// same filters.
		loadmorePage++;
		String SearchCondition = getMarketlistInfo(loadmorePage);
		HttpService.GetProductList(mHttpClient, SearchCondition,
				Fragment_Recommend.this, true, loadmorePage + "");
	}

	/**
	 * Set by the empty-state button and cleared by jump and onResume, so the list reloads only
	 * when coming back from a page opened by that button.
	 */
	private boolean isResumeFlag = false;// 返回本页面时是否重新加载

	@Override
	public void onResume() {
		super.onResume();
		// Any share dialog left open is closed whenever the screen resumes, reload or not.
		ShareDialogUtil.dimissshareDialog();// 关闭分享弹窗
		if (isResumeFlag) {
			isNetworkAvailable();
			isResumeFlag = false;
		}
	}

	private void paint(List<MarketProductInfo> list) {
		// The empty view replaces the grid when the list has no rows, its texts follow the active
		// filter, and a downward swipe on it reloads.
		if (IsFirst)
			IsFirst = false;

		if (list.size() == 0) {
			mLLnodata.setVisibility(View.VISIBLE);
			mSGV.setVisibility(View.GONE);
			setDate();
			setGestureListener(mLLnodata);
		} else {
			mSGV.setVisibility(View.VISIBLE);
			mLLnodata.setVisibility(View.GONE);
		}
		// A new adapter is made on every paint, bound to the list object passed in.
		adapter = new MyAdapter(getActivity(), list);
		mSGV.setAdapter(adapter);

	}

	private void setGestureListener(View view) {
		// Positions are kept per listener; mCurPos is updated only on move events, so a tap with
		// no movement gives a zero distance.
		view.setOnTouchListener(new View.OnTouchListener() {
			private float mCurPosX;
			private float mCurPosY;
			private float mPosX;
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
				case MotionEvent.ACTION_UP:
					// Only a downward drag longer than 25 pixels counts. Example: down at y=100,
					// last move at y=140, difference 40 > 25, so the filters are reset and page 1
					// is loaded.
					if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
						SearchWords = "";
						Refresh();
						load();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
				}
				// Returning true consumes every touch on the empty view, which keeps the down
				// event so the later up event arrives.
				return true;
			}
		});
	}

	// 筛选默认初始化调用
	protected void Refresh() {
		// 筛选默认条件
		filterType = 0;
		// Clears every request field except the page, so the next load asks for the unfiltered,
		// unsorted list with no search words and no supplier; the three sort labels and arrows
		// return to grey and the neutral arrow.
		filterPeriodType = 0;
		orderByField = 0;
		orderByType = 0;
		BuyerID = "";
		SearchWords = "";

		mtv_ShelfTime.setTextColor(0xFF717171);
		mtv_SalesVolume.setTextColor(0xFF717171);
		mtv_Price.setTextColor(0xFF717171);
		mIV_shelftime.setImageResource(R.drawable.sanjiao1);
		mIV_salesvolume.setImageResource(R.drawable.sanjiao1);
		mIV_price.setImageResource(R.drawable.sanjiao1);
	}

	private void setDate() {
		// Defaults apply to filter 0 and to any filter type without a case of its own; cases 4 and
		// 5 change only the text.
		String mNodataContent = "没有搜索到相关的可营销商品";
		String mNodataContentBtn = "快速发布";

		switch (filterType) {
		case 3:
			mNodataContent = "没有搜索到可分润的营销商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 4:
			mNodataContent = "没有搜索到已设置销售价的营销商品，快去商品详情设置吧";
			break;
		case 5:
			mNodataContent = "没有搜索到未设置销售价的营销商品";
			break;
		case 6:
			mNodataContent = "没有搜索到已添加至分类的营销商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 7:
			mNodataContent = "没有搜索到未添加至分类的营销商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 8:
			mNodataContent = "没有搜索到可营销的团购商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 9:
			mNodataContent = "没有搜索到可营销的红包商品";
			mNodataContentBtn = "去红包页面设置";
			break;
		case 10:
			mNodataContent = "没有搜索到可营销的淘宝店铺商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 11:
			mNodataContent = "没有搜索到可营销的限时购商品";
			mNodataContentBtn = "去设置";
			break;
		case 12:
			mNodataContent = "没有搜索到可营销的满减商品";
			mNodataContentBtn = "去设置";
			break;
		}

		// Search words override the filter text, since a search resets the filter anyway.
		if (StringUtils.isNotBlank(SearchWords)) {
			mNodataContent = "没有搜到关于“" + SearchWords + "”的商品";
			mNodataContentBtn = "快速发布";
		}
		mNodata_tv.setText(mNodataContent);
		mNodata_iv.setImageResource(R.drawable.norecommend);
		// For user type "2" only the button text changes. For others the button shows only with no
		// filter and a blank MemberID, and it always reads as adding a supplier.
		if ("2".equals(UserType)) {
			mNodata_btn.setText(mNodataContentBtn);
		} else {
			if (filterType == 0 && !StringUtils.isNotBlank(MemberID)) {
				mNodata_btn.setVisibility(View.VISIBLE);
			}else{
				mNodata_btn.setVisibility(View.GONE);
			}
			mNodata_btn.setText("快去添加供货方吧");
		}

	}

	/**
	 * 获取带二维码的图片
	 *
	 * @param context
	 * @param item
	 * @param shareUrl
	 */
	public void getTwodimensionalImg(Context context,
			final MarketProductInfo item, String shareUrl) {
		// Builds a 350x350 QR code of the share link with no logo, stores it in the shared field,
		// then opens the save dialog.
		Bitmap bitmaplogo = null;
		bitmapQRImage = QRCodeUtil.createQRImage(shareUrl, 350, 350,
				bitmaplogo);
		saveTwodimensionalImg(item);

	}

	/**
	 * 显示二维码弹窗，可保存到图库
	 *
	 * @param item
	 */
	public void saveTwodimensionalImg(final MarketProductInfo item) {
		// Each call builds a new dialog; it is dismissed only after a successful save, and a
		// failed save leaves it open for another try.
		saveQrCodeDialog = DailogUtil.CommonDialog_saveQr(getActivity(),
				R.layout.save_qrcode);
		saveQrCodeDialog.show();

		ImageView qRcodeImageView = (ImageView) saveQrCodeDialog
				.findViewById(R.id.dimensional_code);
		qRcodeImageView.setImageBitmap(bitmapQRImage);

		saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							boolean flag = DealwithPhoto.saveImageToGallery(
									getActivity(), bitmapQRImage);
							if (flag) {
								ToastUtil.showShort(getActivity(), "成功保存到图库");
								saveQrCodeDialog.dismiss();
							} else {
								ToastUtil.showShort(getActivity(),
										"保存失败，请重试");
							}
						} catch (Exception e) {
							ToastUtil.showShort(getActivity(),
									"保存失败，请重试");
							return;
						}

						// The share is recorded after every tap on save, whether the save
						// succeeded or failed; a save that throws records nothing.
						ShareDialogUtil.addUpdProductMarketHistory(
								getActivity(), item.getProductID(), "commodity",
								"4");
					}
				});
	}

	public void shareJump(MarketProductInfo item) {
		// The same product page path is built in jump.
		String shareUrl = "https://mobile.shop.example/product/info/"
				+ MemberID + "/" + item.getProductID();
		// The sales price is shared when it is non-blank and above 0. Example: sales "0" and
		// product "59.00" share "59.00"; sales "65.00" shares "65.00".
		String productPrice = StringUtils.isNotBlank(item.getSalesPrice())
				&& Float.valueOf(item.getSalesPrice()) > 0 ? item
				.getSalesPrice() : item.getProductPrice();
		// A blank revenue is sent as "0" so the share dialog always gets a value.
		if ("1".equals(dateType)) {
			String revenueMoney = item.getRevenueMoney();
			if (StringUtils.isBlank(revenueMoney)) {
				revenueMoney = "0";
			}
			ShareDialogUtil.shareDialogDate2("commodity",
					item.getProductID(),
					item.getShowTitle(),
					item.getPicture(),
					shareUrl, productPrice, revenueMoney, getActivity());
		} else {
			getTwodimensionalImg(getActivity(), item, shareUrl);
		}
	}

	/**
	 * 详情界面
	 *
	 * @param itemlist
	 */
	private void jump(MarketProductInfo itemlist) {
		// Opening details clears isResumeFlag, so returning from them does not reload the list.
		isResumeFlag = false;
		Intent intent = new Intent(mContext, RecommendInfoHtmlActivity.class);
		String webViewUrl = "https://mobile.shop.example/product/info/"
				+ MemberID + "/" + itemlist.getProductID();
		intent.putExtra("webViewUrl", webViewUrl);
		intent.putExtra("productID", itemlist.getProductID());
		intent.putExtra("showTitle", itemlist.getShowTitle());
		intent.putExtra("picture", itemlist.getPicture());
		intent.putExtra("productPrice", itemlist.getProductPrice());
		startActivity(intent);

	}

	/**
	 * 提示去电脑端配置的弹窗，并复制链接
	 */
	private void showcodedialog() {
		// The message, the link and the "copied" text are set here, and the link is copied to the
		// clipboard as soon as the dialog opens.
		final Dialog sDialog = DailogUtil.OssDialog(getActivity(),
				R.layout.prompt_dialog);
		sDialog.show();
		sDialog.setCanceledOnTouchOutside(true);

		TextView tv1 = (TextView) sDialog.findViewById(R.id.text1);
		TextView tv2 = (TextView) sDialog.findViewById(R.id.text2);
		TextView tv_link = (TextView) sDialog.findViewById(R.id.text_link);
		TextView tv3 = (TextView) sDialog.findViewById(R.id.text3);
		String str1 = "此功能需登陆云商电脑端配置";
		String str2 = "请在电脑网页地址栏粘贴以下链接登陆";
		String link = "http://www.shop.example";
		String str3 = "已复制，去电脑端粘贴吧";
		tv1.setText(str1);
		tv2.setText(str2);
		tv_link.setText(link);
		tv3.setText(str3);
		copyText(link);

	}

	private void copyText(String message) {
		// The clip is labelled "copy" and replaces whatever the clipboard held.
		ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("copy", message);
		cm.setPrimaryClip(clip);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the main views and the filter dialog's options, told apart by view
		// id.
		switch (v.getId()) {
		case R.id.search:
			// 搜索
			Refresh();
			searchFlag = false;
			CommonUtil.hideKeyBoard(getActivity());
			// Read after Refresh has cleared SearchWords; a blank box loads the list with filters
			// and sort reset and leaves the label and history unchanged.
			SearchWords = mEditSearch.getText().toString().trim();
			mRelContainer.setVisibility(View.VISIBLE);
			mRelContainer_search.setVisibility(View.GONE);
			if (StringUtils.isNotBlank(SearchWords)) {
				// Only non-blank words are saved to history and shown in the label; the box is
				// emptied for the next search.
				mEditSearch.setText("");
				saveSearchHistroyInfo(SearchWords);
				mtxt_search.setText(SearchWords);
			}
			load();
			break;
		case R.id.Img_search_del:
			// 删除
			delSearchHistory();
			break;
		case R.id.fragment_shopping_LL_goTop:
			mSGV.smoothScrollToPosition(0);
			break;
		case R.id.ll_search:
			// Opens the search panel with fresh history and the keyboard, hiding the list.
			searchFlag = true;
			getSearchHistory();
			mEditSearch.setFocusable(true);
			mEditSearch.setFocusableInTouchMode(true);
			mEditSearch.requestFocus();
			CommonUtil.showKeyBoard(getActivity());
			mRelContainer_search.setVisibility(View.VISIBLE);
			mRelContainer.setVisibility(View.GONE);
			break;
		case R.id.LL_Praise:
			// 上架时间
			orderByField = 1;// 排序对象
			// The sort field is set before screenDate, which clears filters and toggles the
			// direction.
			screenDate(1, mIV_shelftime);
			break;
		case R.id.LL_SalesVolume:
			// 销量
			orderByField = 2;// 排序对象
			screenDate(2, mIV_salesvolume);
			break;
		case R.id.LL_Price:
			// 价格
			orderByField = 3;// 排序对象
			screenDate(3, mIV_price);
			break;
		case R.id.LL_ReleaseDate:
			// 筛选
			Refresh();
			// Refresh runs first, so opening the dialog already drops the current sort and filter.
			// Outside touches do not cancel the dialog, so the cancel listener, which reloads,
			// fires on back; a dismiss from screenDate does not fire it.
			showDialogDate();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					load();
				}
			});
			break;
		case R.id.findwork_auto_dele:
			mET.setText("");
			break;
		case R.id.nodata_submit:
			Intent intent = new Intent();
			// Set before routing, so even the 11/12 branch, which starts no activity, reloads on
			// the next resume.
			isResumeFlag = true;
			if ("2".equals(UserType)) {
				// User type "2" goes to red packets for filter 9, to recommendations with "show"
				// "4" for filters 3, 6, 7, 8 and 10, to quick release otherwise; other user types
				// go to supplier search.
				if (9 == filterType) {
					intent.setClass(getActivity(), RedPacketActivity.class);
				} else if (3 == filterType || 8 == filterType || 6 == filterType
						|| 10 == filterType || 7 == filterType) {
					intent.putExtra("show", "4");
					intent.setClass(getActivity(), MyRecommendActivity.class);
				} else if (11 == filterType || 12 == filterType) {
					// These filters show a dialog with a copied link instead of opening a screen,
					// and break out before startActivity.
					showcodedialog();
					break;
				} else {
					intent.putExtra("type", "2");
					intent.setClass(getActivity(), QuickReleaseActivity.class);
				}
			} else {
				intent.setClass(getActivity(), SupplierSearchActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.tv_redpackge:
			// Each filter option below clears all conditions, sets its own filter type, loads page
			// 1 and closes the dialog.
			Refresh();
			filterType = 9;// 可营销的红包列表
			screenDate();
			break;
		case R.id.tv_grouprecommend:
			Refresh();
			filterType = 8;// 可营销的团购商品
			screenDate();
			break;
		case R.id.tv_taobaorecommend:
			Refresh();
			filterType = 10;// 可营销的淘宝商品
			screenDate();
			break;
		case R.id.tv_addmicromall:
			Refresh();
			filterType = 6;// 已分类至微商城商品
			screenDate();
			break;
		case R.id.tv_noaddmicromall:
			Refresh();
			filterType = 7;// 未分类至微商城商品
			screenDate();
			break;
		case R.id.tv_sellingprice:
			Refresh();
			filterType = 4;// 已设置销售价的营销商品
			screenDate();
			break;
		case R.id.tv_nosellingprice:
			Refresh();
			filterType = 5;// 未设置销售价的营销商品
			screenDate();
			break;
		case R.id.tv_manjian:
			Refresh();
			SearchWords = "";
			filterType = 12;// 满减
			screenDate();
			break;
		case R.id.tv_xianshigou:
			Refresh();
			SearchWords = "";
			filterType = 11;// 限时购
			screenDate();
			break;
		case R.id.tv_lastweek:
			Refresh();
			// Filter types 1 and 2 take a period: 1, 2 or 3, per the inline notes.
			filterType = 1;
			filterPeriodType = 1;// 一周过期
			screenDate();
			break;
		case R.id.tv_lastmonth:
			Refresh();
			filterType = 1;
			filterPeriodType = 2;// 一月过期
			screenDate();
			break;
		case R.id.tv_lasttheremonth:
			Refresh();
			filterType = 1;
			filterPeriodType = 3;// 三月过期
			screenDate();
			break;
		case R.id.tv_updatelastweek:
			Refresh();
			filterType = 2;
			filterPeriodType = 1;// 一周过期
			screenDate();
			break;
		case R.id.tv_updatelastmonth:
			Refresh();
			filterType = 2;
			filterPeriodType = 2;// 一月过期
			screenDate();
			break;
		case R.id.tv_updatelasttheremonth:
			Refresh();
			filterType = 2;
			filterPeriodType = 3;// 三月过期
			screenDate();
			break;
		case R.id.tv_fenrun:
			Refresh();
			filterType = 3;
			screenDate();
			break;

		}
	}

	/**
	 * 筛选请求接口封装
	 */
	private void screenDate() {
		// The request goes out before the dialog closes; dismiss does not trigger the dialog's
		// cancel listener, so only one load is sent.
		load();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 加载排序
	 *
	 * @param type
	 * @param view
	 */
	private void screenDate(int type, ImageView view) {
		// Clears search, supplier and filter but not orderByType, which is shared by all three
		// sort columns, then greys all labels and arrows.
		BuyerID = "";
		SearchWords = "";
		filterType = 0;
		filterPeriodType = 0;
		mIV_shelftime.setImageResource(R.drawable.sanjiao1);
		mIV_salesvolume.setImageResource(R.drawable.sanjiao1);
		mIV_price.setImageResource(R.drawable.sanjiao1);
		mtv_ShelfTime.setTextColor(0xFF717171);
		mtv_SalesVolume.setTextColor(0xFF717171);
		mtv_Price.setTextColor(0xFF717171);
		// Any value other than 1 becomes descending (1) and 1 becomes ascending (2). Example:
		// tapping shelf time from 0 gives 1; tapping price next gives 2, ascending, because the
		// direction carries over.
		if (1 != orderByType) {
			orderByType = 1;// 降序
			view.setImageResource(R.drawable.sanjiao3);
		} else {
			orderByType = 2;// 升序
			view.setImageResource(R.drawable.sanjiao2);
		}
		// Types other than 1 and 2 fall to price; only the chosen label is shown in red.
		if (type == 1) {
			mtv_ShelfTime.setTextColor(0xFFF34343);
		} else if (type == 2) {
			mtv_SalesVolume.setTextColor(0xFFF34343);
		} else {
			mtv_Price.setTextColor(0xFFF34343);
		}
		load();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// Request 203 carries back new prices for one product. Rows with a matching ID are
			// updated in place and redrawn without a new request.
			switch (requestCode) {
			case 203:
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

	/**
	 * 显示筛选弹窗
	 */
	private void showDialogDate() {
		// A new dialog and adapter are built on every call, so options must be wired here each
		// time.
		mDialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
		mDialog.setContentView(R.layout.commen_refresh_gridview);
		mDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕dialog不消失
		mDialog.show();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Wrap-content width, full height and right gravity make it a side panel.
		lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.RIGHT);
		window.setWindowAnimations(R.style.mystylein); // 添加动画自定义动画

		mPullGridView = ((PullToRefreshGridView) mDialog
				.findViewById(R.id.pull_gridview));
		// The filter options sit in a header above a two-column supplier grid.
		mGV = (HeadGridView) mPullGridView.getRefreshableView();


		mGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
		View headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.screening_conditions, null);

		TextView mFenRun = (TextView) headview.findViewById(R.id.tv_fenrun);
		TextView mRedpackge = (TextView) headview
				.findViewById(R.id.tv_redpackge);
		TextView mTuancommend = (TextView) headview
				.findViewById(R.id.tv_grouprecommend);
		TextView mTaorecommend = (TextView) headview
				.findViewById(R.id.tv_taobaorecommend);
		TextView mAddmicromall = (TextView) headview
				.findViewById(R.id.tv_addmicromall);
		TextView mNomicromall = (TextView) headview
				.findViewById(R.id.tv_noaddmicromall);
		TextView mSellprice = (TextView) headview
				.findViewById(R.id.tv_sellingprice);
		TextView mNosellprice = (TextView) headview
				.findViewById(R.id.tv_nosellingprice);
		TextView mManjian = (TextView) headview.findViewById(R.id.tv_manjian);
		TextView mXianshigou = (TextView) headview
				.findViewById(R.id.tv_xianshigou);
		TextView mLastweek = (TextView) headview
				.findViewById(R.id.tv_lastweek);
		TextView mLastmonth = (TextView) headview
				.findViewById(R.id.tv_lastmonth);
		TextView mTheremonth = (TextView) headview
				.findViewById(R.id.tv_lasttheremonth);
		TextView mUplastweek = (TextView) headview
				.findViewById(R.id.tv_updatelastweek);
		TextView mUplastmonth = (TextView) headview
				.findViewById(R.id.tv_updatelastmonth);
		TextView mUptheremonth = (TextView) headview
				.findViewById(R.id.tv_updatelasttheremonth);

		TableRow row = (TableRow) headview
				.findViewById(R.id.row_sellingprice);
		TextView ghf = (TextView) headview.findViewById(R.id.gonghuofang);
		mManjian.setOnClickListener(this);
		mXianshigou.setOnClickListener(this);
		mFenRun.setOnClickListener(this);
		mRedpackge.setOnClickListener(this);
		mTuancommend.setOnClickListener(this);
		mTaorecommend.setOnClickListener(this);
		mAddmicromall.setOnClickListener(this);
		mNomicromall.setOnClickListener(this);
		mSellprice.setOnClickListener(this);
		mNosellprice.setOnClickListener(this);
		mLastweek.setOnClickListener(this);
		mLastmonth.setOnClickListener(this);
		mTheremonth.setOnClickListener(this);
		mUplastweek.setOnClickListener(this);
		mUplastmonth.setOnClickListener(this);
		mUptheremonth.setOnClickListener(this);

		// The supplier title and the selling-price row are shown only for user type "1"; their
		// layout visibility applies to others.
		if ("1".equals(UserType)) {
			ghf.setVisibility(View.VISIBLE);
			row.setVisibility(View.VISIBLE);
		}

		mGV.addHeaderView(headview);
		mGV.setNumColumns(2);

		mAdapter = new MySAdapter(getActivity(), partner);
		mGV.setAdapter(mAdapter);
		// Only user type "1" can pull the grid to reload or page suppliers.
		if ("1".equals(UserType)) {
			setOnRefresh();
			mPullGridView.setMode(Mode.BOTH);
		} else {
			mPullGridView.setMode(Mode.MANUAL_REFRESH_ONLY);
		}
	}

	// 设置PullToRefresh的刷新监听
	private void setOnRefresh() {
		mPullGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The supplier list is cleared, page 1 requested, and the spinner stopped
						// at once, without waiting for the response.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								isRefresh = true;
								partner.clear();
								loadPartner();
								mPullGridView.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// isRefresh false marks a page-more request, so onHttpSuccess
								// extends partner rather than replacing it.
								isRefresh = false;
								loadMorePartner();
								mPullGridView.onRefreshComplete();
							}
						}, 500);

					}
				});
	}

	private void mRefresh() {
		// Pull-to-refresh on the product grid drops every filter, sort, search and supplier before
		// loading page 1.
		Refresh();
		load();
	}

	private void onLoad() {
		// Stops both spinners right after the request is sent; the response arrives later through
		// onHttpSuccess.
		mSGV.stopRefresh();
		mSGV.stopLoadMore();

	}

	@Override
	public void onRefresh() {
		// The 500 ms delay lets the pull animation show before the request is sent.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mRefresh();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				loadMore();
				onLoad();
			}
		}, 500);

	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Responses are told apart by URL; sign "1" is handled as a first page and any other sign
		// as a later page.
		if (url
				.equals("https://net.shopapi.example:446/api/Distributor/GetSupplierListForDistribution")) {
			if ("1".equals(sign)) {
				try {
					partner = JSON.parseArray(result,
							SearchDistributionInfo.class);
					// The new list reaches the adapter only after a pull-down; otherwise it is
					// read when the dialog next builds MySAdapter.
					if (isRefresh) {
						mAdapter.update(partner);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// An empty later page scrolls to the end with a toast; otherwise rows are added to
				// partner and redrawn.
				partnermore = JSON.parseArray(result,
						SearchDistributionInfo.class);
				if (partnermore.size() == 0) {
					mGV.setSelection(mGV.getCount());
					ToastUtil.showShort(getActivity(), "没有新的数据啦");
				} else {
					for (int i = 0; i < partnermore.size(); i++) {
						partner.add(partnermore.get(i));
					}
					mAdapter.update(partner);

				}
			}

		} else if (url.equals("https://mobile.shopapi.example:446/product/getProductList")) {
			if ("1".equals(sign)) {
				// The old rows are cleared first, so a failure in parsing leaves an empty list and
				// paint shows the empty view.
				list.clear();
				try {

					JSONObject object = new JSONObject(result);
					int count = object.getInt("count");
					// A count of 0 or less skips reading "list" and paints the empty view.
					if (count <= 0) {
						list.clear();
					} else {
						String date = object.getString("list");
						list = JSON.parseArray(date,
								MarketProductInfo.class);
					}
					paint(list);

				} catch (Exception e) {
					e.printStackTrace();
					paint(list);
				}
			} else {
				// A later page with no rows leaves the list as it is, scrolls to the end and shows
				// a toast; parse errors are only logged.
				try {
					String date = new JSONObject(result).getString(
							"list");
					listmore = JSON.parseArray(date,
							MarketProductInfo.class);
					if (listmore.size() == 0) {
						mSGV.setSelection(mSGV.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					} else {
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						adapter.update(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
	}

	/**
	 * Binds product rows to the waterfall grid; update swaps in a new list, which may be the same
	 * object, and redraws.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context mContext;
		private List<MarketProductInfo> date;

		public MyAdapter(Context context, List<MarketProductInfo> list) {
			mContext = context;
			date = list;
		}

		public void update(List<MarketProductInfo> uplist) {
			date = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so a grid with no data draws nothing.
			return date == null ? 0 : date.size();

		}

		@Override
		public Object getItem(int position) {

			return date.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final MarketProductInfo item = (MarketProductInfo) getItem(position);
			// The holder is cached in the tag so recycled views skip findViewById.
			ViewHolder vh;

			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.cell_stgv, null);
				vh = new ViewHolder();

				vh.mImg = (STGVImageView) view
						.findViewById(R.id.img_content);
				vh.mTaobo = (ImageView) view
						.findViewById(R.id.iv_taobo);
				vh.mHongbao = (ImageView) view
						.findViewById(R.id.iv_hongbao);
				vh.mName = (TextView) view
						.findViewById(R.id.recommend_name);
				vh.mPrice = (TextView) view
						.findViewById(R.id.recommend_price);
				vh.mSalesPrice = (TextView) view
						.findViewById(R.id.recommend_sellprice);
				vh.mTuanPrice = (TextView) view
						.findViewById(R.id.recommend_tuanprice);
				vh.mJiFen = (TextView) view.findViewById(R.id.tv_jifen);
				vh.mShouyiPrice = (TextView) view
						.findViewById(R.id.recommend_shouyiprice);
				vh.mXiaoLiang = (TextView) view
						.findViewById(R.id.recommend_xiaoliang);
				vh.mShard = (ImageView) view.findViewById(R.id.iv_sharing);
				vh.mFullOffDesc = (TextView) view
						.findViewById(R.id.fullOffDesc);
				vh.mTimelimit = (TextView) view
						.findViewById(R.id.iv_timelimit);

				view.setTag(vh);
			} else {

				vh = (ViewHolder) view.getTag();
			}

			// 加载图片、文字
			if (StringUtils.isNotBlank(item.getPicture())) {
				// The image is loaded from the configured base URL with a size suffix, shown in a
				// 500x500 center crop, with a placeholder while loading.
				Picasso.with(mContext)
				.load(Const.getIMG_URL(mContext)+ StringUtil.subStringPic(item.getPicture()) + "!200")
				.placeholder(R.drawable.moren).resize(500, 500).centerCrop().into(vh.mImg);
				
			} else {
				vh.mImg.setImageResource(R.drawable.moren);
			}
			// The custom image view is told the 500x500 size the image is cropped to.
			vh.mImg.mWidth = 500;
			vh.mImg.mHeight = 500;

			vh.mName.setText(item.getShowTitle());
			String price = item.getProductPrice();
			String salesprice = item.getSalesPrice();
			// Blank or missing prices count as "0" for comparison only.
			if (price == null || StringUtils.isBlank(item.getProductPrice())) {
				price = "0";
			}
			if (salesprice == null || StringUtils.isBlank(item.getSalesPrice())) {
				salesprice = "0";
			}
			// The sales price is the main price only when it is above 0 and above the product
			// price, with the product price struck through. Example: product "99.00", sales
			// "120.00" show "￥ 120" and a struck "￥ 99".
			if (Float.valueOf(salesprice) > 0
					&& Float.valueOf(salesprice) > Float.valueOf(price)) {// 设置了销售价
				vh.mPrice.setText(("￥ " + item.getSalesPrice()).replace(".00", ""));
				vh.mSalesPrice.setVisibility(View.VISIBLE);
				vh.mSalesPrice.setText(("￥ " + item.getProductPrice()).replace(
						".00", ""));
				vh.mSalesPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				vh.mSalesPrice.setVisibility(View.GONE);
				vh.mPrice.setText(("￥ " + price).replace(
						".00", ""));
			}

			// A missing sales count shows as 0.
			if (item.getSaledNum() == null) {
				vh.mXiaoLiang.setText("销量：0");
			} else {
				vh.mXiaoLiang.setText("销量："
						+ item.getSaledNum());
			}

			if ((item.getIfTimeLimitBuy() != null && "true".equals(item
					.getIfTimeLimitBuy()))) {
				vh.mTimelimit.setVisibility(View.VISIBLE);
			} else {
				vh.mTimelimit.setVisibility(View.GONE);
			}

			try {
				// Only the first full-off entry is shown; each entry is a JSON string whose
				// "fullOffScope" field is displayed.
				if ((item.getFullOffDesc() != null && item.getFullOffDesc()
						.size() > 0)) {
					vh.mFullOffDesc.setVisibility(View.VISIBLE);
					String fullOffDesc = item.getFullOffDesc().get(0);
					String fullOffScope = new JSONObject(fullOffDesc)
							.getString("fullOffScope");
					vh.mFullOffDesc.setText("" + fullOffScope);
				} else {
					vh.mFullOffDesc.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The group price shows only when it is non-blank and above 0; ".00" is removed
			// wherever it occurs.
			if (StringUtils.isNotBlank(item.getGroupBuyPrice())
					&& Float.valueOf(item.getGroupBuyPrice()) > 0) {// 设置了团购价
				vh.mTuanPrice.setVisibility(View.VISIBLE);
				vh.mTuanPrice.setText("￥ " + item.getGroupBuyPrice().replace(".00", ""));
			} else {
				vh.mTuanPrice.setVisibility(View.GONE);
			}

			// A missing revenue is shown as 0.
			vh.mShouyiPrice.setText("CPS分销收益  ￥  "
					+ (item.getRevenueMoney() == null ? "0" : item.getRevenueMoney().replace(".00", "")));

			if ("true".equals(item.getIfTaoBaoProduct())) {
				vh.mTaobo.setVisibility(View.VISIBLE);
			} else {
				vh.mTaobo.setVisibility(View.GONE);
			}
			if ("true".equals(item.getIfRedPacketsProduct())) {
				vh.mHongbao.setVisibility(View.VISIBLE);
			} else {
				vh.mHongbao.setVisibility(View.GONE);
			}
			//积分购买
			if ("true".equals(item.getIfCanPurchaseByMemberPoints())) {
				// Points and cash price are shown only when the product can be bought with points.
				vh.mJiFen.setVisibility(View.VISIBLE);
				vh.mJiFen.setText(item.getMemberPoints().replace(".00", "")
						+ "积分+" + item.getMemberPointsPrice().replace(".00", "") + "元");
			} else {
				vh.mJiFen.setVisibility(View.GONE);
			}

			// Listeners are set again on each bind so a recycled view acts on its current item.
			vh.mShard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareJump(item);
				}
			});

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jump(item);
				}
			});
			return view;
		}
	}

	/**
	 * Shared by both adapters: product rows use the image and text fields, and supplier rows use
	 * only TxtTitle.
	 */
	private static class ViewHolder {
		public STGVImageView mImg;
		public TextView mName;
		public TextView mJiFen;
		public TextView mSalesPrice;
		public TextView mPrice;
		public TextView mTuanPrice;
		public TextView mXiaoLiang;
		public TextView mShouyiPrice;
		public ImageView mTaobo;
		public ImageView mShard;
		public ImageView mHongbao;
		public TextView mFullOffDesc;
		public TextView mTimelimit;

		TextView TxtTitle;

	}

	/**
	 * Binds suppliers in the filter dialog's grid; tapping one filters the product list by that
	 * supplier.
	 */
	public class MySAdapter extends BaseAdapter {

		Context mContext;
		List<SearchDistributionInfo> data;

		MySAdapter(Context context, List<SearchDistributionInfo> list) {
			mContext = context;
			data = list;
		}

		public void update(List<SearchDistributionInfo> uplist) {
			data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SearchDistributionInfo item = (SearchDistributionInfo) getItem(position);
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_textview, null);
				vh = new ViewHolder();
				vh.TxtTitle = (TextView) convertView
						.findViewById(R.id.item_textview_Txt);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// 加载文字
			vh.TxtTitle.setText(item.getMemberNickName());
			// Size and background are set on every bind, recycled or not.
			vh.TxtTitle.setTextSize(12);
			vh.TxtTitle.setBackgroundResource(R.drawable.screning_bg);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Refresh clears the other conditions before BuyerID is set, so the product
					// list is filtered by this supplier alone, then the dialog closes.
					Refresh();
					BuyerID = item.getMemberID();
					load();
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});
			return convertView;
		}
	}

}

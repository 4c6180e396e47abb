/*
 * Shows a paged waterfall list of products that can be marketed. The list can be narrowed by
 * keyword, supplier, a filter category or time period, and sorted by shelf time, sales volume or
 * price. All query state lives in fields: click handlers usually reset it through Refresh, set
 * their own choice, then call load (page 1) or loadMore, and getMarketlistInfo serializes the
 * fields to JSON. Results return through the HttpCallBack methods, which tell requests apart by
 * URL and by the sign string carrying the page number: "1" replaces the shown list and any other
 * page appends. With intent type "4" the user picks products into proIDs and saves them to an
 * activity record; distributors (UserType "1") also get a paged supplier grid in the filter
 * dialog.
 */
package com.vellatix.haiyitong.ui.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.STGVAdapter;
import com.vellatix.haiyitong.entity.MallListInfo;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.redpacket.RedPacketActivity;
import com.vellatix.haiyitong.ui.mine.MyRecommendActivity;
import com.vellatix.haiyitong.ui.mine.QuickReleaseActivity;
import com.vellatix.haiyitong.ui.mine.SupplierSearchActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.huewu.pla.lib.WaterFallListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 可推荐/可营销商品列表
 */
public class CommodityPoolActivity extends Activity  implements View.OnClickListener , WaterFallListView.IXListViewListener,HttpCallBack {
	
	/**
	 * These prefixes are only compared against callback URLs to tell which request finished. A
	 * callback whose URL matches none of them only gets the loading dialog and the failure toast.
	 */
	private static final String IP3 = "https://net.shopapi.example:446/api/";
	private static final String IP_PRODUCT = "https://mobile.shopapi.example:446/product/";
	
	/**
	 * Assigned to this in initView. It is the context handed to every HttpService call.
	 */
	private CommodityPoolActivity context;
	/**
	 * Created on the first onHttpStart and reused for every later request. onHttpCompleted hides
	 * it.
	 */
	protected Dialog loaddlg;
	private LinearLayout mLLnodata;
	private ImageView mNodata_iv;
	private Button mNodata_btn;
	private TextView mNodata_tv;
	private HttpClient mHttpClient;
	private LinearLayout mLinGoBackSearch;//返回
	private EditText mEditSearch;
	private TextView mTxtSearch;
	private LinearLayout mShelfTime;
	private LinearLayout mSalesVolume;
	private LinearLayout mPrice;
	private LinearLayout mShaiXuan;
	private TextView mtv_ShelfTime;
	private TextView mtv_SalesVolume;
	private TextView mtv_Price;
	private TextView mtv_ShaiXuan;
	private ImageView mIV_shelftime;
	private ImageView mIV_salesvolume;
	private ImageView mIV_price;
	private ImageView mIV_shaixuan;
	
	private WaterFallListView mSGV;
	private LinearLayout mllGoTop;//置顶
	private STGVAdapter adapter;
	
	//筛选弹框
	private HeadGridView mGridView;
	private MyAdapter mAdapter;
	private Dialog mDialog;
	private PullToRefreshGridView mPullGridView;

	/**
	 * Both values are read from Pref in initDate. The code treats UserType "1" as a distributor
	 * and "2" as a seller.
	 */
	private String MemberID;
	private String UserType;
	/**
	 * Empty means no supplier restriction. Tapping a supplier in the dialog sets it; Refresh and
	 * the sort headers clear it.
	 */
	private String BuyerID = "";//指定供货方ID
	/**
	 * load resets this to 1 and loadMore increments it. The same number is sent as the sign, so
	 * the callback can tell a first page from a later one.
	 */
	private int loadmorePage = 1;//加载更多页码
	/**
	 * Kept apart from loadmorePage so paging through suppliers does not disturb product paging.
	 */
	private int partnerPage = 1;//供货方页码
	private String CityCode = "0";
	private String BrandCode = "0";
	private String SearchWords = "";//搜索字符
	private String CountryCode = "0";
	private String GoodsCategory = "0";

	
	/**
	 * 0 means no filter. 1 and 2 are registration and shelf periods used with filterPeriodType,
	 * and 3 to 12 are the dialog categories. The value also selects the empty-page text and where
	 * the empty-page button leads.
	 */
	private int filterType = 0;
	/**
	 * Only set together with filterType 1 or 2: 1 is last week, 2 last month, 3 the month before.
	 */
	private int filterPeriodType = 0;
	/**
	 * initDate replaces this default: 2 in mode "3", otherwise 1. Refresh restores the same
	 * per-mode value.
	 */
	private int orderByField = 2;//排序字段（1上架时间，2营销量，3推荐价）
	/**
	 * The sort headers flip this between 1 and 2. Refresh puts it back to 2.
	 */
	private int orderByType = 2;//排序类型（1 升 或 2降）
	
	/**
	 * The same list object is given to STGVAdapter. A first-page response clears and refills it in
	 * place, and later pages are appended to it.
	 */
	private List<MarketProductInfo> list = new ArrayList<MarketProductInfo>();
	/**
	 * Holds only the latest later-page response until its items are appended to list.
	 */
	private List<MarketProductInfo> listmore = new ArrayList<MarketProductInfo>();
	/**
	 * Replaced by a new parsed list on each first-page supplier response and appended to on later
	 * pages. MyAdapter reads whatever list it was last given.
	 */
	private List<SearchDistributionInfo> partner = new ArrayList<SearchDistributionInfo>();//供货方
	private List<SearchDistributionInfo> partnermore = new ArrayList<SearchDistributionInfo>();//供货方
	/**
	 * Posts the list's pull-down and load-more work 500 ms after the gesture.
	 */
	private Handler mHandler=new Handler();
	/**
	 * Set true only by the supplier pull-down. A first-page supplier response pushes the new list
	 * into the grid adapter only while this is set.
	 */
	private boolean isRefresh=false;
	/**
	 * Set before the empty-page button opens another screen. onResume then reloads page 1 once and
	 * clears the flag.
	 */
	private boolean isResumeFlag=false;
	
	/**
	 * Read from the intent. "3" lists the seller's marketing history from its own endpoint. "4" is
	 * the add-to-record mode, which shows the save button and selection state.
	 */
	private String mType = "";//3营销记录（卖家）；4添加商品至营销记录
	/**
	 * IDs of the products picked in mode "4". The list is handed to the adapter on every paint and
	 * cleared by the list pull-down. The save button joins its entries.
	 */
	private List<String> proIDs = new ArrayList<String>();
	/**
	 * activityID and formType come from the intent in mode "4". Both go into the list query and
	 * into the save request.
	 */
	private String activityID = "";
	private String formType = "";
	
	/**
	 * -1 means unset. It is read from the intent only when formType is "2", and it is added to the
	 * query only when not -1.
	 */
	private int mPostType = -1;
	
	private Button mSave_Btn;
	


	/**
	 * The setup order matters. initView must come first because initDate writes to mSave_Btn and
	 * mtv_ShelfTime. initDate must precede load because the query reads mType, MemberID and
	 * orderByField.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_pool);//整体页面
        CommonUtil.initWindow(this);
        initView();//初始化
        initDate();
        initEvent();
        load();//网络请求
        // This first supplier fetch runs with isRefresh false. The response only fills partner,
        // and the filter dialog builds its grid from that list when opened.
        if("1".equals(UserType)){//分销商
        	loadPartner();
        }
        
	}
	
	

	/**
	 * Registers this activity for the page's fixed views. The filter dialog's entries are
	 * registered separately each time the dialog is built.
	 */
	private void initEvent() {
		mLinGoBackSearch.setOnClickListener(this);
		mTxtSearch.setOnClickListener(this);
		mShelfTime.setOnClickListener(this);
		mSalesVolume.setOnClickListener(this);
		mPrice.setOnClickListener(this);
		mShaiXuan.setOnClickListener(this);
		mNodata_btn.setOnClickListener(this);
		// Makes the waterfall list call onRefresh on pull-down and onLoadMore on pull-up.
		mSGV.setXListViewListener(this);
		mllGoTop.setOnClickListener(this);
		mSave_Btn.setOnClickListener(this);
		
	}

	/**
	 * Reads the launch mode and the stored member data, then picks the default sort field before
	 * the first load.
	 */
	private void initDate() {
		mType = getIntent().getStringExtra("type");
		MemberID = Pref.getString(this, "MEMBERID", null);
		UserType = Pref.getString(this, "USERTYPE", null);
		
		if("4".equals(mType)){
			formType = getIntent().getStringExtra("formType");//营销记录的formType
			// postType is read only for formType "2". Otherwise mPostType stays -1 and is left out
			// of the query.
			if("2".equals(formType)){
				mPostType = getIntent().getIntExtra("postType", -1);
			}
			activityID = getIntent().getStringExtra("activityID");
			mSave_Btn.setVisibility(View.VISIBLE);
		}
		//默认排序字段
		if("3".equals(mType)){//营销记录(卖家)
			orderByField = 2;
			mtv_ShelfTime.setText("营销时间");
		}else if("2".equals(UserType)){//全部
			orderByField = 1;
		}else{//"1".equals(UserType)分销商
			orderByField = 1;
		}
		
	}



	/**
	 * 初始化控件
	 * */
	private void initView() {
		
		// A single client instance carries every request this screen makes.
		mHttpClient = HttpClientManager.newInstance();
		context = CommodityPoolActivity.this;
		mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
		mNodata_btn = (Button) findViewById(R.id.nodata_submit);
		mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
		mSave_Btn = (Button) findViewById(R.id.save_Btn);
		mLinGoBackSearch = (LinearLayout) findViewById(R.id.lin_back);//返回
		mEditSearch = (EditText) findViewById(R.id.mEdit_search);//搜索内容
		mTxtSearch = (TextView) findViewById(R.id.search);//搜索
		mShelfTime = (LinearLayout) findViewById(R.id.LL_Praise);//上架时间
		mSalesVolume = (LinearLayout) findViewById(R.id.LL_SalesVolume);//营销量
		mPrice = (LinearLayout) findViewById(R.id.LL_Price);//推荐价
		mShaiXuan = (LinearLayout) findViewById(R.id.LL_ReleaseDate);//筛选
		mtv_ShelfTime = (TextView) findViewById(R.id.tv_Praise);
		mtv_SalesVolume = (TextView) findViewById(R.id.tv_SalesVolume);
		mtv_Price = (TextView) findViewById(R.id.tv_Price);
		mtv_ShaiXuan = (TextView) findViewById(R.id.tv_ReleaseDate);
		mIV_shelftime = (ImageView) findViewById(R.id.Praise_order);
		mIV_salesvolume = (ImageView) findViewById(R.id.SalesVolume_order);
		mIV_price = (ImageView) findViewById(R.id.price_order);
		mIV_shaixuan = (ImageView) findViewById(R.id.ReleaseDate_order);
		// The shelf-time and sales-volume arrows and the filter icon are forced visible here. The
		// price arrow keeps whatever visibility the layout gives it.
		mIV_shelftime.setVisibility(View.VISIBLE);
		mIV_salesvolume.setVisibility(View.VISIBLE);
		
		mtv_ShelfTime.setText("上架时间");
		mtv_ShaiXuan.setText("筛选");
		mIV_shaixuan.setVisibility(View.VISIBLE);
		mtv_ShaiXuan.setTextColor(0xff717171);
		
		
		mSGV = (WaterFallListView) findViewById(R.id.shopping_XLV);
		// Without this, the pull-up never reaches onLoadMore.
		mSGV.setPullLoadEnable(true);
		mllGoTop = (LinearLayout)findViewById(R.id.fragment_shopping_LL_goTop);//置顶

	}
	

	
	/****************** 域名请求 ********************/
	
	//获取分销商的供货方
	private void loadPartner() {
		// Supplier paging keeps its own page counter, apart from the product list. A first-page
		// call resets it to 1.
		partnerPage = 1;
		// The condition is built by string concatenation with page size 15. The trailing "1" is
		// the sign that makes onHttpSuccess replace partner instead of appending.
		String searchCondition = "{\"Page\":\""+partnerPage+"\",\"PageSize\":\"15\",\"MemberID\":\""+MemberID+"\",\"RequestType\":\"2\",}";
		HttpService.GetSupplierListForDistribution(mHttpClient, searchCondition, context, true, "1");
	}
	
	//分销商的供货方加载更多
	private void loadMorePartner() {
		// The counter is incremented before the request, so the sign is always 2 or more and the
		// response is appended. For example, the first pull-up sends Page "2" and sign "2".
		partnerPage++;
		String searchCondition = "{\"Page\":\""+partnerPage+"\",\"PageSize\":\"15\",\"MemberID\":\""+MemberID+"\",\"RequestType\":\"2\",}";
		HttpService.GetSupplierListForDistribution(mHttpClient, searchCondition, context, true, partnerPage+"");
	}
	
	/**
	 * 商品列表请求
	 * */
	private void load() {
		// Every call restarts at page 1 and sends sign "1", so the response replaces the whole
		// list.
		loadmorePage = 1;
		String listInfo = getMarketlistInfo(loadmorePage);
		// Mode "3" uses the marketing-history endpoint. onHttpSuccess handles both endpoints'
		// responses the same way.
		if("3".equals(mType)){//营销记录（卖家）
			HttpService.GetSupplierMarketHistoryProducts(mHttpClient, listInfo, context, true, loadmorePage+"");
		}else{
			HttpService.GetProductList(mHttpClient, listInfo, context, true, loadmorePage+"");
		}
	}
	
	/**
	 * Copies the current filter, sort, keyword and supplier fields into a MallListInfo with page
	 * size 10, then serializes it with fastjson. For example, the first load of a distributor with
	 * defaults sends page "1", FilterType 0 and OrderByField 1 with OrderByType 2.
	 */
	private String getMarketlistInfo(int loadmorePage ) {
		MallListInfo mListInfo = new MallListInfo();
		mListInfo.setCurrentPage(String.valueOf(loadmorePage));//当前页
		mListInfo.setPageSize("10");
		mListInfo.setSearchWords(SearchWords);//关键字
		mListInfo.setMemberID(MemberID);//卖家或分销商ID
		mListInfo.setBuyerID(BuyerID);//指定供货方
		mListInfo.setActivityID("");
		mListInfo.setGoodsTypeCode("0");
		mListInfo.setGoodsItemCode("0");
		mListInfo.setFilterType(filterType);//筛选分类
		mListInfo.setFilterPeriodType(filterPeriodType);//1上周2上个月3上上个月
		mListInfo.setOrderByField(orderByField);//排序
		mListInfo.setOrderByType(orderByType);
		
		// Only the add mode passes the record ID and formType as the exclude fields, plus postType
		// when one was given.
		if("4".equals(mType)){//添加商品至营销记录
			mListInfo.setExcludeFormID(activityID);
			mListInfo.setExcludeFormType(formType);//营销记录的formType
			if(mPostType != -1){
				mListInfo.setPostType(mPostType);
			}
		}
		return  JSON.toJSONString(mListInfo);
	} 
	
	/**
	 * 加载更多
	 * */
	private void loadMore() {
		// Requests the next page with the current filters. After load, the first call asks for
		// page 2 and passes sign "2", so the response is appended.
		loadmorePage++;
		String listInfo = getMarketlistInfo(loadmorePage);
		if("3".equals(mType)){//营销记录（卖家）
			HttpService.GetSupplierMarketHistoryProducts(mHttpClient, listInfo, context, true, loadmorePage+"");
		}else{
			HttpService.GetProductList(mHttpClient, listInfo, context, true, loadmorePage+"");
		}
	}
	
	/**
	 * Called only for a first-page response, with the field list passed in, so the parameter and
	 * the field are the same object. In mode "4" every item's ifSelect is reset to "false". The
	 * adapter is created once and updated afterwards, and proIDs is handed to it again on each
	 * call.
	 */
	private void paint(List<MarketProductInfo> list) {
		
		if("4".equals(mType)){//添加商品至营销记录
			for(MarketProductInfo info :list){
				info.setIfSelect("false");
			}
		}
		
		// An empty result swaps the list for the empty panel, fills in its text and attaches the
		// swipe gesture. The gesture is needed because the hidden list can no longer be pulled.
		if (list.size() == 0) {
			mLLnodata.setVisibility(View.VISIBLE);
			mSGV.setVisibility(View.GONE);
			setDate();
			setGestureListener(mLLnodata);
		} else {
			mSGV.setVisibility(View.VISIBLE);
			mLLnodata.setVisibility(View.GONE);
		}

		if (adapter == null) {
			adapter = new STGVAdapter(this, list, mType);
			mSGV.setAdapter(adapter);
		} else {
			adapter.update(list);
		}
		
		if("4".equals(mType)){//添加商品至营销记录
			adapter.setProIDs(proIDs);
		}

	}
	
	/**
	 * Replaces any earlier listener on the view. The listener tracks a single touch sequence: down
	 * records the start point and move records the latest point.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setGestureListener(View view) {
		View.OnTouchListener gesture = new View.OnTouchListener() {// 手势监听器
			private float mPosX;// 手指按下屏幕时横坐标
			private float mPosY;
			private float mCurPosX;// 手指移动时横坐标
			private float mCurPosY;

			@Override
			public boolean onTouch(android.view.View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					mCurPosX = mPosX;
					mCurPosY = mPosY;
					break;

				case MotionEvent.ACTION_UP:
					// 下拉超过25像素时刷新
					if (mCurPosY - mPosY > 0
							&& (Math.abs(mCurPosY - mPosY) > 25)) {
						// A downward drag of more than 25 pixels resets all state and reloads page
						// 1. For example, down at y=100 and up after moving to y=140 gives 40,
						// which triggers a reload. A tap with no move gives 0, which does nothing.
						Refresh();
						load();
					}

					break;
				case MotionEvent.ACTION_MOVE:
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;

				}

				// Returning true claims the gesture, so this listener keeps receiving the move and
				// up events that follow a down.
				return true;

			}
		};
		view.setOnTouchListener(gesture);	
	}
	
	/**
	 * 刷新复原
	 * */
	protected void Refresh() {	
		// Resets filters, period, sort, supplier and keyword to their defaults and greys the
		// headers, without loading anything. Callers then set their own choice and load. proIDs
		// and the page counter are left to mRefresh and load.
		filterType = 0;
		filterPeriodType = 0;
		
		orderByType = 2;
		if("3".equals(mType)){//营销记录卖家时间
			orderByField = 2;
		}else{
			orderByField = 1;
		}
		BuyerID = "";
		SearchWords = "";//关键字
		
		mIV_shelftime.setImageResource(R.drawable.sanjiao1);//时间
		mIV_salesvolume.setImageResource(R.drawable.sanjiao1);//营销量
		mIV_price.setImageResource(R.drawable.sanjiao1);//推荐价
		
		mtv_ShelfTime.setTextColor(0xff717171);
		mtv_SalesVolume.setTextColor(0xff717171);
		mtv_Price.setTextColor(0xff717171);
		
	}
	
	/**
	 * Builds the empty-page message and button. The mode picks the noun, filterType overrides the
	 * message and usually the button label, and a non-blank keyword overrides both. For example, a
	 * seller with filterType 9 and no keyword gets the red-packet message with the red-packet
	 * button label.
	 */
	private void setDate() {
		String date;
		if("4".equals(mType)){//添加商品至营销记录
			date = "可添加";
		}else if("3".equals(mType)){//营销记录（卖家）
			date = "卖家营销记录";
		}else{
			date = "可营销";
		}
		String mNodataContent = "没有搜索到相关的" + date + "商品";
		String mNodataContentBtn = "快速发布";
		
		switch (filterType) {
		case 3://分销
			mNodataContent = "没有搜索到可分润的"+date+"商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 4://有售价
			mNodataContent = "没有搜索到已设置销售价的"+date+"商品，快去商品详情设置吧";
			break;
		case 5://无售价
			mNodataContent = "没有搜索到未设置销售价的"+date+"商品";
			break;
		case 6://代言
			mNodataContent = "没有搜索到已添加至分类的"+date+"商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 7://无代言
			mNodataContent = "没有搜索到未添加至分类的"+date+"商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 8://团购
			mNodataContent = "没有搜索到"+date+"的团购商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
		case 9://红包
			mNodataContent = "没有搜索到"+date+"的红包商品";
			mNodataContentBtn = "去红包页面设置";
			break;
		case 10://淘宝
			mNodataContent = "没有搜索到"+date+"的淘宝店铺商品";
			mNodataContentBtn = "去商品管理页面设置";
			break;
			
		case 11://限时购
			mNodataContent = "没有搜索到"+date+"的限时购商品";
			mNodataContentBtn = "去设置";
			break;
			
		case 12://满减
			mNodataContent = "没有搜索到"+date+"的满减商品";
			mNodataContentBtn = "去设置";
			break;

		default:
			break;
		}
		
		if (StringUtils.isNotBlank(SearchWords)) {//单品搜索
			mNodataContent = "没有搜到关于“" + SearchWords + "”的商品";
			mNodataContentBtn = "快速发布";
		}
		mNodata_tv.setText(mNodataContent);
		mNodata_iv.setImageResource(R.drawable.norecommend);
		// Sellers always see the button with the label chosen above. Other users see it labelled
		// "add supplier", and only when no filter is active and MemberID is blank.
		if("2".equals(UserType)){//2营销商
			mNodata_btn.setVisibility(View.VISIBLE);
			mNodata_btn.setText(mNodataContentBtn);
		}else{
			if(filterType == 0 && !StringUtils.isNotBlank(MemberID)){
				mNodata_btn.setVisibility(View.VISIBLE);
			}else{
				mNodata_btn.setVisibility(View.GONE);
			}
			mNodata_btn.setText("添加供货方");
		}

	}
	
	/**
	 * Only RESULT_OK is handled. 201 is the request code used by the empty-page button, and it
	 * reloads page 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 201:
				
				load();
			break;
			// The result carries a product ID and three price strings. Each matching product in
			// list is patched in place and the adapter redraws without a network call.
			case 203:
				String id = data.getStringExtra("id");
				String salesPrice=data.getStringExtra("salesPrice");
				String revenueMoney=data.getStringExtra("revenueMoney");
				String jifenPrice=data.getStringExtra("jifen");

				for (MarketProductInfo bean : list) {
					if (bean.getProductID().equals(id)) {
						bean.setSalesPrice(salesPrice);
						bean.setRevenueMoney(revenueMoney);
						bean.setMemberPointsPrice(jifenPrice);
						
					}
				}
				
				if (adapter == null) {
					adapter = new STGVAdapter(this, list, mType);
					mSGV.setAdapter(adapter);
				} else {
					adapter.update(list);
				}
				
				

				break;
			}
		}

	}
	/**
	 * Closes any share dialog left open by ShareDialogUtil, then performs the one-off reload
	 * requested by isResumeFlag.
	 */
	@Override
	protected void onResume() {	
		super.onResume();
		ShareDialogUtil.dimissshareDialog();
		if (isResumeFlag) {
			
			load();
			isResumeFlag = false;
		}
	}
	
	

	/**
	 * A single click handler serves the sort headers, search, back, scroll-to-top, every
	 * filter-dialog entry, the empty-page button and the save button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each header fixes its field, then screenDate(int, ImageView) flips the direction and
		// loads.
		case R.id.LL_Praise:// 上架时间
			orderByField = 1;
			screenDate(1, mIV_shelftime);
			break;
		case R.id.LL_SalesVolume:// 营销量 
			orderByField = 2;
			screenDate(2, mIV_salesvolume);
			break;
		case R.id.LL_Price:// 推荐价
			orderByField = 3;
			screenDate(3, mIV_price);
			break;
		case R.id.LL_ReleaseDate://筛选
			showDialogDate();
			break;
		case R.id.search://搜索
			Refresh();
			CommonUtil.hideKeyBoard(this);//收键盘
			
			// Refresh has already cleared SearchWords. A blank box reloads the list with filters
			// and sort reset.
			SearchWords = mEditSearch.getText().toString().trim();
			load();
			break;
		case R.id.lin_back://返回
			finish();
			break;
		case R.id.fragment_shopping_LL_goTop://置顶
			mSGV.smoothScrollToPosition(0);
			break;
		case R.id.tv_sellingprice://销售价
			// Each filter entry calls Refresh first so only one filter is active. screenDate()
			// then loads page 1 and closes the dialog.
			Refresh();
			SearchWords = "";
			filterType = 4;
			screenDate();
			break;
		case R.id.tv_nosellingprice://无销售价
			Refresh();
			SearchWords = "";
			filterType = 5;
			screenDate();
			break;
		case R.id.tv_fenrun://分销
			Refresh();
			filterType = 3;
			screenDate();
			break;
		case R.id.tv_addmicromall://代言
			Refresh();
			filterType = 6;
			screenDate();
			break;
		case R.id.tv_noaddmicromall://无代言
			Refresh();
			filterType = 7;
			screenDate();
			break;
		
		case R.id.tv_grouprecommend://团购
			Refresh();
			filterType = 8;
			screenDate();
			break;
		case R.id.tv_redpackge://红包
			Refresh();
			filterType = 9;
			screenDate();
			break;
		case R.id.tv_taobaorecommend://淘宝
			Refresh();
			filterType = 10;
			screenDate();
			break;
		case R.id.tv_xianshigou://限时购
			Refresh();
			SearchWords = "";
			filterType = 11;
			screenDate();
			break;
		case R.id.tv_manjian://满减
			Refresh();
			SearchWords = "";
			filterType = 12;
			screenDate();
			break;
		// 时间分类点击事件
		case R.id.tv_updatelastweek://上架时间上周
			Refresh();
			// filterType 2 combined with filterPeriodType 1 to 3 filters by shelf date period.
			filterType = 2;
			filterPeriodType = 1;
			screenDate();
			break;
		case R.id.tv_updatelastmonth://上架时间上个月
			Refresh();
			filterType = 2;
			filterPeriodType = 2;
			screenDate();
			break;
			
		case R.id.tv_updatelasttheremonth://上架时间上上个月
			Refresh();
			filterType = 2;
			filterPeriodType = 3;
			screenDate();
			break;
			
		case R.id.tv_lastweek://注册时间上周
			Refresh();
			SearchWords = "";
			// filterType 1 combined with filterPeriodType 1 to 3 filters by registration period.
			filterType = 1;
			filterPeriodType = 1;
			screenDate();
			break;
		case R.id.tv_lastmonth://注册时间上个月
			Refresh();
			SearchWords = "";
			filterType = 1;
			filterPeriodType = 2;
			screenDate();
			break;
			
		case R.id.tv_lasttheremonth://注册时间上上个月
			Refresh();
			SearchWords = "";
			filterType = 1;
			filterPeriodType = 3;
			screenDate();
			break;
			
		// Non-sellers are sent to supplier search. Sellers are routed by the active filter: red
		// packets, the recommend page with show "4", a prompt dialog, or quick release as the
		// fallback.
		case R.id.nodata_submit://空页面按钮（分销商添加供货方、卖家去设置页面）
			Intent intent = new Intent();
			if(!"2".equals(UserType)){
				intent.setClass(this, SupplierSearchActivity.class);
			}else{//卖家
				if(9==(filterType)){//红包
					intent.setClass(this, RedPacketActivity.class);
				}else if(3==(filterType)){//分销
					intent.putExtra("show", "4");
					intent.setClass(this, MyRecommendActivity.class);
				}else if(8==(filterType)){//团购
					intent.putExtra("show", "4");
					intent.setClass(this, MyRecommendActivity.class);
				}else if(6==(filterType)){//代言
					intent.putExtra("show", "4");
					intent.setClass(this, MyRecommendActivity.class);
				}else if(10==(filterType)){//淘宝
					intent.putExtra("show", "4");
					intent.setClass(this, MyRecommendActivity.class);
				}else if(7==(filterType)){//无代言
					intent.putExtra("show", "4");
					intent.setClass(this, MyRecommendActivity.class);
				}else if(11==(filterType)||12==(filterType)){//限时购、满减(去电脑端设置)
					// This break leaves the whole switch, so no screen starts and isResumeFlag
					// stays as it was.
					showcodedialog();
					break;
				}else{
					intent.putExtra("type", "2");
					intent.setClass(this, QuickReleaseActivity.class);
				}
			}
			// The flag makes onResume reload page 1 after the user comes back, whatever the
			// result.
			isResumeFlag=true;
			startActivityForResult(intent, 201);
			break;
		case R.id.save_Btn:
			// The save is skipped when CommonUtil.isFastDoubleClick flags a repeat tap.
			if(!CommonUtil.isFastDoubleClick(1.5f)){
				String productIDs = "";
				if(proIDs.size() == 0){
					ToastUtil.showShort(this, "请选择要添加的商品");
					break;
				}else if(proIDs.size() == 1){
					productIDs = proIDs.get(0);
				}else{
					// Each ID is prepended with its separator. For example, [a, b] gives
					// "b|||a|||".
					for(String id : proIDs){
						productIDs = id+"|||"+productIDs;
					}
				}
				addActivityToPro(productIDs);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills the prompt dialog's four text views and copies the link straight away, so the text
	 * saying it was copied is already true when the dialog shows.
	 */
	private void showcodedialog() {
		Dialog sDialog=DailogUtil.OssDialog(this, R.layout.prompt_dialog);
		sDialog.show();
		sDialog.setCanceledOnTouchOutside(true);
		 TextView tv1 = (TextView) sDialog.findViewById(R.id.text1);
		 TextView tv2 = (TextView) sDialog.findViewById(R.id.text2);
		 TextView tv_link = (TextView) sDialog.findViewById(R.id.text_link);
		 TextView tv3 = (TextView) sDialog.findViewById(R.id.text3);
		 String str1="此功能需登陆演示平台电脑端配置";
		 String str2="请在电脑网页地址栏粘贴以下链接登陆";
		 String link="http://www.shop.example";
		 String str3="已复制，去电脑端粘贴吧";
		 
		 tv1.setText(str1);
		 tv2.setText(str2); 
		 tv_link.setText(link);
		 tv3.setText(str3);
		 
		copyText(link);

	}
	/**
	 * 指定文字到剪贴板
	 */
	 @SuppressWarnings("deprecation")
	private void copyText(String message) {
	    // Puts the text on the system clipboard as a plain-text clip labelled "copy", replacing
	    // the current primary clip.
	    ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
	    // 将文本内容放到系统剪贴板里
	    ClipData clip = ClipData.newPlainText("copy", message);
	    cm.setPrimaryClip(clip);
	}

	/**
	 * Sends the record ID, formType and joined product IDs with no loading dialog and a null sign.
	 * onHttpSuccess finishes with RESULT_OK when resultCode is "0".
	 */
	private void addActivityToPro(String productIDs) {
		String condition = "{\"formID\":\""+activityID+"\",\"formType\":\""+formType+"\",\"productIDs\":\""+productIDs+"\"}";
		HttpService.AddRelativeProduct(mHttpClient, condition, context, false, null);
	}

	/*********************** 筛选商品 *****************************/
	private void screenDate() {
		// Loads page 1 with the fields the caller just set, then closes the filter dialog if it is
		// open.
		load();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Builds a new dialog on every tap, and the fields mPullGridView and mGridView then point to
	 * this latest dialog. The header holds the filter entries and the grid below holds the
	 * suppliers in two columns.
	 */
	private void showDialogDate() {//筛选弹框
		mDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		mDialog.setContentView(R.layout.commen_refresh_gridview);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		// Setting the window to wrap content in width, full height and right gravity turns the
		// dialog into a side panel that enters with the mystylein animation.
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.RIGHT);
		window.setWindowAnimations(R.style.mystylein);
		
		mPullGridView = (PullToRefreshGridView) mDialog.findViewById(R.id.pull_gridview);
		mGridView = (HeadGridView) mPullGridView.getRefreshableView();
		// The transparent selector hides the grid's default pressed highlight.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		View headview = LayoutInflater.from(this).inflate(R.layout.screening_conditions, null);
		
		TextView mFenRun = (TextView) headview.findViewById(R.id.tv_fenrun);//分销
		TextView mRedpackge =(TextView) headview.findViewById(R.id.tv_redpackge);//红包
		TextView mTuancommend = (TextView) headview.findViewById(R.id.tv_grouprecommend);//团购
		TextView mTaorecommend = (TextView) headview.findViewById(R.id.tv_taobaorecommend);//淘宝
		TextView mAddmicromall = (TextView) headview.findViewById(R.id.tv_addmicromall);//代言
		TextView mNomicromall = (TextView) headview.findViewById(R.id.tv_noaddmicromall);//无代言
		TextView mSellprice = (TextView) headview.findViewById(R.id.tv_sellingprice);//已设销售单价
		TextView mNosellprice = (TextView) headview.findViewById(R.id.tv_nosellingprice);//无销售单价
		TextView mManjian = (TextView) headview.findViewById(R.id.tv_manjian);//满减商品
		TextView mXianshigou = (TextView) headview.findViewById(R.id.tv_xianshigou);//限时购商品
		
		TextView mLastweek = (TextView) headview.findViewById(R.id.tv_lastweek);//上周注册
		TextView mLastmonth = (TextView) headview.findViewById(R.id.tv_lastmonth);//上个月注册
		TextView mTheremonth = (TextView) headview.findViewById(R.id.tv_lasttheremonth);//上上个月注册
		
		TextView mUplastweek = (TextView) headview.findViewById(R.id.tv_updatelastweek);//上周上架
		TextView mUplastmonth = (TextView) headview.findViewById(R.id.tv_updatelastmonth);//上个月上架
		TextView mUptheremonth = (TextView) headview.findViewById(R.id.tv_updatelasttheremonth);//上上个月上架
		TableRow row = (TableRow) headview.findViewById(R.id.row_sellingprice);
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
		
		// Only distributors see the supplier heading and the row_sellingprice row.
		if("1".equals(UserType)){
			ghf.setVisibility(View.VISIBLE);
			row.setVisibility(View.VISIBLE);
		}
		
		mGridView.addHeaderView(headview);
		mGridView.setNumColumns(2);// 设置列数为2列
		// The adapter gets the partner list as it is now. Later first-page responses reach it only
		// through update().
		mAdapter = new MyAdapter(this,partner);//分销商的供货方
		mGridView.setAdapter(mAdapter);
		// Distributors can pull in both directions to page suppliers. MANUAL_REFRESH_ONLY keeps
		// other users from triggering those requests by pulling.
		if("1".equals(UserType)){//分销商可刷新、加载供货方
			setOnRefresh();
			mPullGridView.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			mPullGridView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		}
		
	}
	
	/**
	 * Both pull directions post their work 500 ms later on a new Handler. onRefreshComplete runs
	 * right after the request is issued rather than in the response callback.
	 */
	private void setOnRefresh() {

		// 监听下拉刷新，供货方列表
		mPullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<GridView> refreshView) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isRefresh = true;
						// The supplier list is emptied before page 1 is requested. isRefresh lets
						// the response push the new list into the grid.
						partner.clear();
						loadPartner();
						mPullGridView.onRefreshComplete();

					}
				}, 500);
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<GridView> refreshView) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag keeps a later first-page response from updating the
						// grid. Appending later pages does not depend on it.
						isRefresh = false;
						loadMorePartner();
						mPullGridView.onRefreshComplete();

					}
				}, 500);

			}
		});

	}
	
	/**
	 * 日期排序、营销量、推荐价
	 * */
	private void screenDate(int type, ImageView view) {
		// Clears supplier, keyword and filters but keeps orderByField and orderByType, then greys
		// all headers. The direction is shared by the three headers, so starting from 2, tapping
		// price gives 1 and then tapping sales gives 2.
		BuyerID = "";
		SearchWords = "";
		filterType = 0;
		filterPeriodType = 0;
		
		mIV_shelftime.setImageResource(R.drawable.sanjiao1);
		mIV_salesvolume.setImageResource(R.drawable.sanjiao1);
		mIV_price.setImageResource(R.drawable.sanjiao1);
		
		mtv_ShelfTime.setTextColor(0xff717171);
		mtv_SalesVolume.setTextColor(0xff717171);
		mtv_Price.setTextColor(0xff717171);
		
		// Any value other than 1 becomes 1 with the sanjiao3 arrow; 1 becomes 2 with sanjiao2.
		if (1 != orderByType) {
			orderByType = 1;
			view.setImageResource(R.drawable.sanjiao3);
		} else {
			orderByType = 2;
			view.setImageResource(R.drawable.sanjiao2);
		}
		
		if(type == 1){
			mtv_ShelfTime.setTextColor(0xfff34343);
		}else if(type == 2){
			mtv_SalesVolume.setTextColor(0xfff34343);
		}else{
			mtv_Price.setTextColor(0xfff34343);
		}
		load();
	}

	/** 下拉刷新 */
	private void mRefresh() {	 
		 // Pull-down on the product list: drops all selections, resets every filter and reloads
		 // page 1.
		 proIDs.clear();
		 Refresh();
		 load();
	}
	/** 下拉刷新、加载更多完成 */
	private void onLoad() {
		// Ends both the pull-down and the load-more indicators on the list.
		mSGV.stopRefresh();
		mSGV.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {
		// The indicators stop right after the request is issued, not when the response arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mRefresh();
				onLoad();
			}
		}, 500);
	}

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
	
	/**
	 * The loading dialog is shown for every request, whatever the URL.
	 */
	@Override
	public void onHttpStart(String url, String sign) {
		if (loaddlg == null) {
			loaddlg = DailogUtil.showLoadingDialog(this);
		}
		if (!loaddlg.isShowing()) {
			loaddlg.show();
		}
		if (url.equals(IP3 + "Distributor/GetSupplierListForDistribution")) {//分销商获取供货方
			
		}else if (url.equals(IP_PRODUCT + "getSupplierMarketHistoryProducts")
				||url.equals(IP_PRODUCT + "getProductList") ) {//商品列表
			
		}else if (url.equals(IP_PRODUCT + "addRelativeProduct")){//添加商品至营销记录
			
		}
	}
	
	/**
	 * Dispatches first by URL, then by sign. Sign "1" replaces the data and any other sign appends
	 * it or reports that nothing more came back. JSON errors are only logged, leaving the screen
	 * as it was.
	 */
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		if (url.equals(IP3 + "Distributor/GetSupplierListForDistribution")) {// 分销商获取供货方
			if("1".equals(sign)){
				try {
					// A new list object replaces partner. An existing MyAdapter still holds the
					// old list until update() runs, which happens here only when isRefresh is set.
					partner = JSON.parseArray(result, SearchDistributionInfo.class);
					if (isRefresh) {
						if (mAdapter == null) {
							mAdapter = new MyAdapter(this,partner);
							mGridView.setAdapter(mAdapter);
						} else {
							mAdapter.update(partner);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				partnermore = JSON.parseArray(result, SearchDistributionInfo.class);
				if (partnermore.size() == 0) {
					// An empty later page scrolls the grid to its end and shows the no-more-data
					// toast.
					mGridView.setSelection(mGridView.getCount());
					ToastUtil.showShort(this, ("没有新的数据啦"));
				} else {
					for(int i=0;i<partnermore.size();i++){
						partner.add(partnermore.get(i));
					}
					if (mAdapter == null) {
						mAdapter = new MyAdapter(this,partner);
						mGridView.setAdapter(mAdapter);
					} else {
						mAdapter.update(partner);
					}
				}
			}
		}else if(url.equals(IP_PRODUCT + "getSupplierMarketHistoryProducts")
				||url.equals(IP_PRODUCT + "getProductList") ){//商品列表
			if("1".equals(sign)){
				try {
					// The first-page body is an object with "count" and "list". The list is
					// cleared first, and "list" is parsed only when count is above 0. For example,
					// {"count":0} leaves list empty, and paint shows the empty panel.
					JSONObject object = new JSONObject(result);
					int count = object.getInt("count");
					list.clear();
					if(count > 0){
						String date=object.getString("list");
						list.addAll(JSON.parseArray(date, MarketProductInfo.class));
					}
					paint(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					JSONObject object = new JSONObject(result);
					String jsonstr=object.getString("list");
					if(jsonstr==(null)){
						jsonstr="[]";
					}
					listmore = JSON.parseArray(jsonstr, MarketProductInfo.class);
					if (listmore.size() == 0) {
						// An empty later page scrolls to the end and shows the toast, leaving the
						// list unchanged.
						mSGV.setSelection(mSGV.getCount());
						ToastUtil.showShort(this, ("没有新的数据啦"));
					} else {
						// The items appended here are the same objects reset below, so their
						// ifSelect is "false" before the adapter redraws.
						list.addAll(listmore);
						for(MarketProductInfo mInfo : listmore){
							if("4".equals(mType)){//添加商品至营销记录
								mInfo.setIfSelect("false");
							}
						}
						if (adapter == null) {
							adapter = new STGVAdapter(this, list, mType);
							mSGV.setAdapter(adapter);
						} else {
							adapter.update(list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(url.equals(IP_PRODUCT + "addRelativeProduct")){//添加商品至营销记录
			try {
				// A resultCode of "0" returns RESULT_OK to the caller and closes the screen. Any
				// other code shows the add-failed toast and keeps the screen open.
				Response data = JSON.parseObject(result, Response.class);
				if ("0".equals(data.resultCode)){//0操作成功
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.showShort(CommodityPoolActivity.this, "添加失败");
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		if (url.equals(IP3 + "Distributor/GetSupplierListForDistribution")) {//（分销商）
			
		}else if(url.equals(IP_PRODUCT + "getSupplierMarketHistoryProducts")
				||url.equals(IP_PRODUCT + "getProductList") ){//商品列表
			
		}else if(url.equals(IP_PRODUCT + "addRelativeProduct")){//添加商品至营销记录
			
		}
		// Every failure shows the same network-error toast, whatever the URL. The loading dialog
		// is left to onHttpCompleted.
		ToastUtil.showShort(context, "网络异常");
	}
	
	@Override
	public void onHttpCompleted(String url, String sign) {
		// Hides the loading dialog opened by onHttpStart.
		if (loaddlg != null && loaddlg.isShowing()) {
			loaddlg.dismiss();
		}
	}
	
/********供货方名称展示**************/
	private static class ViewHolder {
		/**
		 * Caches the single text view of a recycled supplier cell so findViewById runs once per
		 * cell.
		 */
		TextView TxtTitle;
	}

	/**
	 * The adapter is an inner class so its cell clicks can call Refresh and load and set the
	 * activity's BuyerID. Item IDs are simply positions.
	 */
	public class MyAdapter extends BaseAdapter {
		Context mContext;
		// 数据源
		List<SearchDistributionInfo> data;

		MyAdapter(Context context, List<SearchDistributionInfo> list) {
			mContext = context;
			data = list;
		}

		// 供其它类使用，
		public void update(List<SearchDistributionInfo> uplist) {
			// Swaps in the given list reference and redraws.
			data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {// 决定产生多少个组件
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

		/**
		 * Inflates item_textview only for new cells and reuses them through the tag. Text, size
		 * and background are set on every bind.
		 */
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final SearchDistributionInfo item = (SearchDistributionInfo) getItem(position);
			
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
				vh = new ViewHolder();
				vh.TxtTitle = (TextView) convertView
						.findViewById(R.id.item_textview_Txt);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
				
			}
			
				vh.TxtTitle.setText(item.getMemberNickName());
				vh.TxtTitle.setTextSize(12);
				vh.TxtTitle.setBackgroundResource(R.drawable.screning_bg);

				// The listener is replaced on each bind, so a recycled cell always acts on the
				// supplier now at its position. It resets all state, limits the query to that
				// supplier's member ID, loads page 1 and closes the dialog.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Refresh();
						BuyerID = item.getMemberID();
						load();
						if ( mDialog != null &&mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});

			return convertView;
		} 


		
	}
	
		
		

}

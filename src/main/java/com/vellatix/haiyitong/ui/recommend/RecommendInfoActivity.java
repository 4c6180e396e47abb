/*
 * Shows a product's detail page and lets the user pick specifications, build a multi-spec order,
 * share the product or, as a distributor, set their own profit. On create it reads the product and
 * member ids, asks the server for the product's warehouses and calls load for the first one.
 * load's response is rendered by paintDate, whose image step ends in paint, which builds the
 * looping carousel and then fetches per-warehouse inventory through getInventoriesList; that
 * inventory fills listSpecs, which drives either the suite picker (dialogSuite, setSuiteDate) or
 * the two-dimension picker (dialogSpec, addData). A background thread posts a tick each second so
 * the handler counts the group-buy or flash-sale countdown down. Selections accumulate in
 * addlistSpecs via submit and go to the order screen from multiSpecification, and goback returns
 * the new price data when SetProductSalesPrice succeeded.
 */
package com.vellatix.haiyitong.ui.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.AddSpecificationAdapter;
import com.vellatix.haiyitong.adapter.SkuAdapter;
import com.vellatix.haiyitong.adapter.SuiteDateAdapter;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.RecommendInfo;
import com.vellatix.haiyitong.entity.SpecStockAndPicUrlTempInfo;
import com.vellatix.haiyitong.entity.SpecificationsInfo;
import com.vellatix.haiyitong.entity.WarehouseBean;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.ui.mine.HasJoinActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.ui.shopping.NewOrderActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.AutoInsertLab;
import com.vellatix.haiyitong.util.Bean;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.RoundTransform;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mGridView;
import com.vellatix.haiyitong.view.mListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * All click targets registered in initEvent, plus the suite warehouse row, share this activity as
 * their listener; onClick dispatches on the view id.
 */
public class RecommendInfoActivity extends DailogFragmentActivity implements OnClickListener {

	/**
	 * Aspect ratio of the carousel box: load sets its height to screen width × IMAGE_HEIGHT /
	 * IMAGE_WIDTH, so with 4 and 4 a 1080-pixel-wide screen gets a 1080-pixel-high square box.
	 */
	public static int IMAGE_WIDTH = 4;
	public static int IMAGE_HEIGHT = 4;
	private ViewPager viewPager;
	private LinearLayout mLinIv_Chat;
	private LinearLayout mLinBottom;
	/**
	 * Formats the product weight in kilograms in paintDate; ".00" is stripped afterwards, so 2000
	 * g shows as "2" and 1500 g as "1.50".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private TextView mTxtNum;
	private TextView mTxtYunfei;
	private TextView mTxtGuanshui;
	private LinearLayout mLL_ifSetTransferAndTaxFeeSeparately;

	/**
	 * radioGroup加载图片指示
	 **/
	private RadioGroup radioGroup;
	/**
	 * Ten page-indicator dots under the carousel; paint hides the ones beyond the image count,
	 * which setImgDate caps at 10.
	 */
	private RadioButton mDouZi1, mDouZi2, mDouZi3, mDouZi4, mDouZi5, mDouZi6, mDouZi7, mDouZi8, mDouZi9, mDouZi10;
	private RadioGroup mImaRg;
	private mGridView mGV;
	private mListView mLV;
	private mListView mLvimg;
	private LinearLayout CB_Spec;
	private LinearLayout LL_Suite;
	private RecyclerView mSuiteDate;
	private Dialog mDialog;

	private TextView mDays;
	private TextView mdotDays;
	private TextView mSecond;
	private TextView mHour;
	private TextView mMinte;
	private TextView mTotalPrice;
	private ImgAdapter Imgadapter;
	private AddSpecificationAdapter Addadapter;
	private SuiteDateAdapter suiteadapter;
	/**
	 * Option lists for the two spec dimensions, rebuilt by addData from listSpecs; each Bean's
	 * state is "0" for the currently chosen value and "1" for a selectable one, and the SKU click
	 * handlers branch on it.
	 */
	List<Bean> mColorList;
	List<Bean> mSizeList;
	GridView gvColor;
	GridView gvSize;
	TextView tvSkuName;
	TextView tvSkuStock;
	TextView tvSkuPrice;
	private ImageView iv_pic;
	SkuAdapter skuColorAdapter;
	SkuAdapter skuSizeAdapter;
	private ImageView delimg;
	private Button confirm_Btn;
	private TextView dialog_tv_yishou;
	EditText mEdit, mEditPassword;
	private LinearLayout mImgAddNum;
	private LinearLayout mImgReduceNum;
	private LinearLayout LL_Group;
	private RelativeLayout mImgRL;
	private LinearLayout.LayoutParams params_rl;
	private TextView mTxtFirstDimensionName;
	private TextView mTxtSecondDimensionName;
	private TextView mTxtlimitNum_txt;// 单笔限购文本

	private LinearLayout product_share;
	private TextView mLprofit;
	private TextView mSalednum;
	private TextView mLeavenum;
	private TextView mBrand;
	private TextView mTxtName;
	private TextView mTxtPay;
	private TextView mTxtJiFen;
	private TextView mTxtPayInchina;
	private TextView mTxtSalesPrices;
	private TextView mTxtSalesPrice;

	private TextView mGroupPrice;
	private TextView mTxtShoppingSpec;
	private TextView mGroup;
	private TextView mTxtPrice;
	private TextView mFullOffDesc;
	private TextView mTextMiaoshu;
	private TextView mTimelimit;
	private TextView mTimelimit_price;
	private TextView mTimelimit_discount;
	private TextView mWeight;
	private TextView mAddActivites;
	private TextView mqudao;
	private LinearLayout mXiaJia;
	private LinearLayout mImgZan;
	private ImageView iv_user;
	private TextView tv_name;

	private LinearLayout llprofit, mBack, mDeliveryFree, mTaxFree, mLinShare;
	private String productID;
	private RecommendInfo mInfo;
// ------------------------------------------------------------------------
	private String selectWarehouseID;
// 选择的仓库ID
	private String tem_selectWarehouseID;
// 仓库数据
	private List<WarehouseBean> warehouseBeanList = new ArrayList<WarehouseBean>();
// 仓库数据
	private Map<String, WarehouseBean> warehouseBeanMap = new HashMap<String, WarehouseBean>();
	/**
	 * Warehouse tag adapter of the spec dialog, created in dialogSpec; load's failure paths use it
	 * to put the tag selection back on selectWarehouseID. mSuiteTagAdapter plays the same role in
	 * the suite dialog.
	 */
	private TagAdapter<WarehouseBean> mTagAdapter;
	private TagAdapter<WarehouseBean> mSuiteTagAdapter;
	/**
	 * Tag adapter over listSpecs for the suite-size chooser; load re-selects entry 0 after a
	 * successful reload and setSuiteDate refreshes it when new inventory arrives.
	 */
	private TagAdapter<SpecificationsInfo> mSuiteNumTagAdapter;
	private Dialog mSuiteDialog;
	private TextView price;
	private LinearLayout suiteWarehouseLl;
	private TextView suiteWarehouseNumTv;
	private TextView suiteWarehouseInfoTv;
// ------------------------------------------------------------------------
	private String[] str; //     图片Url及视频Url
	/**
	 * Parallel to str: entry i gives the type of picture i, parsed as an integer; below 11 it goes
	 * to the carousel, 11 or above to the detail list.
	 */
	private String[] strtype; // 图片类型(1-10商品，11+图文详情)
	/**
	 * Picture entries for the Q&A tab, split from the product's question picture string the same
	 * way as str.
	 */
	private String[] questionPicUrls;

	/**
	 * Total stock of the product, read from getTotalNum each time dialogSpec opens; submit and the
	 * add-spec button use it as the quantity cap when there is no per-order limit.
	 */
	private int totalstock;
	private RoundTransform mCircleTransform;
	private HttpClient mHttpClient;
	/**
	 * Carousel pictures (type below 11) in server order; IfDeliveryOrTaxFree overwrites entry 0
	 * with a spec's own picture.
	 */
	private List<PicUrlInfo> list_str = new ArrayList<PicUrlInfo>();
	/**
	 * Detail pictures (type 11 or more), shown under the details tab.
	 */
	private List<PicUrlInfo> list_info = new ArrayList<PicUrlInfo>();
	/**
	 * Pictures under the Q&A tab; empty entries are skipped when it is filled.
	 */
	private List<PicUrlInfo> list_problem = new ArrayList<PicUrlInfo>();
	/**
	 * Backing list of the ImgAdapter; the tab listener copies list_info or list_problem into it,
	 * so the adapter keeps one list instance throughout.
	 */
	private List<PicUrlInfo> list_info_or_problem = new ArrayList<PicUrlInfo>();
	/**
	 * Carousel URLs handed to every carousel fragment, at most 10 of them.
	 */
	private List<String> imgList = new ArrayList<String>();
	/**
	 * Stock for the current selection: the whole product, one color, one size or one color/size
	 * pair, depending on what has been picked in dialogSpec.
	 */
	int stock = 0;
	/**
	 * ColorName and FreeSize hold the committed selection and are empty when nothing is chosen;
	 * color and size hold the value last tapped and are also reset to empty on deselect.
	 */
	String ColorName = "", FreeSize = "", color, size;
	/**
	 * One entry per carousel picture, not capped at 10, used to build the fragment list with a
	 * wrap-around copy at each end.
	 */
	private List<UrlItem> mList = new ArrayList<UrlItem>();
	/**
	 * Number of real carousel pages, set by paint from urlItemNum; page indexes 1..IMAGE_COUNT are
	 * the real pages.
	 */
	private int IMAGE_COUNT = 3;
	/**
	 * Page 1 is the first real picture because page 0 holds a copy of the last one.
	 */
	private int currentItem = 1;
	private ArrayList<ImageFragment> mFragmentList = new ArrayList<ImageFragment>();
	private MyPagerAdapter adapterVP;
	/**
	 * Countdown parts; paintDate seeds them from the server's remaining time and computeTime
	 * decrements them once per tick.
	 */
	private int Second = 0;
	private int Min = 0;
	private int Hour = 0;
	private int Day = 0;
	/**
	 * Loop condition of the tick thread started in startRun.
	 */
	private boolean isRun = true;
	private List<SpecificationsInfo> listSpecs = new ArrayList<SpecificationsInfo>();
	/**
	 * Specs the user has added to the pending order; quantities for the same color and size are
	 * merged in submit rather than listed twice.
	 */
	private List<SpecificationItem> addlistSpecs = new ArrayList<SpecificationItem>();
	private String usertype = "";
	String memberID;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Runs on the main thread: each message with what == 1 from the tick thread advances the
	 * countdown and redraws it, so the views are only touched from the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				computeTime();
				gettime();
			}
		};
	};
	/**
	 * Multi-spec summary dialog, created lazily by multiSpecification on the first submit and
	 * reused afterwards.
	 */
	private Dialog multidialog = null;
	/**
	 * Set while submit finds an already-added line with the same color and size; reset to false at
	 * the end of a submit or when the limit check refuses it.
	 */
	private boolean hasequals = false;
	/**
	 * Distributor profit as a numeric string such as "20"; it is subtracted from productPrice to
	 * get the base price and replaced after a successful SetProductSalesPrice.
	 */
	private String revenueMoney;
	/**
	 * Cash part of a points purchase; SetProductSalesPrice swaps the old profit for the new one in
	 * it, and goback returns it to the caller.
	 */
	protected String jifenPrice = "0";
	private String buyerId;
	private String currencyFuhao;// 货币符号，美元，元
	/**
	 * Current unit price as a string; set from the product, then per spec in the spec pickers and
	 * IfDeliveryOrTaxFree, and parsed with Float.valueOf in several places, so it must stay
	 * numeric.
	 */
	private String productPrice = "0";
	/**
	 * Index in listSpecs of the suite chosen in the suite list or the suite sheet.
	 */
	private int clickPosition = 0;
	/**
	 * Number of carousel pictures shown: list_str's size capped at 10.
	 */
	private int urlItemNum = 0;
	/**
	 * Per-order purchase limit from the product; zero or less means the stock is the only cap.
	 */
	private int limitNum = 0;
	int screenWidth;
	ViewGroup.LayoutParams para;
	private String mColor = "颜色";
	private String mSize = "尺寸";
	private boolean IsZXVIP = false;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recommendinfo);
		// initView must run before initData, which toggles views by user type, and initData must
		// run before intenet1 because it reads productID from the intent.
		initView();
		initData();
		initEvent();
		intenet1();
		// The tick thread starts at once; the countdown bar is only made visible when paintDate
		// finds a running sale.
		startRun();
	}

	private void intenet1() {
		// Without a product id no request is made and the page stays unfilled.
		if (!TextUtils.isEmpty(productID)) {
			HttpService.SelectWarehouseInfoByProductID(
					mHttpClient,
					productID,
					new HttpCallBack() {

						@Override
						public void onHttpStart(String url, String sign) {
						}

						@Override
						public void onHttpSuccess(String url, String result, String sign) {
							// The response is a JSON array of warehouses; when it is empty nothing
							// is replaced and load is not called.
							List<WarehouseBean> mwarehouseBeanList = JSON.parseArray(result, WarehouseBean.class);
							if (mwarehouseBeanList != null && !mwarehouseBeanList.isEmpty()) {
								// List and map are rebuilt together so the map, keyed by warehouse
								// id, always matches the list used by the tag adapters.
								warehouseBeanList.clear();
								warehouseBeanMap.clear();
								warehouseBeanList.addAll(mwarehouseBeanList);
								for (WarehouseBean warehouseBean : mwarehouseBeanList) {
									warehouseBeanMap.put(warehouseBean.getWarehouseID(), warehouseBean);
								}
								// The first warehouse is the default; selectWarehouseID itself is
								// only set once its details load.
								load(warehouseBeanList.get(0).getWarehouseID());
							}
						}

						@Override
						public void onHttpFail(String url, String errorMessage, String sign) {
						}

						@Override
						public void onHttpCompleted(String url, String sign) {
						}
					}, true, null);
		}
	}

	private static class ViewHolderGV {
		ImageView Img;
	}

	/**
	 * Posts one message per second to handler from a plain thread; sleeping off the main thread
	 * keeps the UI responsive while the handler does the drawing.
	 */
	private void startRun() {
		new Thread(new Runnable() {
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(1000);
						Message message = Message.obtain();
						message.what = 1;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}).start();
	}

	/**
	 * Decrements the countdown by one second, borrowing like a clock: 0 days 1:00:00 gives Second
	 * -1, so Second 59 and Min -1, so Min 59 and Hour 0, i.e. 0:59:59. Day is decremented when
	 * Hour wraps but never wraps itself.
	 */
	private void computeTime() {
		Second--;
		if (Second < 0) {
			Min--;
			Second = 59;
			if (Min < 0) {
				Min = 59;
				Hour--;
				if (Hour < 0) {
					Hour = 23;
					Day--;
				}
			}
		}
	}

	/**
	 * Reads the product id, optional buyer id and the stored user type and member id, then chooses
	 * the bottom layout: user type "2" hides profit, buy bar and chat and shows the share bar;
	 * every other value, including a missing one, does the reverse.
	 */
	private void initData() {
		mHttpClient = HttpClientManager.newInstance();
		productID = getIntent().getStringExtra("id");
		buyerId = getIntent().getStringExtra("buyerId");
		usertype = Pref.getString(this, "USERTYPE", null);
		memberID = Pref.getString(this, "MEMBERID", null);
		if ("2".equals(usertype)) {
			llprofit.setVisibility(View.GONE);
			mLinBottom.setVisibility(View.GONE);
			mLinShare.setVisibility(View.VISIBLE);
			mLinIv_Chat.setVisibility(View.GONE);
		} else {
			mLinIv_Chat.setVisibility(View.VISIBLE);
			llprofit.setVisibility(View.VISIBLE);
			mLinBottom.setVisibility(View.VISIBLE);
			mLinShare.setVisibility(View.GONE);
		}
		// Screen width in pixels, used by ImgAdapter to scale detail pictures to full width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/**
	 * Fetches the spec list (price, stock, picture per spec) of the product for the selected
	 * warehouse and decides which spec picker the page shows.
	 */
	private void getInventoriesList() {
		String url = "https://mobile.shop.example:446/product/getInventoriesList";
		String timestamp = CommonUtil.getTimestamp();
		// LinkedHashMap keeps insertion order, so the signature is computed over productID,
		// memberID and warehouseID in that order with the same timestamp that is sent as ts.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("productID", productID);
		map.put("memberID", memberID);
		map.put("warehouseID", selectWarehouseID);
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("productID", productID);
		params.put("memberID", memberID);
		params.put("warehouseID", selectWarehouseID);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				List<SpecificationsInfo> tlistSpecs = JSON.parseArray(response, SpecificationsInfo.class);
				// listSpecs is cleared even when the response is empty, so the pickers never show
				// specs from a previous warehouse.
				listSpecs.clear();
				if (tlistSpecs != null && tlistSpecs.size() > 0) {
					listSpecs.addAll(tlistSpecs);
				}
				// Suite products use the horizontal suite list and the suite row; others use the
				// color/size entry.
				if (mInfo.isIfSuite()) {
					mSuiteDate.setVisibility(View.VISIBLE);
					suiteWarehouseLl.setVisibility(View.VISIBLE);
					CB_Spec.setVisibility(View.GONE);
					setSuiteDate();
				} else {
					CB_Spec.setVisibility(View.VISIBLE);
					mSuiteDate.setVisibility(View.GONE);
					suiteWarehouseLl.setVisibility(View.GONE);
					// The free-shipping badge is hidden only when the product has a nonzero
					// transfer fee and the separate-fees flag is not "false"; a fee of 0 keeps it.
					// The tax badge below follows the same rule.
					if (mInfo.getNumberTransferFee() != 0 && !"false".equals(mInfo.getIfSetTransferAndTaxFeeSeparately())) {
						mDeliveryFree.setVisibility(View.GONE);
					} else {
						mDeliveryFree.setVisibility(View.VISIBLE);
					}
					if (mInfo.getNumberTaxFee() != 0 && !"false".equals(mInfo.getIfSetTransferAndTaxFeeSeparately())) {
						mTaxFree.setVisibility(View.GONE);
					} else {
						mTaxFree.setVisibility(View.VISIBLE);
					}
					// If the spec dialog is open while the warehouse changes, the selection is
					// cleared and the dialog is rebuilt so its options come from the new
					// listSpecs.
					if (mDialog != null && mDialog.isShowing()) {
						ColorName = "";
						FreeSize = "";
						color = "";
						size = "";
						dialogSpec();
					}
				}
			};

			public void onFailure(Throwable e, String response) {
			};
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	/**
	 * Binds listSpecs to the horizontal suite list and prices the page from the first suite.
	 */
	private void setSuiteDate() {
		LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
		mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
		mSuiteDate.setLayoutManager(mLayoutManage);
		suiteadapter = new SuiteDateAdapter(this, listSpecs, currencyFuhao);
		mSuiteDate.setAdapter(suiteadapter);
		// The adapter gets the previous clickPosition for its highlight; clickPosition is then
		// reset to 0 and price, fees and carousel picture are taken from the first suite entry, or
		// from an empty SpecificationsInfo when the list is empty.
		suiteadapter.SetClickPosition(clickPosition);
		clickPosition = 0;
		if (listSpecs != null && !listSpecs.isEmpty()) {
			IfDeliveryOrTaxFree(listSpecs.get(clickPosition));
		} else {
			IfDeliveryOrTaxFree(null);
		}
		if (mSuiteNumTagAdapter != null) {
			mSuiteNumTagAdapter.notifyDataChanged();
		}
		if (price != null) {
			price.setText(currencyFuhao+productPrice);
		}
		// Tapping a suite highlights it, reprices the page for it and shows its piece count and
		// the selected warehouse's name with the delivery time text.
		suiteadapter.setOnItemClickListener(new SuiteDateAdapter.OnItemClickListener() {
			@Override
			public void onClick(SpecificationsInfo item, int position) {
				clickPosition = position;
				suiteadapter.SetClickPosition(clickPosition);
				suiteadapter.notifyDataSetChanged();
				IfDeliveryOrTaxFree(item);
				suiteWarehouseNumTv.setText(item.getSuiteProudctNum() + "件装");
				suiteWarehouseInfoTv.setText(warehouseBeanMap.get(selectWarehouseID).getWarehouseName() + mInfo.getModeTime());
			}
		});
		if (listSpecs != null && !listSpecs.isEmpty()) {
			suiteWarehouseNumTv.setText(listSpecs.get(0).getSuiteProudctNum() + "件装");
		} else {
			suiteWarehouseNumTv.setText("");
		}
		// The warehouse map is empty until intenet1 succeeds, so the info line is only written
		// once warehouses are known.
		if (mInfo != null && !warehouseBeanMap.isEmpty()) {
			suiteWarehouseInfoTv.setText(warehouseBeanMap.get(selectWarehouseID).getWarehouseName() + mInfo.getModeTime());
		}
	}

	/**
	 * Reprices the page for one spec: it sets productPrice from the spec, zeroes shipping and tax
	 * when the spec is free of them or the product does not set them separately, puts the spec's
	 * picture first in the carousel and writes the pay, struck-through and final prices. A null
	 * spec is treated as an empty one.
	 */
	private void IfDeliveryOrTaxFree(SpecificationsInfo item) {
		if (item == null) {
			item = new SpecificationsInfo();
		}
		productPrice = item.getPrice();
		String yunFei;
		// "false" for the separate-fees flag means fees are folded into the price, so shipping
		// counts as 0 here; tax below follows the same rule.
		if (item.isIfDeliveryFree() || "false".equals(mInfo.getIfSetTransferAndTaxFeeSeparately())) {
			mDeliveryFree.setVisibility(View.VISIBLE);
			yunFei = "0";
		} else {
			mDeliveryFree.setVisibility(View.GONE);
			yunFei = mInfo.getTransferFee();
		}
		if (TextUtils.isEmpty(yunFei)) {
			yunFei = "0";
		}
		String taxFree;
		if (item.isIfTaxFree() || "false".equals(mInfo.getIfSetTransferAndTaxFeeSeparately())) {
			mTaxFree.setVisibility(View.VISIBLE);
			taxFree = "0";
		} else {
			mTaxFree.setVisibility(View.GONE);
			taxFree = mInfo.getTaxFee();
		}
		// Empty strings become "0" so the Float.valueOf calls below can parse them; a spec without
		// a price shows 0.
		if (TextUtils.isEmpty(productPrice)) {
			productPrice = "0";
		}
		if (TextUtils.isEmpty(yunFei)) {
			yunFei = "0";
		}
		if (TextUtils.isEmpty(taxFree)) {
			taxFree = "0";
		}
		String fristPic;
		String fristvideo = "";
		// A spec with its own picture replaces carousel entry 0 and drops that entry's video;
		// otherwise entry 0 keeps its current picture and video. list_str must hold at least one
		// entry here.
		if (StringUtils.isEmpty(item.getPicUrl())) {
			fristPic = list_str.get(0).getLocalUrl();
			fristvideo = list_str.get(0).getVideoLocalUrl();
		} else {
			fristPic = Const.getIMG_URL(this) + item.getPicUrl();
			list_str.get(0).setLocalUrl(fristPic);
			list_str.get(0).setVideoLocalUrl(null);
		}
		imgList.set(0, fristPic);
		UrlItem fristItem = new UrlItem();
		fristItem.img = fristPic;
		fristItem.videoUrl = fristvideo;
		fristItem.positon = "0";
		fristItem.flag = "0";
		mList.set(0, fristItem);
		// The fragments are rebuilt from mList and the pager jumps to page 1, the first real
		// picture, so the spec picture shows at once.
		setMfragmentListDate();
		adapterVP.notifyDataSetChanged();
		viewPager.setCurrentItem(1);
		mTxtPay.setText(currencyFuhao + productPrice.replace(".00", ""));
		// Price before the distributor's profit, shown struck through. For example, productPrice
		// "120" minus revenueMoney "20" gives 100.0. String.valueOf on a float always keeps one
		// decimal, so a trailing ".0" is stripped and it shows "100".
		float paintPrice = Float.valueOf(productPrice) - Float.valueOf(revenueMoney);
		if (paintPrice > 0.0f) {
			mTxtSalesPrices.setText(currencyFuhao + String.valueOf(paintPrice).replaceAll("\\.0$", ""));
			// 中间加横线 
			mTxtSalesPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		mTxtYunfei.setText("运费 " + currencyFuhao + yunFei.replace(".00", ""));
		mTxtGuanshui.setText("关税 " + currencyFuhao + taxFree.replace(".00", ""));
		// During a running group buy (time left not "0" and group price above 0) the final price
		// is group price plus fees, otherwise unit price plus fees: 99 + 10 + 5 formats as
		// "114.00" and prints "114" once ".00" is removed, while 99 + 10 + 5.5 stays "114.50".
		if (!mInfo.getTimeLeft().equals("0") && Float.valueOf(mInfo.getGroupBuyPrice()) > 0) {
			// 团购价
			mTxtPrice.setText(("到手价 " + currencyFuhao + df.format(Float.valueOf(mInfo.getGroupBuyPrice()) + Float.valueOf(yunFei) + Float.valueOf(taxFree))).replace(".00", ""));
		} else {
			mTxtPrice.setText(("到手价 " + currencyFuhao + df.format(Float.valueOf(productPrice) + Float.valueOf(yunFei) + Float.valueOf(taxFree))).replace(".00", ""));
		}
	}

	/**
	 * Looks up every view used later, so it must run before anything touches them; the suite
	 * warehouse row is registered here, the other click targets in initEvent.
	 */
	private void initView() {
		CommonUtil.initWindow(this);
		mCircleTransform = new RoundTransform(this, 2);
		mBack = (LinearLayout) findViewById(R.id.line);
		mLprofit = (TextView) findViewById(R.id.mLprofit);
		llprofit = (LinearLayout) findViewById(R.id.llprofit);
		mAddActivites = (TextView) findViewById(R.id.add_Activites);
		mLinBottom = (LinearLayout) findViewById(R.id.buttom);
		mLvimg = (mListView) findViewById(R.id.lv_img);
		CB_Spec = (LinearLayout) findViewById(R.id.LL_shoppingSpec);
		LL_Suite = (LinearLayout) findViewById(R.id.LL_suite);
		mSuiteDate = (RecyclerView) findViewById(R.id.suite_date);
		mImaRg = (RadioGroup) findViewById(R.id.ima_rg);

		suiteWarehouseLl = (LinearLayout) findViewById(R.id.suite_warehouse_ll);
		suiteWarehouseLl.setOnClickListener(this);
		suiteWarehouseNumTv = (TextView) findViewById(R.id.suite_warehouse_num_tv);
		suiteWarehouseInfoTv = (TextView) findViewById(R.id.suite_warehouse_info_tv);

		mTxtSalesPrice = (TextView) findViewById(R.id.recommend_sale_price);
		mDeliveryFree = (LinearLayout) findViewById(R.id.ll_DeliveryFree);
		mTaxFree = (LinearLayout) findViewById(R.id.ll_TaxFree);
		mGV = (mGridView) findViewById(R.id.recommend_info_mGV);
		mLV = (mListView) findViewById(R.id.recommend_info_mLV);
		mLV.setFocusable(false);
		mGV.setFocusable(false);
		mLvimg.setFocusable(false);
		mTxtShoppingSpec = (TextView) findViewById(R.id.shoppingSpec);
		mTxtName = (TextView) findViewById(R.id.recommend_info_TxtName);
		mLinShare = (LinearLayout) findViewById(R.id.linec);
		mLeavenum = (TextView) findViewById(R.id.recommend_info_Leavenum);
		mSalednum = (TextView) findViewById(R.id.recommend_info_Salednum);
		mBrand = (TextView) findViewById(R.id.recommend_info_Brand);
		mWeight = (TextView) findViewById(R.id.recommend_info_Weight);
		mqudao = (TextView) findViewById(R.id.recommend_info_qudao);
		mTxtPay = (TextView) findViewById(R.id.recommend_info_TxtPay);
		mTxtJiFen = (TextView) findViewById(R.id.recommend_info_jifen);
		mTxtYunfei = (TextView) findViewById(R.id.recommend_info_yunfei);
		mTxtGuanshui = (TextView) findViewById(R.id.recommend_info_guanshui);
		mTxtPrice = (TextView) findViewById(R.id.recommend_info_price);
		mLL_ifSetTransferAndTaxFeeSeparately = (LinearLayout) findViewById(R.id.LL_ifSetTransferAndTaxFeeSeparately);
		mFullOffDesc = (TextView) findViewById(R.id.fullOffDesc);
		mTxtPayInchina = (TextView) findViewById(R.id.recommend_info_TxtPayInChina);
		mTxtSalesPrices = (TextView) findViewById(R.id.recommend_info_salesprice);
		mTextMiaoshu = (TextView) findViewById(R.id.recommend_info_Miaoshu);
		mXiaJia = (LinearLayout) findViewById(R.id.commodity_frame);
		product_share = (LinearLayout) findViewById(R.id.product_share);
		mImgZan = (LinearLayout) findViewById(R.id.recommend_info_ImgZan);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		tv_name = (TextView) findViewById(R.id.tv_name);
		mLinIv_Chat = (LinearLayout) findViewById(R.id.minIv_Chat);

		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		// The first indicator dot starts checked to match page 1.
		radioGroup.check(R.id.dou_zi_1);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mImgRL = (RelativeLayout) findViewById(R.id.img_rl);
		LL_Group = (LinearLayout) findViewById(R.id.LL_group);
		mGroupPrice = (TextView) findViewById(R.id.TV_group_price);
		mGroup = (TextView) findViewById(R.id.TV_group);
		mTimelimit = (TextView)findViewById(R.id.timelimit);
		mTimelimit_price = (TextView)findViewById(R.id.timelimit_price);
		mTimelimit_discount = (TextView)findViewById(R.id.timelimit_discount);
		mDays = (TextView) findViewById(R.id.TV_days);
		mdotDays = (TextView) findViewById(R.id.dot_days);
		mHour = (TextView) findViewById(R.id.TV_hour);
		mMinte = (TextView) findViewById(R.id.TV_minute);
		mSecond = (TextView) findViewById(R.id.TV_second);

	}

	/**
	 * Prompt asking the user to log in; its confirm button closes it and opens the login screen.
	 */
	private void dialog() {
		final Dialog dialog = DailogUtil.CommonDialog(this, "请先登录或注册海易通");
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);

		dialog.show();;
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(RecommendInfoActivity.this, LoginActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Wires the click targets to onClick and the detail tabs to the image list.
	 */
	private void initEvent() {
		llprofit.setOnClickListener(this);// 分享
		mLinShare.setOnClickListener(this);// 分享
		mTxtSalesPrice.setOnClickListener(this);
		mImgZan.setOnClickListener(this);// 点赞
		product_share.setOnClickListener(this);// 分销分享
		mLinIv_Chat.setOnClickListener(this);// 聊天
		CB_Spec.setOnClickListener(this);// 商品规格
		mAddActivites.setOnClickListener(this);// 加入我的分类
		mBack.setOnClickListener(this);
		// The details tab starts checked.
		mImaRg.check(mImaRg.getChildAt(0).getId());
		mImaRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tabs are told apart by their label text; the chosen tab's pictures are
				// copied into list_info_or_problem, the list the ImgAdapter holds, and the
				// description text is shown only on the details tab.
				if (((RadioButton) group.findViewById(checkedId)).getText().equals("图文详情")) {
					list_info_or_problem.clear();
					list_info_or_problem.addAll(list_info);
					mTextMiaoshu.setVisibility(View.VISIBLE);
				} else if (((RadioButton) group.findViewById(checkedId)).getText().equals("答疑&保障")) {
					list_info_or_problem.clear();
					list_info_or_problem.addAll(list_problem);
					mTextMiaoshu.setVisibility(View.GONE);
				}
				if (Imgadapter != null) {
					Imgadapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Rebuilds mColorList and mSizeList from listSpecs: it collects every spec's color and size,
	 * drops duplicates keeping the first occurrence, and marks the value equal to ColorName or
	 * FreeSize as chosen ("0") and all others as selectable ("1").
	 */
	private void addData() {
		if (mColorList == null) {
			mColorList = new ArrayList<Bean>();
		}
		mColorList.clear();
		if (mSizeList == null) {
			mSizeList = new ArrayList<Bean>();
		}
		mSizeList.clear();
		List<String> colors = new ArrayList<String>();
		List<String> sizes = new ArrayList<String>();
		for (int i = 0; i < listSpecs.size(); i++) {
			colors.add(listSpecs.get(i).getColorName());
			sizes.add(listSpecs.get(i).getFreeSize());
		}
		// For each i, later duplicates are removed scanning from the end so removals do not shift
		// indexes still to be visited; Red, Blue, Red becomes Red, Blue.
		for (int i = 0; i < colors.size(); i++) {
			for (int j = colors.size() - 1; j > i; j--) {
				if (colors.get(i).equals(colors.get(j))) {
					colors.remove(j);
				}
			}
		}
		for (int i = 0; i < sizes.size(); i++) {
			for (int j = sizes.size() - 1; j > i; j--) {
				if (sizes.get(i).equals(sizes.get(j))) {
					sizes.remove(j);
				}
			}
		}
		for (int i = 0; i < colors.size(); i++) {
			Bean bean = new Bean();
			bean.setName(colors.get(i));
			if (colors.get(i).equals(ColorName)) {
				bean.setStates("0");
			} else {
				bean.setStates("1");
			}
			mColorList.add(bean);
		}
		for (int i = 0; i < sizes.size(); i++) {
			Bean bean = new Bean();
			bean.setName(sizes.get(i));
			if (sizes.get(i).equals(FreeSize)) {
				bean.setStates("0");
			} else {
				bean.setStates("1");
			}
			mSizeList.add(bean);
		}
	}

	/**
	 * Loads the product details for one warehouse and repaints the page; selectWarehouseID only
	 * changes when the response parses to an object, so a failed switch keeps the old warehouse.
	 */
	private void load(final String warehouseID) {
		// The carousel box is sized before any image arrives, from the screen width and the fixed
		// aspect ratio.
		params_rl = (LinearLayout.LayoutParams) mImgRL.getLayoutParams();
		if (params_rl == null) {
			params_rl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoInsertLab.getScreenWidth(this) * IMAGE_HEIGHT / IMAGE_WIDTH);
			mImgRL.setLayoutParams(params_rl);
		} else {
			params_rl.height = AutoInsertLab.getScreenWidth(this) * IMAGE_HEIGHT / IMAGE_WIDTH;
		}
		// The ten indicator dots are looked up here so paint can hide the unused ones.
		mDouZi1 = (RadioButton) findViewById(R.id.dou_zi_1);
		mDouZi2 = (RadioButton) findViewById(R.id.dou_zi_2);
		mDouZi3 = (RadioButton) findViewById(R.id.dou_zi_3);
		mDouZi4 = (RadioButton) findViewById(R.id.dou_zi_4);
		mDouZi5 = (RadioButton) findViewById(R.id.dou_zi_5);
		mDouZi6 = (RadioButton) findViewById(R.id.dou_zi_6);
		mDouZi7 = (RadioButton) findViewById(R.id.dou_zi_7);
		mDouZi8 = (RadioButton) findViewById(R.id.dou_zi_8);
		mDouZi9 = (RadioButton) findViewById(R.id.dou_zi_9);
		mDouZi10 = (RadioButton) findViewById(R.id.dou_zi_10);
		String url = "https://mobile.shop.example:446/product/getProductDetailsInfo";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("productID", productID);
		map.put("memberID", memberID);
		map.put("warehouseID", warehouseID);
		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("productID", productID);
		params.put("memberID", memberID);
		params.put("warehouseID", warehouseID);
		// A loading dialog covers the request and is closed in both outcomes.
		DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				DailogUtil.cancleLoadingDialog();
				try {
					mInfo = JSON.parseObject(response, RecommendInfo.class);
					// On success the requested warehouse becomes the selected one; a null result
					// puts the tag selection back on the previous warehouse and shows a load
					// error.
					if (mInfo != null) {
						selectWarehouseID = warehouseID;
					} else {
						for (int i = 0; i < warehouseBeanList.size(); i++) {
							WarehouseBean warehouseBean = warehouseBeanList.get(i);
							if (warehouseBean.getWarehouseID().equals(selectWarehouseID)) {
								mTagAdapter.setSelectedList(i);
							}
						}
						ToastUtil.showShort(RecommendInfoActivity.this, "加载数据失败");
					}
					// Exceptions from parsing or painting are caught below and only printed.
					paintDate();
					// After a reload the suite-size chooser goes back to its first entry, matching
					// setSuiteDate, which prices from entry 0.
					if (mInfo != null && mSuiteNumTagAdapter != null) {
						mSuiteNumTagAdapter.setSelectedList(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

			// On network failure the warehouse tag returns to the one still held in
			// selectWarehouseID.
			public void onFailure(Throwable e, String response) {
				DailogUtil.cancleLoadingDialog();
				for (int i = 0; i < warehouseBeanList.size(); i++) {
					WarehouseBean warehouseBean = warehouseBeanList.get(i);
					if (warehouseBean.getWarehouseID().equals(selectWarehouseID)) {
						mTagAdapter.setSelectedList(i);
					}
				}
				ToastUtil.showShort(RecommendInfoActivity.this, "加载数据失败");
			};
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	/**
	 * Writes mInfo into the page: title, profit, sold count, pictures, brand, prices, points
	 * price, fees, discount descriptions, limit, description, stock, countdown, weight, route and
	 * buyer. A NumberFormatException from a numeric field skips the rest of the block.
	 */
	private void paintDate() {

		// A buyer id passed in the intent replaces the one from the server.
		if(StringUtils.isNotBlank(buyerId)){
			mInfo.setBuyerID(buyerId);
		}
		
		currencyFuhao = mInfo.getCurrencySign();
		mTxtName.setText("商品名称：" + mInfo.getShowTitle());// 商品名
		// revenueMoney is kept as a string. Later code parses it with Float.valueOf, so it must
		// stay numeric; a product without a revenue amount counts as "0".
		revenueMoney = StringUtils.isBlank(mInfo.getRevenueMoney()) ? "0"
				: mInfo.getRevenueMoney().replace(".00", "");
		mLprofit.setText("¥" + revenueMoney);// 利润
		if (mInfo.getSaledNum() == null) {
			mSalednum.setText("已售：0个");
		} else {
			mSalednum.setText("已售：" + mInfo.getSaledNum() + "个");
		}
		// setImgDate runs before the prices are written; it ends in paint, which requests the
		// inventory.
		setImgDate();
		if ("6".equals(mInfo.getStatusCode())) {
			mXiaJia.setVisibility(View.VISIBLE);
		} else {
			mXiaJia.setVisibility(View.GONE);
		}
		try {
			if (mInfo.getBrandName().equals("") || mInfo.getBrandName() == null) {
				mBrand.setText("品牌：无");
			} else {
				mBrand.setText("品牌：" + mInfo.getBrandName());
			}
			// Sales and product prices fall back to "0" when missing. If the sales price is higher
			// it becomes the pay price and the product price is struck through: sales 120 and
			// product 100 show 120 with 100 crossed out; otherwise the product price is shown
			// alone.
			String msalesprice = "0";
			if (mInfo.getSalesPrice() != null && StringUtils.isNotBlank(String.valueOf(mInfo.getSalesPrice()))) {
				msalesprice = String.valueOf(mInfo.getSalesPrice());
			}
			String price = "0";
			if (mInfo.getProductPrice() != null && StringUtils.isNotBlank(String.valueOf(mInfo.getProductPrice()))) {
				price = String.valueOf(mInfo.getProductPrice());
			}
			if (Float.valueOf(msalesprice) > Float.valueOf(price)) {
				productPrice = msalesprice.replace(".00", "");
				// 销售价
				mTxtPay.setText(currencyFuhao + productPrice.replace(".00", ""));
				mTxtSalesPrices.setVisibility(View.VISIBLE);
				mTxtSalesPrices.setText(currencyFuhao + price.replace(".00", ""));
				// 中间加横线 
				mTxtSalesPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				productPrice = price.replace(".00", "");
				mTxtPay.setText(currencyFuhao + productPrice.replace(".00", ""));
				mTxtSalesPrices.setVisibility(View.GONE);
			}
			try {
				// For points purchases the points-plus-cash line becomes the main price and the
				// normal price is shown smaller and grey in brackets.
				if ("true".equals(mInfo.getIfCanPurchaseByMemberPoints())) {
					// 商品是否支持积分支付
					jifenPrice = String.valueOf(mInfo.getMemberPointsPrice());
					mTxtJiFen.setVisibility(View.VISIBLE);
					mTxtJiFen.setText(String.valueOf(mInfo.getMemberPoints()).replace(".00", "") + "积分+" + jifenPrice.replace(".00", "") + "元");
					mTxtPay.setText("（销售价 " + mTxtPay.getText().toString().trim() + "）");
					mTxtPay.setTextSize(12);
					mTxtPay.setTextColor(0xFF717171);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only "true" shows the shipping and tax rows; the final price adds both fees to the
			// group price during a running group buy, otherwise to the product price.
			if ("true".equals(mInfo.getIfSetTransferAndTaxFeeSeparately())) {
				mLL_ifSetTransferAndTaxFeeSeparately.setVisibility(View.VISIBLE);
				mTxtYunfei.setText("运费 " + currencyFuhao + df.format(Double.valueOf(mInfo.getTransferFee())).replace(".00", ""));
				mTxtGuanshui.setText("关税 " + currencyFuhao + df.format(Double.valueOf(mInfo.getTaxFee())).replace(".00", ""));
				if (!mInfo.getTimeLeft().equals("0") && Float.valueOf(mInfo.getGroupBuyPrice()) > 0) {
					// 团购价
					mTxtPrice.setText("到手价 " + currencyFuhao + df.format(Double.valueOf(mInfo.getGroupBuyPrice()) + Double.valueOf(mInfo.getTransferFee()) + Double.valueOf(mInfo.getTaxFee())).replace(".00", ""));
				} else {
					mTxtPrice.setText("到手价 " + currencyFuhao + df.format(Double.valueOf(mInfo.getProductPrice()) + Double.valueOf(mInfo.getTransferFee()) + Double.valueOf(mInfo.getTaxFee())).replace(".00", ""));
				}
			}
			try {
				// Each entry is a JSON object string; its fullOffScope values are joined with "，"
				// and the leading separator removed, so scopes "A" and "B" give "A，B".
				if (mInfo.getFullOffDesc() != null && mInfo.getFullOffDesc().size() > 0) {
					mFullOffDesc.setVisibility(View.VISIBLE);
					String fullOffScope = "";
					for (String item : mInfo.getFullOffDesc()) {
						JSONObject obj = new JSONObject(item);
						fullOffScope += "，" + obj.getString("fullOffScope");
					}
					mFullOffDesc.setText("" + fullOffScope.substring(1, fullOffScope.length()));
				} else {
					mFullOffDesc.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			limitNum = mInfo.getLimitNum();
			if (StringUtils.isEmpty(mInfo.getShowContent())) {
				mTextMiaoshu.setText("商品描述：无");
			} else {
				mTextMiaoshu.setText("商品描述：" + mInfo.getShowContent());
			}
			mLeavenum.setText("仅剩：" + mInfo.getTotalNum() + "个");// 剩余
			String getTime = "";
			boolean showFalg = false;
			// A flash sale takes precedence over a group buy: its spike price, struck reference
			// price and discount are shown and its remaining time drives the countdown.
			if (mInfo.isIfTimeLimitBuy()) { // 限时购
				LL_Group.setVisibility(View.VISIBLE);
				getTime = mInfo.getTimeLimitTimeLeft();
				showFalg = true;
				mGroupPrice.setTextSize(22);
				mGroupPrice.setText(mInfo.getTimeLimitBuySpikePrice().replace(".00", ""));// 商品价格
				mTimelimit_price.setText(currencyFuhao + mInfo.getTimeLimitBuyReferencePrice().replace(".00", ""));// 商品价格
				// 中间加横线 
				mTimelimit_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				// Discount in tenths: spike 80 over reference 100 gives 0.8 × 10 = 8.00, shown as
				// "8折".
				mTimelimit_discount.setText((df.format(Float.valueOf(mInfo.getTimeLimitBuySpikePrice()) / Float.valueOf(mInfo.getTimeLimitBuyReferencePrice()) * 10.0)).replace(".00", "")+"折");
				mTimelimit.setVisibility(View.VISIBLE);// 限时
				mTimelimit_price.setVisibility(View.VISIBLE);// 市场价
				mTimelimit_discount.setVisibility(View.VISIBLE);// 折扣
				mGroup.setVisibility(View.GONE);// 几人团
			} else {
				LL_Group.setVisibility(View.GONE);
				mTimelimit.setVisibility(View.GONE);
				mTimelimit_price.setVisibility(View.GONE);
				mTimelimit_discount.setVisibility(View.GONE);
				// Without a flash sale, a running group buy (time left not "0" and price above 0)
				// shows the group price and team size and uses its remaining time.
				if (!mInfo.getTimeLeft().equals("0") && Float.valueOf(mInfo.getGroupBuyPrice()) > 0) {// 团购
					getTime = mInfo.getTimeLeft();
					showFalg = true;
					mGroupPrice.setTextSize(26);
					LL_Group.setVisibility(View.VISIBLE);
					mGroup.setVisibility(View.VISIBLE);
					mGroupPrice.setText(mInfo.getGroupBuyPrice().replace(".00", ""));// 商品价格
					mGroup.setText(mInfo.getGroupBuyNum() + "人团");// 几人团
				}
			}
			// The remaining time is parsed as a long and split by DateUtil into day, hour, minute
			// and second strings at indexes 0 to 3, which seed the countdown.
			if(showFalg){
				List<String> time = DateUtil.formatTime(Long.parseLong(getTime));
				Day = Integer.parseInt(time.get(0));// 天
				Hour = Integer.parseInt(time.get(1));// 小时
				Min = Integer.parseInt(time.get(2));// 分钟
				Second = Integer.parseInt(time.get(3));// 秒
				gettime();
			}
			// Weight arrives in grams: "1500" gives 1.50 kg and "2000" gives "2"; the gram text
			// drops ".0", so "1500.0" reads "1500".
			String weightStr = decimalFormat.format(Double.valueOf(mInfo.getWeight()) / 1000).replace(".00", "");
			mWeight.setText("重量：" + mInfo.getWeight().replace(".0", "") + " 克 (约" + weightStr + "kg)");// 重量
			if (mInfo.getTransportModeName() == null) {
				mqudao.setText("运输路线：");// 渠道
			} else {
				mqudao.setText("运输路线：" + mInfo.getTransportModeName());// 渠道
			}

			tv_name.setText("" + mInfo.getBuyerName());
			ImageUtil.showPhotoToImageView(this, 300, 300, iv_user, R.drawable.abv_new, Const.getIMG_URL(this) + mInfo.getBuyerAvatarPic());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the product's picture strings into carousel, detail and Q&A lists, decides which
	 * detail tabs are visible and builds the carousel from the carousel list.
	 */
	private void setImgDate() {
		// Entries are separated by "|||" and each entry is "picture|video" with the video
		// optional; "|||" becomes "#" first so the single "|" inside an entry survives, e.g.
		// "a.jpg|||b.jpg|v.mp4" gives "a.jpg" and "b.jpg|v.mp4".
		str = mInfo.getPicUrls().replace("|||", "#").split("#");
		strtype = mInfo.getPicTypes().replace("|||", "#").split("#");
		questionPicUrls = mInfo.getQuestionPicUrls().replace("|||", "#").split("#");
		list_str.clear();
		list_info.clear();
		list_problem.clear();

		// One entry per type; str must have at least as many entries as strtype.
		for (int i = 0; i < strtype.length; i++) {
			addListDate(i);
		}
		for (String questionPicUrl : questionPicUrls) {
			addProblemListDate(questionPicUrl);
		}

		// 初始化图文
		list_info_or_problem.clear();
		list_info_or_problem.addAll(list_info);
		// A new ImgAdapter is built on each load, bound to list_info_or_problem so the tab
		// listener can swap its content in place.
		Imgadapter = new ImgAdapter(RecommendInfoActivity.this, list_info_or_problem);
		mLvimg.setAdapter(Imgadapter);

		// 图文详情、答疑保障显示判断
		if (list_info.isEmpty() && list_problem.isEmpty() && TextUtils.isEmpty(mInfo.getShowContent())) {
			// With no detail pictures, no Q&A and no description the tabs, the image list and the
			// description are all hidden.
			mImaRg.setVisibility(View.GONE);
			mLvimg.setVisibility(View.GONE);
			mTextMiaoshu.setVisibility(View.GONE);
		} else if (list_problem.isEmpty()) {
			// Only details exist, so the Q&A tab is hidden. RadioGroup.check only notifies its
			// listener when the checked id changes, so re-checking tab 0 keeps the list filled
			// above.
			mImaRg.setVisibility(View.VISIBLE);
			mImaRg.check(mImaRg.getChildAt(0).getId());
			mImaRg.getChildAt(0).setVisibility(View.VISIBLE);
			mImaRg.getChildAt(1).setVisibility(View.GONE);
		} else if (list_info.isEmpty() && TextUtils.isEmpty(mInfo.getShowContent())) {
			// Only Q&A exists: checking tab 1 makes the listener fill the list with the Q&A
			// pictures, and the description stays hidden.
			mImaRg.setVisibility(View.VISIBLE);
			mImaRg.check(mImaRg.getChildAt(1).getId());
			mImaRg.getChildAt(0).setVisibility(View.GONE);
			mImaRg.getChildAt(1).setVisibility(View.VISIBLE);
			mTextMiaoshu.setVisibility(View.GONE);
		} else if (!list_info.isEmpty() && !TextUtils.isEmpty(mInfo.getShowContent())) {
			// Both detail pictures and a description: both tabs are shown with details first.
			mImaRg.setVisibility(View.VISIBLE);
			mImaRg.check(mImaRg.getChildAt(0).getId());
			mImaRg.getChildAt(0).setVisibility(View.VISIBLE);
			mImaRg.getChildAt(1).setVisibility(View.VISIBLE);
			mTextMiaoshu.setVisibility(View.VISIBLE);
			mLvimg.setVisibility(View.VISIBLE);
		} else if (list_info.isEmpty()) {
			// No detail pictures but a description and Q&A: both tabs, details first, where only
			// the description shows.
			mImaRg.setVisibility(View.VISIBLE);
			mImaRg.check(mImaRg.getChildAt(0).getId());
			mImaRg.getChildAt(0).setVisibility(View.VISIBLE);
			mImaRg.getChildAt(1).setVisibility(View.VISIBLE);
			mLvimg.setVisibility(View.VISIBLE);
			mTextMiaoshu.setVisibility(View.VISIBLE);
		} else {
			// Detail pictures and Q&A but no description: both tabs with the description hidden.
			mImaRg.setVisibility(View.VISIBLE);
			mLvimg.setVisibility(View.VISIBLE);
			mTextMiaoshu.setVisibility(View.GONE);
			mImaRg.getChildAt(0).setVisibility(View.VISIBLE);
			mImaRg.getChildAt(1).setVisibility(View.VISIBLE);
		}

		// Without carousel pictures the box and dots are hidden and paint is not called, so this
		// path does not request the inventory.
		if (list_str.size() < 1) {
			mImgRL.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
		} else {

			// At most 10 pictures go to imgList and the dots; mList keeps all of them.
			urlItemNum = list_str.size();
			if (list_str.size() > 10) {
				urlItemNum = 10;
			}
			imgList.clear();
			for (int i = 0; i < urlItemNum; i++) {
				imgList.add(list_str.get(i).getLocalUrl());
			}

			mList.clear();
			for (int i = 0; i < list_str.size(); i++) {
				UrlItem item = new UrlItem();
				item.img = list_str.get(i).getLocalUrl();
				item.videoUrl = list_str.get(i).getVideoLocalUrl();
				item.positon = i + "";
				item.flag = "0";
				mList.add(item);
			}

			paint(mList);
		}
	}

	/**
	 * Builds a PicUrlInfo from entry j: the picture path gets the image host prefix for its local
	 * URL, the video part is kept as is, and the type from strtype decides the list.
	 */
	private void addListDate(int j) {
		String[] strs = str[j].split("\\|");
		String netPicUrl = "";
		String loaclPicUrl = "";
		String loaclVideoUrl = "";
		String netVideoUrl = "";
		netPicUrl = strs[0];
		if (strs.length > 1) {
			netVideoUrl = strs[1];
		}

		loaclPicUrl = Const.getIMG_URL(this) + netPicUrl;
		if (StringUtils.isNotBlank(netVideoUrl)) {
			loaclVideoUrl = netVideoUrl;
		}

		PicUrlInfo urlItem = new PicUrlInfo();
		urlItem.setLocalUrl(loaclPicUrl);
		urlItem.setNetUrl(netPicUrl);
		urlItem.setVideoLocalUrl(loaclVideoUrl);
		urlItem.setVideoNetUrl(netVideoUrl);

		// Types 1 to 10 are product pictures for the carousel, 11 and above detail pictures.
		if (Integer.parseInt(strtype[j]) < 11) {
			list_str.add(urlItem);
		} else {
			list_info.add(urlItem);
		}
	}

	/**
	 * Same parsing as addListDate for one Q&A entry, which always goes to list_problem; empty
	 * entries are skipped.
	 */
	private void addProblemListDate(String j) {
		if (!TextUtils.isEmpty(j)) {
			String[] strs = j.split("\\|");
			String netPicUrl = "";
			String loaclPicUrl = "";
			String loaclVideoUrl = "";
			String netVideoUrl = "";
			netPicUrl = strs[0];
			if (strs.length > 1) {
				netVideoUrl = strs[1];
			}

			loaclPicUrl = Const.getIMG_URL(this) + netPicUrl;
			if (StringUtils.isNotBlank(netVideoUrl)) {
				loaclVideoUrl = netVideoUrl;
			}

			PicUrlInfo urlItem = new PicUrlInfo();
			urlItem.setLocalUrl(loaclPicUrl);
			urlItem.setNetUrl(netPicUrl);
			urlItem.setVideoLocalUrl(loaclVideoUrl);
			urlItem.setVideoNetUrl(netVideoUrl);

			list_problem.add(urlItem);
		}
	}

	/**
	 * Draws the countdown: days appear, with their own background, only when above 0; hours,
	 * minutes and seconds are zero-padded to two digits (7 shows "07"); the whole group bar hides
	 * once every part is 0 or below.
	 */
	private void gettime() {

		if (Day > 0) {
			mDays.setVisibility(View.VISIBLE);
			mdotDays.setVisibility(View.VISIBLE);
			LL_Group.setBackgroundResource(R.drawable.groupbackground2);
			if (Day > 0 && Day < 10 ) {
				mDays.setText(Day + "天");
			} else {
				mDays.setText(Day + "天");
			}
		} else {
			LL_Group.setBackgroundResource(R.drawable.groupbackground);
			mdotDays.setVisibility(View.GONE);
			mDays.setVisibility(View.GONE);
		}

		if (Hour < 10) {
			mHour.setText("0" + Hour);
		} else {
			mHour.setText("" + Hour);
		}

		if (Min < 10) {
			mMinte.setText("0" + Min);
		} else {
			mMinte.setText("" + Min);
		}

		if (Second < 10) {
			mSecond.setText("0" + Second);
		} else {
			mSecond.setText("" + Second);
		}
		if (Day <= 0 && Hour <= 0 && Min <= 0 && Second <= 0) {
			LL_Group.setVisibility(View.GONE);
		}
	}


	/**
	 * Sets up the carousel: hides unused dots, builds the wrap-around fragment list, maps pages to
	 * dots, creates or refreshes the pager adapter and finally requests the inventory for the
	 * selected warehouse.
	 */
	private void paint(List<UrlItem> mList) {
		if (mList == null || mList.isEmpty()) {
			return;
		}
		IMAGE_COUNT = urlItemNum;
		// The blocks below hide dots IMAGE_COUNT + 1 to 10, so 3 images leave dots 1 to 3; with a
		// single image every dot is hidden.
		if (IMAGE_COUNT <= 1) {
			mDouZi1.setVisibility(View.GONE);
			mDouZi2.setVisibility(View.GONE);
			mDouZi3.setVisibility(View.GONE);
			mDouZi4.setVisibility(View.GONE);
			mDouZi5.setVisibility(View.GONE);
			mDouZi6.setVisibility(View.GONE);
			mDouZi7.setVisibility(View.GONE);
			mDouZi8.setVisibility(View.GONE);
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		}
		if (IMAGE_COUNT <= 2) {
			mDouZi3.setVisibility(View.GONE);
			mDouZi4.setVisibility(View.GONE);
			mDouZi5.setVisibility(View.GONE);
			mDouZi6.setVisibility(View.GONE);
			mDouZi7.setVisibility(View.GONE);
			mDouZi8.setVisibility(View.GONE);
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		}
		if (IMAGE_COUNT <= 3) {
			mDouZi4.setVisibility(View.GONE);
			mDouZi5.setVisibility(View.GONE);
			mDouZi6.setVisibility(View.GONE);
			mDouZi7.setVisibility(View.GONE);
			mDouZi8.setVisibility(View.GONE);
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		} else if (IMAGE_COUNT <= 4) {
			mDouZi5.setVisibility(View.GONE);
			mDouZi6.setVisibility(View.GONE);
			mDouZi7.setVisibility(View.GONE);
			mDouZi8.setVisibility(View.GONE);
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		} else if (IMAGE_COUNT <= 5) {
			mDouZi6.setVisibility(View.GONE);
			mDouZi7.setVisibility(View.GONE);
			mDouZi8.setVisibility(View.GONE);
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		} else if (IMAGE_COUNT <= 6) {
			mDouZi7.setVisibility(View.GONE);
			mDouZi8.setVisibility(View.GONE);
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		} else if (IMAGE_COUNT <= 7) {
			mDouZi8.setVisibility(View.GONE);
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		} else if (IMAGE_COUNT <= 8) {
			mDouZi9.setVisibility(View.GONE);
			mDouZi10.setVisibility(View.GONE);
		} else if (IMAGE_COUNT <= 9) {
			mDouZi10.setVisibility(View.GONE);
		}
		setMfragmentListDate();
		// Every page is kept alive off screen, so swiping does not recreate fragments.
		viewPager.setOffscreenPageLimit(mFragmentList.size());
		// A new listener is added each time paint runs.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentItem = arg0;
				// Pages are [copy of last, real 1..n, copy of first], so page k for 1 ≤ k ≤ n
				// checks dot k, page 0 checks dot n and page n+1 checks dot 1; with 3 images page
				// 0 checks dot 3 and page 4 dot 1. Each branch spells this mapping out for one
				// count.
				if (IMAGE_COUNT <= 3) {
					switch (arg0) {
					case 0:
						mDouZi3.setChecked(true);
						break;
					case 1:
						radioGroup.check(R.id.dou_zi_1);
						break;
					case 2:
						radioGroup.check(R.id.dou_zi_2);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}
				} else if (IMAGE_COUNT == 4) {
					switch (arg0) {
					case 0:
						mDouZi4.setChecked(true);
						break;
					case 1:
						radioGroup.check(R.id.dou_zi_1);
						break;
					case 2:
						radioGroup.check(R.id.dou_zi_2);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_4);
						break;
					case 5:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}
				} else if (IMAGE_COUNT == 5) {
					switch (arg0) {
					case 0:
						mDouZi5.setChecked(true);
						break;
					case 1:
						radioGroup.check(R.id.dou_zi_1);
						break;
					case 2:
						radioGroup.check(R.id.dou_zi_2);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_4);
						break;
					case 5:
						radioGroup.check(R.id.dou_zi_5);
						break;
					case 6:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}
				} else if (IMAGE_COUNT == 6) {
					switch (arg0) {
					case 0:
						mDouZi6.setChecked(true);
						break;
					case 1:
						radioGroup.check(R.id.dou_zi_1);
						break;
					case 2:
						radioGroup.check(R.id.dou_zi_2);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_4);
						break;
					case 5:
						radioGroup.check(R.id.dou_zi_5);
						break;
					case 6:
						radioGroup.check(R.id.dou_zi_6);
						break;
					case 7:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}
				} else if (IMAGE_COUNT == 7) {
					switch (arg0) {
					case 0:
						mDouZi7.setChecked(true);
						break;
					case 1:
						radioGroup.check(R.id.dou_zi_1);
						break;
					case 2:
						radioGroup.check(R.id.dou_zi_2);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_4);
						break;
					case 5:
						radioGroup.check(R.id.dou_zi_5);
						break;
					case 6:
						radioGroup.check(R.id.dou_zi_6);
						break;
					case 7:
						radioGroup.check(R.id.dou_zi_7);
						break;
					case 8:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}
				} else if (IMAGE_COUNT == 8) {
					switch (arg0) {
					case 0:
						mDouZi8.setChecked(true);
						break;
					case 1:
						radioGroup.check(R.id.dou_zi_1);
						break;
					case 2:
						radioGroup.check(R.id.dou_zi_2);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_4);
						break;
					case 5:
						radioGroup.check(R.id.dou_zi_5);
						break;
					case 6:
						radioGroup.check(R.id.dou_zi_6);
						break;
					case 7:
						radioGroup.check(R.id.dou_zi_7);
						break;
					case 8:
						radioGroup.check(R.id.dou_zi_8);
						break;
					case 9:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}
				} else if (IMAGE_COUNT == 9) {
					switch (arg0) {
					case 0:
						mDouZi9.setChecked(true);
						break;
					case 1:
						radioGroup.check(R.id.dou_zi_1);
						break;
					case 2:
						radioGroup.check(R.id.dou_zi_2);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_4);
						break;
					case 5:
						radioGroup.check(R.id.dou_zi_5);
						break;
					case 6:
						radioGroup.check(R.id.dou_zi_6);
						break;
					case 7:
						radioGroup.check(R.id.dou_zi_7);
						break;
					case 8:
						radioGroup.check(R.id.dou_zi_8);
						break;
					case 9:
						radioGroup.check(R.id.dou_zi_9);
						break;
					case 10:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}
				} else {
					// Ten or more images: page 0 checks dot 10, pages 1 to 10 check their own dot
					// and page 11 checks dot 1.
					switch (arg0) {
					case 0:
						mDouZi10.setChecked(true);
						break;
					case 1:
						mDouZi1.setChecked(true);
						break;
					case 2:
						mDouZi2.setChecked(true);
						break;
					case 3:
						radioGroup.check(R.id.dou_zi_3);
						break;
					case 4:
						radioGroup.check(R.id.dou_zi_4);
						break;
					case 5:
						radioGroup.check(R.id.dou_zi_5);
						break;
					case 6:
						radioGroup.check(R.id.dou_zi_6);
						break;
					case 7:
						radioGroup.check(R.id.dou_zi_7);
						break;
					case 8:
						radioGroup.check(R.id.dou_zi_8);
						break;
					case 9:
						radioGroup.check(R.id.dou_zi_9);
						break;
					case 10:
						radioGroup.check(R.id.dou_zi_10);
						break;
					case 11:
						radioGroup.check(R.id.dou_zi_1);
						break;
					}

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Once a swipe settles on a copy page the pager jumps without animation: from page
				// IMAGE_COUNT + 1 to page 1, and from page 0 to page IMAGE_COUNT - 1.
				switch (arg0) {
				case ViewPager.SCROLL_STATE_IDLE:
					if (viewPager.getCurrentItem() == IMAGE_COUNT + 1) {
						viewPager.setCurrentItem(1, false);
					} else if (viewPager.getCurrentItem() == 0) {
						viewPager.setCurrentItem(IMAGE_COUNT - 1, false);
					}
				}
			}
		});
		// The pager adapter is created once; later calls refresh it, which recreates every page
		// through getItemPosition.
		if (adapterVP == null) {
			adapterVP = new MyPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapterVP);
		} else {
			adapterVP.notifyDataSetChanged();
		}
		viewPager.setCurrentItem(currentItem);
		// The inventory request comes last because its suite path repaints carousel entry 0
		// through adapterVP, which exists only from this point.
		getInventoriesList();
	}

	/**
	 * Rebuilds mFragmentList as [copy of mList's last, every mList item, copy of mList's first],
	 * so 3 pictures give 5 fragments. Every fragment gets the full imgList and list_str as JSON so
	 * it can open the browser at its position. mList must not be empty.
	 */
	private void setMfragmentListDate() {
		mFragmentList.clear();
		ImageFragment fragment = new ImageFragment();
		mFragmentList.add(fragment);
		Bundle bundle = new Bundle();
		bundle.putSerializable("imglist", (Serializable) imgList);
		bundle.putString("imgUrl", mList.get(mList.size() - 1).img);
		bundle.putString("positon", mList.get(mList.size() - 1).positon);
		bundle.putString("videoUrl", mList.get(mList.size() - 1).videoUrl);
		bundle.putString("flag", mList.get(mList.size() - 1).flag);
		bundle.putString("PicUrlInfo", JSON.toJSONString(list_str));
		fragment.setArguments(bundle);

		for (UrlItem item : mList) {
			ImageFragment f = new ImageFragment();
			mFragmentList.add(f);
			Bundle b = new Bundle();
			b.putSerializable("imglist", (Serializable) imgList);
			b.putString("imgUrl", item.img);
			b.putString("positon", item.positon);
			b.putString("videoUrl", item.videoUrl);
			b.putString("flag", item.flag);
			b.putString("PicUrlInfo", JSON.toJSONString(list_str));
			f.setArguments(b);
		}

		ImageFragment f1 = new ImageFragment();
		Bundle b1 = new Bundle();
		mFragmentList.add(f1);
		b1.putSerializable("imglist", (Serializable) imgList);
		b1.putString("imgUrl", mList.get(0).img);
		b1.putString("videoUrl", mList.get(0).videoUrl);
		b1.putString("positon", mList.get(0).positon);
		b1.putString("flag", mList.get(0).flag);
		b1.putString("PicUrlInfo", JSON.toJSONString(list_str));
		f1.setArguments(b1);
	}

	/**
	 * Serves mFragmentList to the pager; the fragments are created ahead of time by
	 * setMfragmentListDate, not here.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		private int mChildCount = 0;

		@Override
		public ImageFragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		/**
		 * Records how many pages exist so getItemPosition can answer POSITION_NONE once for each
		 * of them.
		 */
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		/**
		 * For the first mChildCount calls after a refresh it returns POSITION_NONE, which makes
		 * the pager drop and recreate those pages with their new arguments; after that the default
		 * answer applies.
		 */
		@Override
		public int getItemPosition(Object object) {
			int i = POSITION_NONE;
			if (mChildCount > 0) {
				mChildCount--;
			} else {
				i = super.getItemPosition(object);
			}
			return i;
		}
	}

	/**
	 * Lists detail or Q&A pictures at full screen width; tapping one opens the picture or video
	 * browser at its index.
	 */
	public class ImgAdapter extends BaseAdapter {

		Context mContext;
		List<PicUrlInfo> data;

		ImgAdapter(Context context, List<PicUrlInfo> list) {
			mContext = context;
			data = list;
		}

		/**
		 * 更新对当前当前列表所有数据的更改
		 */
		public void update(List<PicUrlInfo> uplist) {
			// Replaces the backing list; the tab listener instead mutates the shared list and
			// calls notifyDataSetChanged.
			data = uplist;
			notifyDataSetChanged();
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			final PicUrlInfo item = (PicUrlInfo) getItem(arg0);
			final int position = arg0;
			// Row views are recycled through the ViewHolder stored in the view's tag.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(mContext).inflate(R.layout.img_item, null);
				vh = new ViewHolder();
				vh.Img = (ImageView) arg1.findViewById(R.id.img_item);
				vh.image_play = (ImageView) arg1.findViewById(R.id.img_play);
				arg1.setTag(vh);
			} else {
				vh = (ViewHolder) arg1.getTag();
			}
			Picasso.with(mContext).load(StringUtil.subStringUrl(item.getLocalUrl())).placeholder(R.drawable.moren).into(vh.Img);
			// 如果图片加载到本地，返回bitmap
			Bitmap bitmap = ((BitmapDrawable) (vh.Img).getDrawable()).getBitmap();
			vh.Img.setScaleType(ImageView.ScaleType.FIT_XY);
			if (bitmap != null) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				para = vh.Img.getLayoutParams();
				para.width = screenWidth;
				para.height = screenWidth * h / w;
				vh.Img.setLayoutParams(para);
			}
			// A non-blank video URL shows the play icon and makes a tap open the video preview
			// instead of the picture browser.
			final String videoUrl = item.getVideoLocalUrl();

			if (videoUrl != null && StringUtils.isNotBlank(videoUrl)) {
				vh.image_play.setVisibility(View.VISIBLE);
			} else {
				vh.image_play.setVisibility(View.GONE);
			}
			vh.Img.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (videoUrl != null && StringUtils.isNotBlank(videoUrl)) {
						previewVideo(position, data);
					} else {
						jumptoPhotoActivity(data, position);
					}
				}
			});

			return arg1;
		}

	}

	/**
	 * Holder for one ImgAdapter row: the picture and its play icon.
	 */
	private static class ViewHolder {
		ImageView Img;
		ImageView image_play;
	}

	/**
	 * Holder of the row being bound, kept as a field and reassigned on each getView call.
	 */
	public ViewHolder vh = null;
	Dialog dialogNote = null;
	private String specImgUrl = "";

	/**
	 * Opens the browser activity with the whole list as JSON and the tapped index.
	 */
	private void previewVideo(int position, List<PicUrlInfo> list) {
		Intent intent = new Intent();
		intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
		intent.putExtra("index", position);
		intent.setClass(this, BrowsePicAndVideoActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到查看图片页面
	 * 
	 * @param list
	 *            所有图片
	 * @param pagernum
	 *            点击图片的位置
	 */
	public void jumptoPhotoActivity(List<PicUrlInfo> list, int pagernum) {
		Intent intent = new Intent();
		intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
		intent.putExtra("index", pagernum);
		intent.setClass(this, BrowsePicAndVideoActivity.class);
		startActivity(intent);
	}

	// 分销商录入窗口
	private void dialogSalesPrice() {
		// Input dialog for the distributor's profit; the password field is hidden and only the
		// amount field is used.
		dialogNote = DailogUtil.CommonDialog_input(this, R.layout.input_password);
		TextView mTxt = (TextView) dialogNote.findViewById(R.id.dialog_content);
		TextView mTxtPrice = (TextView) dialogNote.findViewById(R.id.text_price_info);
		dialogNote.findViewById(R.id.view_0).setVisibility(View.GONE);
		mTxtPrice.setVisibility(View.VISIBLE);
		mTxt.setText("CPS分销收益");
		mEditPassword = (EditText) dialogNote.findViewById(R.id.edit_password);
		mEditPassword.setVisibility(View.GONE);
		mEdit = (EditText) dialogNote.findViewById(R.id.edit_price);
		mEdit.setVisibility(View.VISIBLE);
		CommonUtil.checkMoneyToDouble(mEdit);
		Button Cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
		dialogNote.show();;
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialogNote.dismiss();
			}
		});
		Button save = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// An empty value only shows a prompt. The profit is applied to the base price,
				// productPrice minus the current revenueMoney: with price 120, profit 20 and input
				// 30 the base is 100 and the new price 130.
				String sales = mEdit.getText().toString().replace(". ", "");
				if (StringUtils.isBlank(sales)) {// 判断空
					 ToastUtil.showShort(RecommendInfoActivity.this,"请输入收益价");
				} else {
					float salesPrice = Float.valueOf(sales);
					float price = Float.valueOf(productPrice) - Float.valueOf(revenueMoney);
					if (salesPrice < 0) {
						ToastUtil.showShort(RecommendInfoActivity.this,"收益价必须大于0");
					} else {
						// 提交修改
						SetProductSalesPrice(salesPrice, price);
					}
				}
			}
		});

	}

	/**
	 * Saves the distributor's new profit on the server and, on status "0", recomputes the points
	 * cash, profit, pay price, final price and struck base price locally, reloads the inventory
	 * and marks the change for goback. Status "1" shows a failure message; other statuses and
	 * network failures only close the loading dialog.
	 */
	private void SetProductSalesPrice(final float sales, final float price) {
		String url = "https://net.shop.example:446/api/Product/SetProductSalesPrice";
		String timestamp = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The product parameter is a JSON string sent as one field and signed as the only map
		// entry together with the timestamp.
		String ProductParam = "{\"MemberID\":\"" + memberID + "\",\"ProductID\":\"" + productID + "\",\"SalesPrice\":\"" + sales + "\"}";
		map.put("ProductParam", ProductParam);
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("ProductParam", ProductParam);
		final Dialog dialog = DailogUtil.showLoadingDialog(this, "请稍后...");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				dialog.dismiss();
				String status = JsonUtil.getJsonValue(response, "Status");
				if ("0".equals(status)) {
					try {
						if ("true".equals(mInfo.getIfCanPurchaseByMemberPoints())) {
							// The old profit is swapped for the new one: cash 50, old profit 20
							// and new 30 give 50 - 20 + 30 = 60.00, shown as "60".
							jifenPrice = df.format(Float.valueOf(jifenPrice) - Float.valueOf(revenueMoney) + sales);
							mTxtJiFen.setText(String.valueOf(mInfo.getMemberPoints()).replace(".00", "") + "积分+" + jifenPrice.replace(".00", "") + "元");
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					revenueMoney = df.format(sales).replace(".00", "");
					mLprofit.setText("¥" + revenueMoney.replace(".00", ""));
					dialogNote.dismiss();
					ToastUtil.showShort(RecommendInfoActivity.this,"设置成功");
					// Suite products are repriced from the suite list when the inventory reloads
					// below, so only non-suite products are repainted here.
					if (!mInfo.isIfSuite()) {
						if ("true".equals(mInfo.getIfCanPurchaseByMemberPoints())) {
							mTxtPay.setText("（销售价 " + df.format(price + sales).replace(".00", "") + "）");
						} else {
							mTxtPay.setText(currencyFuhao + df.format(price + sales).replace(".00", ""));
						}
						double yunfei = Double.valueOf(mInfo.getTransferFee()); // 运费
						double guanshui = Double.valueOf(mInfo.getTaxFee()); // 关税
						// During a running group buy the final price is group price plus the new
						// profit plus fees; otherwise base plus profit plus fees, e.g. 100 + 30 +
						// 10 + 5 gives "145".
						if (!mInfo.getTimeLeft().equals("0") && Float.valueOf(mInfo.getGroupBuyPrice()) > 0) {// 判断是否有团购
							// 有团购则显示团购价
							mTxtPrice.setText("到手价  " + currencyFuhao + df.format(Float.valueOf(mInfo.getGroupBuyPrice()) + sales + yunfei + guanshui).replace(".00", ""));
						} else {
							// 销售价+运费+关税+利润
							mTxtPrice.setText("到手价  " + currencyFuhao + df.format(price + sales + yunfei + guanshui).replace(".00", ""));
						}
						mTxtSalesPrices.setVisibility(View.VISIBLE);
						mTxtSalesPrices.setText(currencyFuhao + String.valueOf(price).replaceAll("\\.0$", ""));
						// 中间加横线 
						mTxtSalesPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					}
					// productPrice now includes the new profit, so a later profit change subtracts
					// it again to find the base.
					productPrice = df.format(price + sales).replace(".00", "");
					getInventoriesList();
					// Tells goback to return the new price data to the caller.
					setSalesFlag = true;
				} else if ("1".equals(status)) {
					ToastUtil.showShort(RecommendInfoActivity.this,"设置失败，请重试");
				}
			};

			public void onFailure(Throwable e, String response) {
				dialog.dismiss();
			};
		};
		AsyncHttpUtilClient.post(url, params, handler);
	}

	/**
	 * Back goes through goback, so a profit change is returned just as with the on-screen back
	 * button.
	 */
	@Override
	public void onBackPressed() {
		goback();
	}

	/**
	 * Set after a successful SetProductSalesPrice and read only by goback.
	 */
	private boolean setSalesFlag = false;

	/**
	 * Returns to the caller; after a successful profit change it sends the lowest spec price, the
	 * profit, the product id and the points cash with RESULT_OK. The lowest price starts at
	 * 1000000000, which is what is sent when listSpecs is empty, and is written as float text such
	 * as "99.0".
	 */
	private void goback() {
		if (setSalesFlag) {
			float minPrice = 1000000000;
			for (SpecificationsInfo item : listSpecs) {
				if (Float.valueOf(item.getPrice()) < minPrice) {
					minPrice = Float.valueOf(item.getPrice());
				}
			}
			Intent intent = new Intent();
			intent.putExtra("salesPrice", "" + minPrice);
			intent.putExtra("revenueMoney", revenueMoney);
			intent.putExtra("id", productID);
			intent.putExtra("jifen", jifenPrice);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Dispatches clicks by view id: spec entry, add to category, back, the two share entries and
	 * the suite warehouse row.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.LL_shoppingSpec:
			dialogSpec();
			break;

		case R.id.add_Activites:
			jumptoDate();
			break;
		case R.id.line:
			goback();
			break;

		case R.id.llprofit:
		case R.id.linec:
			try {
				// Shared price: the current unit price, or for user type "1" the lowest spec
				// price, replaced by the flash-sale price when that is above 0. The picture
				// defaults to the first carousel entry's picture part and is passed without the
				// image host prefix.
				String price = String.valueOf(productPrice);
				if ("1".equals(usertype)) {
					float minPrice = 1000000000;
					for (SpecificationsInfo item : listSpecs) {
						if (Float.valueOf(item.getPrice()) < minPrice) {
							minPrice = Float.valueOf(item.getPrice());
						}
					}
					price = "" + minPrice;
				}
				if (mInfo.getTimeLimitBuySpikePrice() != null && StringUtils.isNotBlank(mInfo.getTimeLimitBuySpikePrice()) && Float.valueOf(mInfo.getTimeLimitBuySpikePrice()) > 0) {
					price = mInfo.getTimeLimitBuySpikePrice();
				}
				if (StringUtils.isBlank(specImgUrl)) {
					specImgUrl = str[0];
					if (specImgUrl.contains("|")) {
						specImgUrl = specImgUrl.split("\\|")[0];
					}
				}
				String shareurl = "https://mobile.shop.example/product/info/" + memberID + "/" + productID;
				ShareDialogUtil.shareDialogDate("commodity", productID, mInfo.getShowTitle(), specImgUrl.replace(Const.getIMG_URL(this), ""), shareurl, price, revenueMoney, this);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case R.id.suite_warehouse_ll:
			dialogSuite();
			break;
		}
	}

	/**
	 * Type "1" reopens the pending-order dialog, or the spec picker when nothing has been added.
	 * Any other type adds the chosen color, size and quantity to addlistSpecs after checking stock
	 * and limits, then shows or refreshes the pending-order dialog.
	 */
	private void submit(String type) {
		if (type.equals("1")) {
			if (multidialog != null && addlistSpecs.size() != 0) {
				multidialog.show();
			} else {
				dialogSpec();
			}
		} else {
			if (stock == 0) {
				 ToastUtil.showShort(this,"已无库存");
			} else {
				if (addlistSpecs.size() != 0) {
					// The cap check: with a per-order limit, the quantity being added plus
					// everything already added must not exceed limitNum, so limit 5 with 3 added
					// and 3 more gives 6 and is refused. Without a limit an already-added
					// identical spec is capped by its own stock, and a new spec by the product's
					// total stock against the overall total.
					int totalnum = Integer.parseInt(mTxtNum.getText().toString());
					int buylimitNum = 0;
					for (SpecificationItem item : addlistSpecs) {
						totalnum += item.quantity;
					}
					if (limitNum <= 0) {
						// 已添加过相同规格时，以该规格库存为上限
						for (SpecificationItem item : addlistSpecs) {
							if (item.color.equals(ColorName) && item.freeSize.equals(FreeSize)) {
								buylimitNum = item.stock;
								totalnum = item.quantity + Integer.parseInt(mTxtNum.getText().toString());
								hasequals = true;
								break;
							}
						}
						if (!hasequals) {
							buylimitNum = totalstock;
						}
					} else {
						buylimitNum = limitNum;
					}
					if (totalnum > buylimitNum) {
						ToastUtil.showShort(this, "抱歉，已达到限购数量了哟");
						hasequals = false;
						return;
					}
				}
				mDialog.dismiss();
				int buyNum = Integer.parseInt(mTxtNum.getText().toString().trim());
				String mPrice = "0";
				// The unit price is the current productPrice, or during a running group buy the
				// group price shown on the page.
				if (mInfo.getTimeLeft().equals("0") || Float.valueOf(mInfo.getGroupBuyPrice()) <= 0) {
					mPrice = String.valueOf(productPrice).replace(".00", "");
				} else {
					mPrice = mGroupPrice.getText().toString().trim();
				}
				SpecificationItem sInfo = new SpecificationItem();
				sInfo.quantity = buyNum;
				sInfo.stock = stock;
				sInfo.color = ColorName;
				sInfo.freeSize = FreeSize;
				sInfo.limitNum = limitNum;
				sInfo.price = Float.valueOf(mPrice);

				// 添加 相同颜色和尺码 添加数量 
				if (addlistSpecs.size() != 0) {
					// An identical color and size adds to the existing line's quantity; otherwise
					// a new line is appended.
					for (int i = 0; i < addlistSpecs.size(); i++) {
						String colorName = addlistSpecs.get(i).color;
						String freeSize = addlistSpecs.get(i).freeSize;
						int num = addlistSpecs.get(i).quantity;
						if (colorName.equals(sInfo.color) && freeSize.equals(sInfo.freeSize)) {
							addlistSpecs.get(i).quantity = sInfo.quantity + num;
							addlistSpecs.set(i, addlistSpecs.get(i));
							hasequals = true;
							break;
						}
					}
					if (!hasequals) {
						addlistSpecs.add(sInfo);
					}
				} else {
					addlistSpecs.add(sInfo);
				}
				// Reset so the next submit starts its checks fresh.
				hasequals = false;

				if (multidialog == null) {
					multiSpecification(addlistSpecs);
				} else {
					if (!multidialog.isShowing()) {
						multidialog.show();
					}
					setPrice(addlistSpecs);
				}

			}
		}

	}

	/**
	 * Builds the pending-order dialog: a list of added specs with their total, an add button that
	 * reopens the spec picker while below the limit or total stock, a clear-all button and a
	 * submit button that opens the order screen.
	 */
	private void multiSpecification(final List<SpecificationItem> addlist) {
		multidialog = DailogUtil.CommonDialog(this, R.layout.specifications_dialog);
		multidialog.show();
		Button mDelete = (Button) multidialog.findViewById(R.id.deleteall);// 清除所有
		ListView mLv = (ListView) multidialog.findViewById(R.id.lv_date);
		TextView mAddSpecifications = (TextView) multidialog.findViewById(R.id.add_specifications);// 添加规格
		mTotalPrice = (TextView) multidialog.findViewById(R.id.tv_totalprice);
		Button mSubmit = (Button) multidialog.findViewById(R.id.Btn_Submit);

		// The adapter is created once, bound to addlistSpecs, and later calls only refresh it.
		if (Addadapter != null) {
			Addadapter.notifyDataSetChanged();
		} else {
			Addadapter = new AddSpecificationAdapter(RecommendInfoActivity.this, addlist, mTotalPrice, multidialog, mDialog);
			mLv.setAdapter(Addadapter);
		}
		setPrice(addlist);

		mAddSpecifications.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding more is blocked once the total quantity reaches limitNum, or the total
				// stock when there is no limit.
				int totalnum = 0;
				for (SpecificationItem item : addlistSpecs) {
					totalnum += item.quantity;
				}
				if (limitNum > 0) {
					if (totalnum >= limitNum) {
						ToastUtil.showShort(RecommendInfoActivity.this, "抱歉，已达到限购数量了哟");
						return;
					}
				} else {
					if (totalnum >= totalstock) {
						ToastUtil.showShort(RecommendInfoActivity.this, "抱歉，已达到限购数量了哟");
						return;
					}
				}
				mDialog.show();
				setTxtNum();
				Addadapter.notifyDataSetChanged();
			}
		});
		mDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (addlist.size() > 0) {
					showDialog(2, "您确定要清除吗？", 0);
				}
			}
		});
		mSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (addlistSpecs.size() <= 0) {
					 ToastUtil.showShort(RecommendInfoActivity.this,"请添加规格");
				} else {
					// The order screen gets the product as JSON, type "1", the first picture
					// entry, the shown price text and the added specs, which is why
					// SpecificationItem is Serializable.
					Intent intent = new Intent();
					intent.setClass(RecommendInfoActivity.this, NewOrderActivity.class);
					intent.putExtra("Info", JSON.toJSONString(mInfo));
					intent.putExtra("Type", "1");
					intent.putExtra("Img", str[0]);
					intent.putExtra("Price", mTxtPay.getText().toString().trim());
					intent.putExtra("addlistSpecs", (Serializable) addlistSpecs);
					startActivity(intent);
					multidialog.dismiss();
				}
			}
		});

	}

	/**
	 * Quantity value shared by setTxtNum and the quantity buttons of the spec dialog.
	 */
	private int num = 0;
	/**
	 * Effective per-order cap, the smaller of stock and limitNum; stock 3 and limit 5 give 3.
	 */
	int tempNum = 0;

	/**
	 * Prefills the quantity box with the quantity already added for the current color and size, or
	 * 1 when no added line matches; with nothing added the box is left alone.
	 */
	private void setTxtNum() {
		if (addlistSpecs.size() != 0) {// 显示开始页面数量
			for (SpecificationItem item : addlistSpecs) {
				String colorName = item.color;
				String freeSize = item.freeSize;
				if (colorName.equals(ColorName) && freeSize.equals(FreeSize)) {
					num = item.quantity;
					break;
				}
				num = 1;
			}
			mTxtNum.setText("" + num);
		}
	}

	/**
	 * Refreshes the list and totals price × quantity over the added lines; the float text loses a
	 * trailing ".0", so 2 × 19.5 + 1 × 10 = 49.0 shows "49".
	 */
	private void setPrice(List<SpecificationItem> addlist) {
		Addadapter.notifyDataSetChanged();
		float Totalprice = 0;
		if (addlist.size() > 0) {
			for (SpecificationItem sItem : addlist) {
				Totalprice += sItem.price * sItem.quantity;
			}
		}
		mTotalPrice.setText("共计：" + currencyFuhao + String.valueOf(Totalprice).replaceAll("\\.0$", ""));
	}

	/**
	 * True when the current selection has stock; the spec dialog's confirm button does nothing
	 * while it is false.
	 */
	private boolean isClickFlag = false;

	/**
	 * Bottom sheet for suite products, built once and toggled open or closed on each call: it
	 * shows the chosen suite's price and picture, warehouse tags whose selection reloads the
	 * product, and suite-size tags whose selection reprices the page.
	 */
	private void dialogSuite() {
		if (mSuiteDialog == null) {
			mSuiteDialog = new Dialog(this, R.style.Theme_Light_Dialog);
			mSuiteDialog.setContentView(R.layout.dialog_suite_layout);
			Window window = mSuiteDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			window.setWindowAnimations(R.style.mystyle); // 添加动画
			final ImageView image = (ImageView) mSuiteDialog.findViewById(R.id.iv_pic);
			price = (TextView) mSuiteDialog.findViewById(R.id.price);
			View del_img = mSuiteDialog.findViewById(R.id.del_img);
			View warehouseLl = mSuiteDialog.findViewById(R.id.warehouse_ll);
			// Warehouse tags only appear for products with bonded warehouses open.
			if (mInfo.isIfOpenBondedWarehouse()) {
				warehouseLl.setVisibility(View.VISIBLE);
			} else {
				warehouseLl.setVisibility(View.GONE);
			}
			price.setText(currencyFuhao + productPrice);
			// Uses the chosen suite's own picture when it has one, otherwise the picture part of
			// the first carousel entry.
			if (listSpecs != null && !listSpecs.isEmpty() && !TextUtils.isEmpty(listSpecs.get(clickPosition).getPicUrl())) {
				String suiImgUrl = listSpecs.get(clickPosition).getPicUrl();
				ImageUtil.showPhotoToImageView(this, 200, 200, image, R.drawable.moren, Const.getIMG_URL(this) + suiImgUrl, mCircleTransform);
			} else {
				String suiImgUrl = str[0];
				if (suiImgUrl.contains("|")) {
					suiImgUrl = suiImgUrl.split("\\|")[0];
				}
				ImageUtil.showPhotoToImageView(this, 200, 200, image, R.drawable.moren, Const.getIMG_URL(this) + suiImgUrl, mCircleTransform);
			}
			final TagFlowLayout warehouse_tfl = (TagFlowLayout) mSuiteDialog.findViewById(R.id.warehouse_tfl);
			final TagFlowLayout suite_num_tfl = (TagFlowLayout) mSuiteDialog.findViewById(R.id.suite_num_tfl);
			del_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mSuiteDialog.dismiss();
				}
			});

			warehouse_tfl.setAdapter(mSuiteTagAdapter = new TagAdapter<WarehouseBean>(warehouseBeanList) {

				@Override
				public View getView(FlowLayout parent, int position, WarehouseBean o) {
					TextView itemtTextView = new TextView(RecommendInfoActivity.this);
					itemtTextView.setText(o.getWarehouseName());
					itemtTextView.setBackground(RecommendInfoActivity.this.getResources().getDrawable(R.drawable.tag_bg));
					itemtTextView.setTextColor(RecommendInfoActivity.this.getResources().getColorStateList(R.color.color_radiobutton));
					return itemtTextView;
				}
			});
			// Preselects the current warehouse by looking its bean up in the map and finding that
			// bean in the list.
			mSuiteTagAdapter.setSelectedList(warehouseBeanList.indexOf(warehouseBeanMap.get(selectWarehouseID)));
			warehouse_tfl.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
				@Override
				public void onSelected(Set<Integer> selectPosSet) {
					// Selecting a warehouse reloads the product for it; load's failure handlers
					// restore the previous warehouse.
					for (Integer integer : selectPosSet) {
						tem_selectWarehouseID = warehouseBeanList.get(integer).getWarehouseID();
						load(tem_selectWarehouseID);
					}
				}
			});
			warehouse_tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					// An unchecked tag is also marked selected through the adapter; a checked one
					// is left as it is.
					if (!((TagView) parent.getChildAt(position)).isChecked()) {
						mSuiteTagAdapter.setSelectedList(position);
					}
					return true;
				}
			});
			suite_num_tfl.setAdapter(mSuiteNumTagAdapter = new TagAdapter<SpecificationsInfo>(listSpecs) {
				@Override
				public View getView(FlowLayout parent, int position, SpecificationsInfo o) {
					TextView itemtTextView = new TextView(RecommendInfoActivity.this);
					itemtTextView.setText(o.getSuiteProudctNum() + "件装");
					itemtTextView.setBackground(RecommendInfoActivity.this.getResources().getDrawable(R.drawable.tag_bg));
					itemtTextView.setTextColor(RecommendInfoActivity.this.getResources().getColorStateList(R.color.color_radiobutton));
					return itemtTextView;
				}
			});
			mSuiteNumTagAdapter.setSelectedList(warehouseBeanList.indexOf(warehouseBeanMap.get(selectWarehouseID)));
			suite_num_tfl.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
				@Override
				public void onSelected(Set<Integer> selectPosSet) {
					// Selecting a suite size updates clickPosition, the price and picture in the
					// sheet, the highlight in the suite list and the page's prices and fees.
					for (Integer integer : selectPosSet) {
						clickPosition = integer;
						price.setText(currencyFuhao + listSpecs.get(clickPosition).getPrice());
						String suiImgUrl;
						if (!TextUtils.isEmpty(listSpecs.get(clickPosition).getPicUrl())) {
							suiImgUrl = listSpecs.get(clickPosition).getPicUrl();
						} else {
							suiImgUrl = str[0];
							if (suiImgUrl.contains("|")) {
								suiImgUrl = suiImgUrl.split("\\|")[0];
							}
						}
						ImageUtil.showPhotoToImageView(RecommendInfoActivity.this, 200, 200, image, R.drawable.moren, Const.getIMG_URL(RecommendInfoActivity.this) + suiImgUrl, mCircleTransform);
						suiteadapter.SetClickPosition(clickPosition);
						suiteadapter.notifyDataSetChanged();
						IfDeliveryOrTaxFree(listSpecs.get(integer));
					}
				}
			});
			suite_num_tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					if (!((TagView) parent.getChildAt(position)).isChecked()) {
						mSuiteNumTagAdapter.setSelectedList(position);
					}
					return true;
				}
			});
		}
		if (mSuiteDialog.isShowing()) {
			mSuiteDialog.dismiss();
		} else {
			mSuiteDialog.show();
		}
	}

	/**
	 * Opens the color/size picker, creating its dialog once and rebinding its views and listeners
	 * on every call. Stock starts as the product's total and options come from addData; picking a
	 * value narrows the other dimension and updates stock, price and picture, and on dismiss the
	 * page shows the final price and chosen spec.
	 */
	private void dialogSpec() {
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.Theme_Light_Dialog);
			mDialog.setContentView(R.layout.activity_main);
		}
		mDialog.show();
		gvSize = (GridView) mDialog.findViewById(R.id.gv_size);
		gvColor = (GridView) mDialog.findViewById(R.id.gv_color);
		final LinearLayout warehouseLl = (LinearLayout) mDialog.findViewById(R.id.warehouse_ll);
		final TagFlowLayout gvWarehouse = (TagFlowLayout) mDialog.findViewById(R.id.gv_warehouse);
		if (mInfo.isIfOpenBondedWarehouse()) {
			warehouseLl.setVisibility(View.VISIBLE);
		} else {
			warehouseLl.setVisibility(View.GONE);
		}
		tvSkuName = (TextView) mDialog.findViewById(R.id.tv_sku);
		tvSkuStock = (TextView) mDialog.findViewById(R.id.tv_sku_stock);
		tvSkuPrice = (TextView) mDialog.findViewById(R.id.tv_sku_price);
		tvSkuPrice.setText("价格：" + currencyFuhao + productPrice);
		delimg = (ImageView) mDialog.findViewById(R.id.del_img);
		confirm_Btn = (Button) mDialog.findViewById(R.id.confirm_Btn);
		// For user type "2" the confirm button is hidden, so specs cannot be added from this
		// dialog.
		if ("2".equals(Pref.getString(this, "USERTYPE", "0"))) {
			confirm_Btn.setVisibility(View.GONE);
		}
		dialog_tv_yishou = (TextView) mDialog.findViewById(R.id.tv_sku_yishou);
		iv_pic = (ImageView) mDialog.findViewById(R.id.iv_pic);

		mTxtNum = (TextView) mDialog.findViewById(R.id.buy_request_edit_Num);
		mTxtlimitNum_txt = (TextView) mDialog.findViewById(R.id.limitNum_txt);
		mImgAddNum = (LinearLayout) mDialog.findViewById(R.id.buy_request_Img_AddNum);
		// getTotalNum must be an integer string; both the working stock and the total cap start
		// from it.
		stock = Integer.valueOf(mInfo.getTotalNum());// 库存
		setClickFlag(stock);
		totalstock = Integer.valueOf(mInfo.getTotalNum());// 最大库存
		// 选择限制数量和库存最小值
		tempNum = stock < limitNum ? stock : limitNum;
		// The limit note is shown only when a per-order limit exists.
		if (limitNum > 0) {
			mTxtlimitNum_txt.setText("(单笔限购数量:" + tempNum + ")");
		} else {
			mTxtlimitNum_txt.setText("");
		}

		gvWarehouse.setAdapter(mTagAdapter = new TagAdapter<WarehouseBean>(warehouseBeanList) {
			@Override
			public View getView(FlowLayout parent, int position, WarehouseBean whb) {
				TextView itemtTextView = new TextView(RecommendInfoActivity.this);
				itemtTextView.setText(whb.getWarehouseName());
				itemtTextView.setBackground(RecommendInfoActivity.this.getResources().getDrawable(R.drawable.tag_bg));
				itemtTextView.setTextColor(RecommendInfoActivity.this.getResources().getColorStateList(R.color.color_radiobutton));
				return itemtTextView;
			}
		});
		// Preselects the tag of the current warehouse.
		mTagAdapter.setSelectedList(warehouseBeanList.indexOf(warehouseBeanMap.get(selectWarehouseID)));
		gvWarehouse.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				for (Integer integer : selectPosSet) {
					tem_selectWarehouseID = warehouseBeanList.get(integer).getWarehouseID();
					load(tem_selectWarehouseID);
				}
			}
		});
		gvWarehouse.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if (!((TagView) parent.getChildAt(position)).isChecked()) {
					mTagAdapter.setSelectedList(position);
				}
				return true;
			}
		});
		// 数量添加按钮
		mImgAddNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both dimensions must be chosen before the quantity can grow. With a limit, this
				// quantity plus all added lines must be below tempNum before one is added: tempNum
				// 3, box 1 and 1 added gives 2, so the box becomes 2. Without a limit the box
				// stops at the current stock.
				if (StringUtils.isBlank(ColorName)) {
					 ToastUtil.showShort(RecommendInfoActivity.this,"请选择颜色");
				} else if (StringUtils.isBlank(FreeSize)) {
					 ToastUtil.showShort(RecommendInfoActivity.this,"请选择尺寸");
				} else {
					num = Integer.parseInt(mTxtNum.getText().toString());
					tempNum = stock < limitNum ? stock : limitNum;
					// 选择限制数量和库存最小值
					if (limitNum > 0) {
						int totalNum = num;
						if (addlistSpecs.size() != 0) {
							for (SpecificationItem item : addlistSpecs) {
								totalNum += item.quantity;
							}
						}
						if (totalNum < tempNum) {
							int newNum = num + 1;
							mTxtNum.setText("" + newNum);
						} else {
							ToastUtil.showShort(RecommendInfoActivity.this, "抱歉，已达到限购数量了哟");
						}
					} else if (num >= stock) {
						 ToastUtil.showShort(RecommendInfoActivity.this,"抱歉，数量超出范围");
					} else {
						int newNum = num + 1;
						mTxtNum.setText("" + newNum);
					}
				}
			}
		});
		mImgReduceNum = (LinearLayout) mDialog.findViewById(R.id.buy_request_Img_ReduceNum);// 购买数量之减号
		mImgReduceNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				num = Integer.parseInt(mTxtNum.getText().toString());
				// The quantity never drops below 1.
				if (num > 1) {
					int newNum = num - 1;
					mTxtNum.setText("" + newNum);
				} else {
					ToastUtil.showShort(RecommendInfoActivity.this,"亲，不能再减了！");
				}
			}
		});
		mTxtFirstDimensionName = (TextView) mDialog.findViewById(R.id.firstname);
		mTxtSecondDimensionName = (TextView) mDialog.findViewById(R.id.secondtname);
		// Dimension labels come from the product and fall back to 颜色 and 尺寸.
		mColor = mInfo.getFirstDimensionName();
		if (mColor == null) {
			mColor = "颜色";
		}
		mSize = mInfo.getSecondDimensionName();
		if (mSize == null) {
			mSize = "尺寸";
		}
		tvSkuName.setText("请选择" + mColor + "," + mSize);// 请选择"维度一"，"维度二"
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle); // 添加动画

		mTxtFirstDimensionName.setText(mInfo.getFirstDimensionName());
		mTxtSecondDimensionName.setText(mInfo.getSecondDimensionName());
		if (mInfo.getSaledNum() == null) {
			dialog_tv_yishou.setText("已售0个");
		} else {
			dialog_tv_yishou.setText("已售" + mInfo.getSaledNum() + "个");
		}
		// The spec picture defaults to the picture part of the first carousel entry.
		if (StringUtils.isBlank(specImgUrl)) {
			specImgUrl = str[0];
			if (specImgUrl.contains("|")) {
				specImgUrl = specImgUrl.split("\\|")[0];
			}
		}
		Picasso.with(RecommendInfoActivity.this).load(Const.getIMG_URL(this) + specImgUrl).placeholder(R.drawable.moren).resize(300, 300).centerInside()
				.transform(mCircleTransform).into(iv_pic);// 图片
		iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Rebuilds the option lists, keeping the current ColorName and FreeSize marked.
		addData();
		tvSkuStock.setText("库存：" + mInfo.getNum());// 库存
		skuColorAdapter = new SkuAdapter(mColorList, RecommendInfoActivity.this);
		gvColor.setAdapter(skuColorAdapter);// 适配颜色
		skuColorAdapter.setItemClickListener(new SkuAdapter.onItemClickListener() {
			@Override
			public void onItemClick(Bean bean, int posi) {
				// 颜色
				color = bean.getName();
				// State "0" means the tapped color was chosen, so it is deselected; "1" selects
				// it. Any other state matches neither case and the tap does nothing.
				switch (Integer.parseInt(bean.getStates())) {
				case 0:
					ColorName = "";
					mSizeList = DataUtil.clearAdapterStates(mSizeList);
					skuSizeAdapter.notifyDataSetChanged();
					mColorList = DataUtil.clearAdapterStates(mColorList);
					skuColorAdapter.notifyDataSetChanged();
					color = "";
					if (!TextUtils.isEmpty(specImgUrl) && specImgUrl.contains("|")) {
						specImgUrl = specImgUrl.split("\\|")[0];
					}
					Picasso.with(RecommendInfoActivity.this).load(Const.getIMG_URL(RecommendInfoActivity.this) + specImgUrl).placeholder(R.drawable.moren).resize(300, 300)
							.centerInside().transform(mCircleTransform).into(iv_pic);
					// After deselecting, a chosen size limits the colors to those offered with it,
					// the stock becomes that size's total and the size stays marked; with no size
					// the whole product's stock applies.
					if (!TextUtils.isEmpty(size)) {
						stock = DataUtil.getSizeAllStock(listSpecs, size);
						setClickFlag(stock);
						tvSkuStock.setText("库存：" + stock);
						mColor = mInfo.getFirstDimensionName();
						if (mColor == null) {
							mColor = "颜色";
						}
						tvSkuName.setText("请选择" + mColor);
						List<String> list = DataUtil.getColorListBySize(listSpecs, size);
						if (list != null && list.size() > 0) {
							mColorList = DataUtil.setSizeOrColorListStates(mColorList, list, color);
							skuColorAdapter.notifyDataSetChanged();
						}
						// 将之前选过的状态全部还原可选
						mSizeList = DataUtil.setAdapterStates(mSizeList, size);
						skuSizeAdapter.notifyDataSetChanged();
					} else {
						// 获取库存总量
						stock = DataUtil.getAllStock(listSpecs);
						setClickFlag(stock);
						tvSkuStock.setText("库存：" + stock);
						mColor = mInfo.getFirstDimensionName();
						if (mColor == null) {
							mColor = "颜色";
						}
						mSize = mInfo.getSecondDimensionName();
						if (mSize == null) {
							mSize = "尺寸";
						}
						tvSkuName.setText("请选择" + mColor + "," + mSize);
					}
					break;
				case 1:
					// Selecting a color prefills the quantity and marks it chosen. With a size
					// already chosen the pair's stock, picture and price are used, the price being
					// the pair's own or the group price during a running group buy; otherwise the
					// stock is the color's total and the sizes are narrowed to those offered with
					// it.
					ColorName = color;
					setTxtNum();
					mColorList = DataUtil.updateAdapterStates(mColorList, "0", posi);
					skuColorAdapter.notifyDataSetChanged();
					List<String> list = DataUtil.getSizeListByColor(listSpecs, color);
					if (!TextUtils.isEmpty(size)) {
						// 选了尺寸后
						SpecStockAndPicUrlTempInfo beanTempInfo = DataUtil.getStockByColorAndSize(listSpecs, color, size);
						stock = beanTempInfo.getStock();
						setClickFlag(stock);

						// 选择限制数量和库存最小值
						tempNum = stock < limitNum ? stock : limitNum;
						if (limitNum > 0) {
							mTxtlimitNum_txt.setText("(单笔限购数量:" + tempNum + ")");
						}

						// 進入各個排列組合的商品圖片頁面
						if (StringUtils.isNotBlank(beanTempInfo.getPicUrl())) {
							specImgUrl = beanTempInfo.getPicUrl();
						} else {
							specImgUrl = str[0];
							if (specImgUrl.contains("|")) {
								specImgUrl = specImgUrl.split("\\|")[0];
							}
						}
						Picasso.with(RecommendInfoActivity.this).load(Const.getIMG_URL(RecommendInfoActivity.this) + specImgUrl).placeholder(R.drawable.moren).resize(300, 300)
								.centerInside().transform(mCircleTransform).into(iv_pic);

						tvSkuName.setText("规格:" + color + " " + size);
						tvSkuStock.setText("库存：" + stock);// 库存
						if (mInfo.getTimeLeft().equals("0") || Float.valueOf(mInfo.getGroupBuyPrice()) <= 0) {
							// 每个规格有个价格，直接获取
							productPrice = beanTempInfo.getPrice();
						} else {
							productPrice = mInfo.getGroupBuyPrice();
						}
						tvSkuPrice.setText("价格：" + currencyFuhao + productPrice);

						if (list != null && list.size() > 0) {
							mSizeList = DataUtil.setSizeOrColorListStates(mSizeList, list, size);
							skuSizeAdapter.notifyDataSetChanged();
						}
					} else {
						stock = DataUtil.getColorAllStock(listSpecs, color);
						setClickFlag(stock);
						tvSkuStock.setText("库存：" + stock);
						mSize = mInfo.getSecondDimensionName();
						if (mSize == null) {
							mSize = "尺寸";
						}
						tvSkuName.setText("请选择" + mSize);
						if (list != null && list.size() > 0) {
							mSizeList = DataUtil.setSizeOrColorListStates(mSizeList, list, "");
							skuSizeAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
			}
		});

		// 适配尺寸
		skuSizeAdapter = new SkuAdapter(mSizeList, RecommendInfoActivity.this);
		gvSize.setAdapter(skuSizeAdapter);
		skuSizeAdapter.setItemClickListener(new SkuAdapter.onItemClickListener() {
			@Override
			public void onItemClick(Bean bean, int posi) {
				size = bean.getName();
				// Mirror of the color handler with the dimensions swapped: "0" deselects the size,
				// "1" selects it.
				switch (Integer.parseInt(bean.getStates())) {
				case 0:
					FreeSize = "";
					mSizeList = DataUtil.clearAdapterStates(mSizeList);
					skuSizeAdapter.notifyDataSetChanged();
					mColorList = DataUtil.clearAdapterStates(mColorList);
					skuColorAdapter.notifyDataSetChanged();
					size = "";
					if (!TextUtils.isEmpty(color)) {
						stock = DataUtil.getColorAllStock(listSpecs, color);
						setClickFlag(stock);
						tvSkuStock.setText("库存：" + stock);
						mSize = mInfo.getSecondDimensionName();
						if (mSize == null) {
							mSize = "尺寸";
						}
						tvSkuName.setText("请选择" + mSize);
						List<String> list = DataUtil.getSizeListByColor(listSpecs, color);
						if (list != null && list.size() > 0) {
							mSizeList = DataUtil.setSizeOrColorListStates(mSizeList, list, size);
							skuSizeAdapter.notifyDataSetChanged();
						}
						// 将之前选过的状态全部还原可选 
						mColorList = DataUtil.setAdapterStates(mColorList, color);
						skuColorAdapter.notifyDataSetChanged();
					} else {
						stock = DataUtil.getAllStock(listSpecs);
						setClickFlag(stock);
						tvSkuStock.setText("库存：" + stock);
						mColor = mInfo.getFirstDimensionName();
						if (mColor == null) {
							mColor = "颜色";
						}
						mSize = mInfo.getSecondDimensionName();
						if (mSize == null) {
							mSize = "尺寸";
						}
						tvSkuName.setText("请选择" + mColor + "," + mSize);
					}
					break;
				case 1:
					// Selecting a size: with a color chosen the pair's stock, picture and price
					// apply; otherwise the size's total stock applies and the colors are narrowed
					// to those offered with it.
					FreeSize = size;
					setTxtNum();
					mSizeList = DataUtil.updateAdapterStates(mSizeList, "0", posi);
					skuSizeAdapter.notifyDataSetChanged();
					List<String> list = DataUtil.getColorListBySize(listSpecs, size);
					if (!TextUtils.isEmpty(color)) {
						// 选了颜色后
						SpecStockAndPicUrlTempInfo beanTempInfo = DataUtil.getStockByColorAndSize(listSpecs, color, size);
						stock = beanTempInfo.getStock();
						setClickFlag(stock);
						// 选择限制数量和库存最小值
						tempNum = stock < limitNum ? stock : limitNum;
						if (limitNum > 0) {
							mTxtlimitNum_txt.setText("(单笔限购数量:" + tempNum + ")");
						}

						// 進入各個排列組合的商品圖片頁面
						if (StringUtils.isNotBlank(beanTempInfo.getPicUrl())) {
							specImgUrl = beanTempInfo.getPicUrl();
						} else {
							specImgUrl = str[0];
							if (specImgUrl.contains("|")) {
								specImgUrl = specImgUrl.split("\\|")[0];
							}
						}
						Picasso.with(RecommendInfoActivity.this).load(Const.getIMG_URL(RecommendInfoActivity.this) + specImgUrl).placeholder(R.drawable.moren).resize(300, 300)
								.centerInside().transform(mCircleTransform).into(iv_pic);

						tvSkuName.setText("规格:" + color + " " + size);
						tvSkuStock.setText("库存：" + stock);// 库存
						if (mInfo.getTimeLeft().equals("0") || Float.valueOf(mInfo.getGroupBuyPrice()) <= 0) {
							// 每个规格有个价格，直接获取
							productPrice = beanTempInfo.getPrice();
						} else {
							productPrice = mInfo.getGroupBuyPrice();
						}
						tvSkuPrice.setText("价格：" + currencyFuhao + productPrice);

						// 选择颜色
						if (list != null && list.size() > 0) {
							mColorList = DataUtil.setSizeOrColorListStates(mColorList, list, color);
							skuColorAdapter.notifyDataSetChanged();
						}
					} else {
						stock = DataUtil.getSizeAllStock(listSpecs, size);
						setClickFlag(stock);
						tvSkuStock.setText("库存：" + stock);
						mColor = mInfo.getFirstDimensionName();
						if (mColor == null) {
							mColor = "颜色";
						}
						tvSkuName.setText("请选择" + mColor);
						if (list != null && list.size() > 0) {
							mColorList = DataUtil.setSizeOrColorListStates(mColorList, list, "");
							skuColorAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
			}
		});

		// Closing the picker writes the chosen price to the page: pay price (bracketed for points
		// products), fee rows and final price when fees are set separately, the struck base price
		// when productPrice exceeds the profit, and the chosen spec, or "查看规格" when either
		// dimension is empty.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				float paintPrice = Float.valueOf(productPrice) - Float.valueOf(revenueMoney);
				if ("true".equals(mInfo.getIfCanPurchaseByMemberPoints())) {
					// 商品是否支持积分支付
					mTxtPay.setText("（销售价 " + productPrice.replace(".00", "") + "）");
				} else {
					mTxtPay.setText(currencyFuhao + productPrice.replace(".00", ""));
				}
				if ("true".equals(mInfo.getIfSetTransferAndTaxFeeSeparately())) {
					mLL_ifSetTransferAndTaxFeeSeparately.setVisibility(View.VISIBLE);
					mTxtYunfei.setText("运费 " + currencyFuhao + df.format(Double.valueOf(mInfo.getTransferFee())).replace(".00", ""));
					mTxtGuanshui.setText("关税 " + currencyFuhao + df.format(Double.valueOf(mInfo.getTaxFee())).replace(".00", ""));
					if (!mInfo.getTimeLeft().equals("0") && Float.valueOf(mInfo.getGroupBuyPrice()) > 0) {
						// 团购价
						mTxtPrice.setText("到手价 " + currencyFuhao + df.format(Double.valueOf(mInfo.getGroupBuyPrice()) + Double.valueOf(mInfo.getTransferFee()) + Double.valueOf(mInfo.getTaxFee()))
								.replace(".00", ""));
					} else {
						mTxtPrice.setText("到手价 " + currencyFuhao + df.format(Double.valueOf(productPrice) + Double.valueOf(mInfo.getTransferFee()) + Double.valueOf(mInfo.getTaxFee())).replace(".00", ""));
					}
				}
				if (paintPrice > 0.0f) {
					mTxtSalesPrices.setText(currencyFuhao + String.valueOf(paintPrice).replaceAll("\\.0$", ""));
					// 中间加横线 
					mTxtSalesPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				}

				if (ColorName.equals("") || FreeSize.equals("")) {
					mTxtShoppingSpec.setText("查看规格");
				} else {
					mTxtShoppingSpec.setText("已选择   " + ColorName + "  " + FreeSize);
				}
				
			}
		});
		delimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		confirm_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Adding needs stock (isClickFlag), then a color and a size, checked in that
				// order; submit("2") does the limit checks.
				if (isClickFlag) {
					if (ColorName.equals("")) {
						 ToastUtil.showShort(RecommendInfoActivity.this,"请选择颜色");
					} else if (FreeSize.equals("")) {
						 ToastUtil.showShort(RecommendInfoActivity.this,"请选择尺寸");
					} else {
						submit("2");
					}
				}
			}
		});

	}

	/**
	 * Enables the confirm button when stock is above 0 and greys it otherwise; isClickFlag keeps
	 * the result for the button's listener.
	 */
	private void setClickFlag(int stok) {
		if (stok <= 0) {
			isClickFlag = false;
			confirm_Btn.setBackgroundColor(0xFFDDDDDD);
		} else {
			isClickFlag = true;
			confirm_Btn.setBackgroundColor(0xFFFF5001);
		}
	}

	// 跳转到活动页面
	private void jumptoDate() {
		// A distributor (user type "1") with no profit on this product is asked to confirm before
		// the product is added to a category; everyone else goes straight on.
		if ("1".equals(usertype) && Float.valueOf(revenueMoney) <= 0) {
			showDialog(3, "可收益为0哦！您确定要将此商品添加至分类吗？", 0);
		} else {
			addToActivity();
		}
	}

	/**
	 * Opens the category screen with the product id.
	 */
	private void addToActivity() {
		Intent intent = new Intent();
		intent.setClass(this, HasJoinActivity.class);
		intent.putExtra("productID", productID);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The share dialog is dismissed whenever the screen comes back to the front.
		ShareDialogUtil.dimissshareDialog();
	}

	/**
	 * Confirmation dialog: type 2 clears all added specs, resets the total and closes the
	 * pending-order dialog; any other type adds the product to a category. Cancel and outside taps
	 * only close it.
	 */
	private void showDialog(final int showtype, String sysMsg, int datetype) {

		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
		Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		TextView nickName = (TextView) dialog.findViewById(R.id.dialog_content);
		nickName.setText("温馨提示");
		Cancel.setText("取消");
		Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");
		
		dialog.setCanceledOnTouchOutside(true); // 设置点击Diglog外部任意区域关闭Dialog 
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});

		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (2 == showtype) { // 清除所有
					addlistSpecs.clear();
					setPrice(addlistSpecs);
					multidialog.dismiss();
				} else {
					addToActivity();
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * One line of the pending order; Serializable because the list goes to the order screen as an
	 * intent extra.
	 */
	public static class SpecificationItem implements Serializable {
		public Float price;
		public String color;
		public String freeSize;
		public Integer quantity;
		public Integer stock;
		public Integer limitNum;
	}

	/**
	 * One carousel page's data: picture, optional video, index as a string, and a flag that every
	 * caller here sets to "0".
	 */
	public static class UrlItem implements Serializable {
		public String img;
		public String videoUrl;
		public String positon;
		public String flag;
	}

}

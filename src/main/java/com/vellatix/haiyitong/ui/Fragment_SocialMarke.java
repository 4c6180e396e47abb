/*
 * Shows a marketing home screen: a banner carousel and a header of entry tiles sit above a
 * waterfall list of the member's product-marketing history, which supports pull-to-refresh and
 * paged loading. onCreateView finds the header views, requests the banners, checks the network and
 * loads the first history page. Every HTTP response comes back through onHttpSuccess, which picks
 * a branch by exact URL and passes the parsed lists to the matching paint method. When the stored
 * user type is "1", the header shows seller sections, and each resume requests statistics,
 * supplier history and top-sold products. Static flags let other screens ask for a reload on the
 * next resume.
 */
package com.vellatix.haiyitong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.adapter.MyCycleAdapter;
import com.vellatix.haiyitong.adapter.STGVAdapter;
import com.vellatix.haiyitong.entity.BannerEntity;
import com.vellatix.haiyitong.entity.MarketProductInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.redpacket.CashRedPacketActivity;
import com.vellatix.haiyitong.redpacket.RecordRedPacketActivity;
import com.vellatix.haiyitong.ui.mine.MySupplierActivity;
import com.vellatix.haiyitong.ui.mito.PersonalityTagsActivity;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoHtmlActivity;
import com.vellatix.haiyitong.util.AutoInsertLab;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.InternetUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.STGVImageView;
import com.vellatix.haiyitong.view.UPMarqueeView;
import com.vellatix.haiyitong.view.mGridView;
import com.vellatix.haiyitong.view.mListView;
import com.huewu.pla.lib.WaterFallListView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SocialMarke extends BaseFragment implements OnClickListener, WaterFallListView.IXListViewListener {

	/**
	 * Header tiles found in initView. Clicks on the tiles registered in initEvent are routed
	 * through onClick by view id.
	 */
	private LinearLayout mll_supplier_marketing, mLLgraphic_text, mLLlive_broadcast, mLLo2o_advertising, mLLmall_home,
			mLLsignature_buildgroup, mLLsingle_keyshare,mLLredpackets_marketing, mLLsellermarketing, mLLmore,mLLPromore,
			mLLpartnerhistory, mllMicromall, mllRecommend, mLLsellingpro,mLLsupplierhistory;
	private LinearLayout mLLtwocode_download, mLLUpview;
	private ImageView mPartnermanagement, mUserstojoin, mInvitingpartners, mNewpartners, mRedpacketspartners,
			mInvitationcode;
	private ImageView mNohisDate;
	private TextView mTV_nodata;
	private WaterFallListView mSGV;
	private View view;
	private View viewHeader;
	private UPMarqueeView upview;

	/**
	 * adapter drives the main waterfall list. madapter1 and madapter2 drive the two columns of
	 * supplier history. All three are created once and then refreshed through update.
	 */
	private MyAdapter adapter,madapter1,madapter2;
	/**
	 * Adapters for the two top-sold columns: the first product goes in the left column and the
	 * rest go in the right.
	 */
	private STGVAdapter sadapter1,sadapter2;
	/**
	 * flagLoad is only written by setFlagLoad. isFristLoad is true from onCreateView until the end
	 * of the first onResume, so a refresh request made before the first resume does not re-run
	 * initData.
	 */
	@SuppressWarnings("unused")
	private boolean flagLoad, isFristLoad = true;// 加载数据标识

	private String MemberID, UserType;// 会员
	private TextView mTV_home_name;

	private Timer mTimer;
	private Handler mHandler = new Handler();
	private mListView mXLV1, mXLV2, mProLV1, mProLV2;
	ViewGroup.LayoutParams para;
	private String sharecontent, title, url;// 分享内容
	private int screenWidth;
	private MyCommenAdapter titleadapter;// 分享
	private Dialog mShareDialog;// 分享中
	/**
	 * Static, so these flags are shared by every instance. setRefresh and setResumeLoad set them,
	 * and onResume reads and clears them.
	 */
	private static boolean isRefreshFlag01 = false;
	private static boolean isResumeFlag = false;
	protected Dialog loaddlg;
	private Dialog sDialog;
	/**
	 * Replaced by each banner response. Its size controls whether the timer starts and whether
	 * handler ticks move the pager.
	 */
	protected List<BannerEntity> listBanner = new ArrayList<BannerEntity>();
	/**
	 * One full image URL per banner: the image base from Const plus the banner path. With more
	 * than one banner, the pager holds length + 2 pages.
	 */
	private String[] bannerUrls;
	private FrameLayout bannerFrameLayout;
	private ViewPager mViewPager;
	private LinearLayout mLinImgPoints;
	private ImageView[] dotViews;
	private List<ImageView> mImageList = new ArrayList<ImageView>();
	/**
	 * dotPosition is a 0-based index into dotViews. prePosition is the dot highlighted last.
	 * currentPosition is a pager page where real banners sit at 1..n, so it starts on the first
	 * real banner.
	 */
	private int dotPosition = 0;
	protected int prePosition = 0;
	protected int currentPosition = 1;
	/**
	 * Milliseconds between automatic banner moves, and also the delay before the first move.
	 */
	private int scrollTime= 7000;
	/**
	 * Page number of the history list. load resets it to 1, loadMore increments it, and an empty
	 * load-more response moves it back by one.
	 */
	private int loadmorePage = 1;
	/**
	 * Hold the last parsed response of each request: supplier history, top-sold, the main history
	 * list, the latest extra page, and the statistics.
	 */
	private List<MarketProductInfo> fourlist = new ArrayList<MarketProductInfo>();
	private List<MarketProductInfo> twolist = new ArrayList<MarketProductInfo>();
	private List<MarketProductInfo> list = new ArrayList<MarketProductInfo>();
	private List<MarketProductInfo> listmore = new ArrayList<MarketProductInfo>();
	private List<MarketProductInfo> listhis = new ArrayList<MarketProductInfo>();
	/**
	 * Marquee rows built by setView. It is cleared on each call, so the marquee never keeps rows
	 * from an earlier response.
	 */
	private List<View> views = new ArrayList<View>();
	
	/**
	 * initView must run first because initData and initEvent use the views it finds. initData
	 * starts the first history load through the network check, so isResumeFlag is cleared here to
	 * keep the first onResume from sending a second load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_socialmarket, null);
		initView(view);
		isResumeFlag = false;
		isFristLoad = true;
		loadBanner();
		initData();
		initEvent();
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initNetDate() {
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Ignores ticks while there are no banners. Otherwise it advances the position on each
		// timer tick and moves the pager there, without animation.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (listBanner.size() != 0) {
				currentPosition++;
				// Wraps past the last real banner to the first, skipping the padding page. With 3
				// banners: 3 goes to 4, 4 is greater than 3, so it becomes 1.
				if (currentPosition > bannerUrls.length)
					currentPosition = 1;
				mViewPager.setCurrentItem(currentPosition, false);
			}
		};
	};

	/**
	 * The main adapter starts on the shared list field, which may be empty. Member id and user
	 * type come from preferences and are used by every request and by several click branches. Type
	 * "1" shows the seller sections and hides supplier marketing and red packets; any other type,
	 * including null, does the opposite.
	 */
	private void initData() {
		adapter = new MyAdapter(1,getActivity(),list);
		mSGV.setAdapter(adapter);
		MemberID = Pref.getString(getActivity(), "MEMBERID", null);// 会员信息
		UserType = Pref.getString(getActivity(), "USERTYPE", null);
		isNetworkAvailable();
		if("1".equals(UserType)){
			mTV_home_name.setText("我的商城");
			mLLredpackets_marketing.setVisibility(View.GONE);
			mLLsellingpro.setVisibility(View.VISIBLE);
			mLLUpview.setVisibility(View.VISIBLE);
			mTV_nodata.setVisibility(View.VISIBLE);
			mLLsellermarketing.setVisibility(View.VISIBLE);
			mll_supplier_marketing.setVisibility(View.GONE);
			mLLpartnerhistory.setVisibility(View.VISIBLE);
			mLLmore.setVisibility(View.VISIBLE);
		}else{
			mTV_home_name.setText("商城主页");
			mLLredpackets_marketing.setVisibility(View.VISIBLE);
			mLLsellingpro.setVisibility(View.GONE);
			mLLUpview.setVisibility(View.GONE);
			mTV_nodata.setVisibility(View.GONE);
			mLLsellermarketing.setVisibility(View.GONE);
			mll_supplier_marketing.setVisibility(View.VISIBLE);
			mLLpartnerhistory.setVisibility(View.GONE);
			mLLmore.setVisibility(View.GONE);
		}
	}
	
	/**
	 * While offline, this shows a dialog the back key cannot dismiss. Cancel ends the whole app
	 * process. Retry calls this method again, which shows a new dialog if the device is still
	 * offline. Once online, it loads the first history page.
	 */
	private void isNetworkAvailable(){
		if (!InternetUtil.isNetworkAvailable(getActivity())) {
			AlertDialog.Builder builder = DailogUtil.getDialog(getActivity(), R.string.InternetError);
			builder.setCancelable(false);// 返回键不能取消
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
					isNetworkAvailable();// 重试
				}
			});
			builder.create().show();
		} else {
			load();
		}
	}
	
	/**
	 * Each tile, and each supplier-marketing image, uses this fragment as its click listener. The
	 * list also reports refresh and load-more gestures to this fragment.
	 */
	private void initEvent() {
		mllMicromall.setOnClickListener(this);
		mllRecommend.setOnClickListener(this);
		mLLgraphic_text.setOnClickListener(this);
		mLLlive_broadcast.setOnClickListener(this);
		mLLo2o_advertising.setOnClickListener(this);
		mLLmall_home.setOnClickListener(this);
		mLLsignature_buildgroup.setOnClickListener(this);
		mLLsingle_keyshare.setOnClickListener(this);
		mLLtwocode_download.setOnClickListener(this);
		mLLredpackets_marketing.setOnClickListener(this);

		mPartnermanagement.setOnClickListener(this);
		mUserstojoin.setOnClickListener(this);
		mInvitingpartners.setOnClickListener(this);
		mNewpartners.setOnClickListener(this);
		mRedpacketspartners.setOnClickListener(this);
		mInvitationcode.setOnClickListener(this);

		mSGV.setXListViewListener(this);
		mLLmore.setOnClickListener(this);
		mLLPromore.setOnClickListener(this);
	}

	/**
	 * The header is inflated on its own and added to the waterfall list last, after all lookups,
	 * so the banner and tiles scroll with the list. The screen width is kept for sizing the banner
	 * frame in initBannerData.
	 */
	private void initView(View view) {
		mSGV = (WaterFallListView) view.findViewById(R.id.shopping_XLV);
		mSGV.setPullLoadEnable(true);
		viewHeader = View.inflate(getActivity(), R.layout.socialmarke, null);
		
		mLLsupplierhistory = (LinearLayout) viewHeader.findViewById(R.id.thesupplier_history);
		mLLsellermarketing = (LinearLayout) viewHeader.findViewById(R.id.ll_sellermarketing);
		mXLV1 = (mListView) viewHeader.findViewById(R.id.mXLV1);
		mXLV2 = (mListView) viewHeader.findViewById(R.id.mXLV2);
		mLLmore = (LinearLayout) viewHeader.findViewById(R.id.ll_more);
		mLLpartnerhistory = (LinearLayout) viewHeader.findViewById(R.id.ll_partner_history);

		mLLsellingpro = (LinearLayout) viewHeader.findViewById(R.id.thesupplier_sellingpro);
		mProLV1 = (mListView) viewHeader.findViewById(R.id.mXLV_Pro1);
		mProLV2 = (mListView) viewHeader.findViewById(R.id.mXLV_Pro2);
		mLLPromore = (LinearLayout) viewHeader.findViewById(R.id.ll_promore);
		mLLUpview = (LinearLayout) viewHeader.findViewById(R.id.rl_upview);
		upview = (UPMarqueeView) viewHeader.findViewById(R.id.upview);
		
		mNohisDate = (ImageView) viewHeader.findViewById(R.id.nohis_date);
		mllMicromall = (LinearLayout) viewHeader.findViewById(R.id.ll_micromall);
		mllRecommend = (LinearLayout) viewHeader.findViewById(R.id.ll_recommend);

		bannerFrameLayout = (FrameLayout) viewHeader.findViewById(R.id.fragmelayout_banner);
		mViewPager = (ViewPager) viewHeader.findViewById(R.id.viewpager);
		mLinImgPoints = (LinearLayout) viewHeader.findViewById(R.id.img_points);
		
		mLLgraphic_text = (LinearLayout) viewHeader.findViewById(R.id.graphic_text);// 图文营销
		mLLlive_broadcast = (LinearLayout) viewHeader.findViewById(R.id.live_broadcast);// 微店
		mLLo2o_advertising = (LinearLayout) viewHeader.findViewById(R.id.o2o_advertising);// 海本管家
		mLLmall_home = (LinearLayout) viewHeader.findViewById(R.id.mall_home);// 我的店铺
		mTV_home_name=(TextView)viewHeader.findViewById(R.id.tv_home_name);
		mLLsignature_buildgroup = (LinearLayout) viewHeader.findViewById(R.id.signature_buildgroup);

		mLLsingle_keyshare = (LinearLayout) viewHeader.findViewById(R.id.single_keyshare);// 一键分享
		mLLtwocode_download = (LinearLayout) viewHeader.findViewById(R.id.twocode_download);// 二维码
		mLLredpackets_marketing = (LinearLayout) viewHeader.findViewById(R.id.redpackets_marketing); // 红包营销
		
		mTV_nodata=(TextView)viewHeader.findViewById(R.id.tv_nodata); 
		// 供应商营销
		mll_supplier_marketing = (LinearLayout) viewHeader.findViewById(R.id.ll_supplier_marketing);
		mPartnermanagement = (ImageView) viewHeader.findViewById(R.id.iv_partnermanagement);
		mUserstojoin = (ImageView) viewHeader.findViewById(R.id.iv_userstojoin);
		mInvitingpartners = (ImageView) viewHeader.findViewById(R.id.iv_invitingpartners);
		mNewpartners = (ImageView) viewHeader.findViewById(R.id.iv_newpartners);
		mRedpacketspartners = (ImageView) viewHeader.findViewById(R.id.iv_redpacketspartners);
		mInvitationcode = (ImageView) viewHeader.findViewById(R.id.iv_invitationcode);

		screenWidth = AutoInsertLab.getScreenWidth(getActivity());
		mSGV.addHeaderView(viewHeader);
	}


	/**
	 * The result arrives in the supplier-history branch of onHttpSuccess and is drawn by
	 * fourpaint.
	 */
	private void loadSellerthefourHisPro(){//获取供应产品营销历史--四条
		HttpService.GetSupplierGoodsMarketingRecord(null, MemberID, this, true, "");
	}
	
	/**
	 * The result arrives in the top-sold branch of onHttpSuccess and is drawn by twopaint.
	 */
	private void getTopSaledProductList(){
		HttpService.GetHotSaleGoods(null, MemberID, this, true, "");
	}
	
	/**
	 * The result arrives in the statistics branch of onHttpSuccess, or in onHttpFail, and both
	 * paths draw with setView.
	 */
	private void getMemberMarketStatistics(){//获取会员在商品营销历史统计(自购、分享)
		HttpService.GetSalerGoodsMarketingRecord(null, MemberID, this, true, "");
	}

	/**
	 * Builds one marquee row per pair of records: the left half comes from index i and the right
	 * half from i+1. With 5 records, rows start at 0, 2 and 4, and the last row hides its second
	 * half. Empty data hides the whole section.
	 */
	private void setView(List<MarketProductInfo> data){
		views.clear();
		if(data.size()==0){
			mLLUpview.setVisibility(View.GONE);
		}else{
			mLLUpview.setVisibility(View.VISIBLE);
			LinearLayout moreView;
			TextView tv1,tv1_1,tv1_2,tv2,tv2_1,tv2_2;
			String str1,str2,str3,str4;
			for(int i=0; i<data.size(); i=i+2){
				moreView= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);

				tv1=(TextView)moreView.findViewById(R.id.tv1);
				tv1_1=(TextView)moreView.findViewById(R.id.tv1_1);
				tv1_2=(TextView)moreView.findViewById(R.id.tv1_2);

				tv2=(TextView)moreView.findViewById(R.id.tv2);
				tv2_1=(TextView)moreView.findViewById(R.id.tv2_1);
				tv2_2=(TextView)moreView.findViewById(R.id.tv2_2);
				
				str1=data.get(i).getMarketDescription();
				str2="累计"+data.get(i).getTotalMarketNum()+"次";
				str3=data.get(i).getLastMarketDate();
				str4="（"+data.get(i).getMarketNumForLastDay()+"次）";
				tv1.setText(str1);
				tv1_1.setText(str2);
				tv1_2.setText(str3+str4);

				if(data.size()>i+1){
					str1=data.get(i+1).getMarketDescription();
					str2="累计"+data.get(i+1).getTotalMarketNum()+"次";
					str3=data.get(i+1).getLastMarketDate();
					str4="（"+data.get(i+1).getMarketNumForLastDay()+"次）";
					tv2.setText(str1);
					tv2_1.setText(str2);
					tv2_2.setText(str3+str4);
				}else{
					moreView.findViewById(R.id.rl2).setVisibility(View.GONE);
				}
				views.add(moreView);
				// Runs on every pass with the growing list, so after the loop the marquee holds
				// all the rows.
				upview.setViews(views);
			}
		}
	}
	
	/**
	 * Index 0 goes to the left column and every later index goes to the right. With 3 products,
	 * left is [0] and right is [1, 2]. An empty list hides the section and leaves the adapters as
	 * they were.
	 */
	protected void twopaint(List<MarketProductInfo> twolist) {
		if(twolist.size()==0){
			mLLsellingpro.setVisibility(View.GONE);
		}else{
			mLLsellingpro.setVisibility(View.VISIBLE);
			List<MarketProductInfo> temp1 = new ArrayList<MarketProductInfo>();
			List<MarketProductInfo> temp2 = new ArrayList<MarketProductInfo>();
			for (int i = 0; i < twolist.size(); i++) {
				MarketProductInfo info = twolist.get(i);
				if (i==0) {
					temp1.add(info);
				} else{
					temp2.add(info);
				}
			}

			if (sadapter1 != null) {
				sadapter1.update(temp1);
			} else {
				sadapter1 = new STGVAdapter(getActivity(), temp1, "0");
				mProLV1.setAdapter(sadapter1);
			}
			if (sadapter2 != null) {
				sadapter2.update(temp2);
			} else {
				sadapter2 = new STGVAdapter(getActivity(), temp2, "0");
				mProLV2.setAdapter(sadapter2);
			}
		}
	}

	/**
	 * Sign "1" marks the response as a first page, so onHttpSuccess replaces the list instead of
	 * appending to it.
	 */
	private void load() {//获取市场营销历史
		loadmorePage =1;
		String condition = getMarketlistInfo(loadmorePage);
		HttpService.GetGoodsMarketingRecord(null, condition, this, true, "1");
	}
	
	/**
	 * Builds the request body by string concatenation with a fixed page size of 10. For page 2 the
	 * fields are memberID, currentPage "2" and pageSize "10", each value quoted.
	 */
	private String getMarketlistInfo(int loadmorePage){
		String cInfo = "{\"memberID\":\"" + MemberID + "\",\"currentPage\":\"" + loadmorePage
				+ "\",\"pageSize\":\"" + 10 + "\"}";
		return cInfo;
	}
	
	/**
	 * The sign is the new page number. Because the page starts at 1 and is only rolled back after
	 * an increment, the sign is at least "2", so the response always goes to the append branch.
	 */
	private void loadMore() {
		loadmorePage++;
		String condition = getMarketlistInfo(loadmorePage);
		HttpService.GetGoodsMarketingRecord(null, condition, this, true, loadmorePage+"");
	}

	/**
	 * Even slots 0 and 2 go left and the others go right, so four records fill a two-by-two grid
	 * read row by row: left [0, 2], right [1, 3]. Any index from 4 up goes to the right column.
	 */
	protected void fourpaint(List<MarketProductInfo> fourlist) {
		if(fourlist.size()==0){
			mLLsupplierhistory.setVisibility(View.GONE);
		}else{
			mLLsupplierhistory.setVisibility(View.VISIBLE);
			List<MarketProductInfo> temp1 = new ArrayList<MarketProductInfo>();// 数据01
			List<MarketProductInfo> temp2 = new ArrayList<MarketProductInfo>();// 数据02
			for (int i = 0; i < fourlist.size(); i++) {
				MarketProductInfo info = fourlist.get(i);
				if(i==0 || i==2){
					temp1.add(info);
				}else{
					temp2.add(info);
				}
			}

			if (madapter1 != null) {
				madapter1.update(temp1);
			} else {
				madapter1 = new MyAdapter(2,getActivity(), temp1);
				mXLV1.setAdapter(madapter1);
			}
			if (madapter2 != null) {
				madapter2.update(temp2);
			} else {
				madapter2 = new MyAdapter(2,getActivity(), temp2);
				mXLV2.setAdapter(madapter2);
			}
		}
	}
	
	/**
	 * Shows the no-history image only when the list is empty. Otherwise the image is hidden and
	 * the adapter redraws the rows.
	 */
	private void paint(List<MarketProductInfo> list){
		if (adapter != null) {
			adapter.update(list);
		} else {
			adapter = new MyAdapter(1,getActivity(), list);
			mSGV.setAdapter(adapter);
		}
		
		if(list.size() == 0){
			mNohisDate.setVisibility(View.VISIBLE);
		}else{
			mNohisDate.setVisibility(View.GONE);
		}
	}

	/**
	 * The response comes back in the banner branch of onHttpSuccess, which hands it to
	 * bannerAdapter.
	 */
	private void loadBanner() {
		HttpService.GetBroadcastPicture(null, "3", this, true, "");
	}

	/**
	 * An empty banner list changes nothing, so any earlier carousel stays. The dots are built
	 * before the pages because the page listener indexes into dotViews.
	 */
	private void bannerAdapter(List<BannerEntity> lists) {
		if (lists.size() > 0) {
			bannerUrls = new String[lists.size()];
			for(int i=0; i < lists.size(); i++){
				bannerUrls[i]=Const.getIMG_URL(getActivity())+lists.get(i).getBannerUrl();
			}
			initDots(bannerUrls);
			initBannerData(bannerUrls);
			initPage();
		}
	}

	/**
	 * Creates one dot per banner with 10-pixel side margins. Dots are added to the layout, and the
	 * current dot is highlighted, only when there is more than one banner.
	 */
	private void initDots(String[] bannerUrls) {
		mLinImgPoints.removeAllViews();
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mp.setMargins(10,0,10,0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mp);
		dotViews = new ImageView[bannerUrls.length];
		for (int i = 0; i < bannerUrls.length; i++) {
			ImageView imageViewPoint = new ImageView(getActivity());
			imageViewPoint.setLayoutParams(params);
			imageViewPoint.setBackgroundResource(R.drawable.dot_normal1);
			if (i == 0) {
				imageViewPoint.setSelected(true);
			} else {
				imageViewPoint.setSelected(false);
			}
			dotViews[i] = imageViewPoint;
			if (bannerUrls.length > 1) {
				mLinImgPoints.addView(imageViewPoint);
			}
		}
		if (bannerUrls.length > 1) {
			dotViews[dotPosition].setBackgroundResource(R.drawable.dot_selected1);
		}

	}

	/**
	 * With n > 1 banners, the pager gets n + 2 pages: page 0 repeats the last banner, pages 1..n
	 * are the real banners, and page n+1 repeats the first. For banners a, b, c the pages are c,
	 * a, b, c, a. A single banner gives one page, and i == 0 loads index length-1, which is 0.
	 */
	private void initBannerData(String[] bannerUrls) {
		int length = 0;
		if (bannerUrls.length == 1)
			length = 1;
		else if (bannerUrls.length > 1)
			length = bannerUrls.length + 2;
		mImageList.clear();
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				ImageView ivImg = new ImageView(getActivity());
				ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(getActivity()).load(bannerUrls[bannerUrls.length - 1]).placeholder(R.drawable.moren).fit().into(ivImg);
				mImageList.add(ivImg);
			} else if (i == bannerUrls.length + 1) {
				ImageView ivImg = new ImageView(getActivity());
				ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(getActivity()).load(bannerUrls[0]).placeholder(R.drawable.moren).fit().into(ivImg);
				mImageList.add(ivImg);
			} else {
				ImageView ivImg = new ImageView(getActivity());
				ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(getActivity()).load(bannerUrls[i - 1]).placeholder(R.drawable.moren).fit().into(ivImg);
				mImageList.add(ivImg);
			}
		}
		if (bannerUrls.length > 0) {
			// Sizes the banner frame to the screen width while keeping the first image's aspect
			// ratio. For a 1080-pixel screen and a 750x300 image, the height is 1080*300/750 =
			// 432. If no bitmap comes back, the frame keeps its layout size.
			Bitmap bitmap = DealwithPhoto.returnBitmap(bannerUrls[0]);
			if (bitmap != null) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				para = bannerFrameLayout.getLayoutParams();
				para.width = screenWidth;
				para.height = (screenWidth * h) / w;
			}

		}
		initPage();
	}

	/**
	 * All pages are kept offscreen so the padding copies stay loaded. The listener maps a padding
	 * page to its real twin, and when the scroll settles, it jumps there without animation. With 3
	 * banners, swiping from page 3 to page 4 sets currentPosition to 1 and the dot to 0; on idle
	 * the pager jumps to page 1, so the loop looks endless.
	 */
	private void initPage() {
		PagerAdapter adapter = new MyCycleAdapter(mImageList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOffscreenPageLimit(mImageList.size());
		mViewPager.setCurrentItem(currentPosition);
		mViewPager.setFocusable(true);
		mViewPager.setFocusableInTouchMode(true);
		mViewPager.requestFocus();
		startTimer();

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					currentPosition = bannerUrls.length;
					dotPosition = bannerUrls.length - 1;
				}else if (position == bannerUrls.length + 1) {
					currentPosition = 1;
					dotPosition = 0;
				} else {
					currentPosition = position;
					dotPosition = position - 1;
				}

				// Clears the previously highlighted dot before marking the new one, so exactly one
				// dot stays selected.
				dotViews[prePosition].setBackgroundResource(R.drawable.dot_normal1);
				dotViews[dotPosition].setBackgroundResource(R.drawable.dot_selected1);
				prePosition = dotPosition;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (android.support.v4.view.ViewPager.SCROLL_STATE_IDLE == arg0) {
					mViewPager.setCurrentItem(currentPosition, false);
				}
			}
		});
	}

	/**
	 * Returns without scheduling when a timer is already running or there are fewer than two
	 * banners. The TimerTask runs on the timer's own thread, so it only sends a message and lets
	 * handler move the pager.
	 */
	public void startTimer() {
		if (mTimer != null || listBanner.size() <= 1)
			return;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, scrollTime, scrollTime);
	}

	/**
	 * The timer is cancelled and set to null so that startTimer can create a new one if the view
	 * is created again. Pending ticks are removed so that none reach the pager after the view is
	 * gone.
	 */
	@Override
	public void onDestroyView() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Taps that isFastDoubleClick reports as too quick are dropped. Each branch sets a type extra
	 * that the target activity reads. Graphic text starts with request code 201, but
	 * onActivityResult acts only on 204.
	 */
	@Override
	public void onClick(View v) {
		if(!CommonUtil.isFastDoubleClick(1))
		{
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ll_recommend://微信推荐
				intent.putExtra("type", "0");
				intent.setClass(getActivity(), CommodityPoolActivity.class);
				startActivity(intent);
				break;
			case R.id.graphic_text://图文营销
				intent.putExtra("type", "1");
				intent.setClass(getActivity(), CommodityPoolActivity.class);
				startActivityForResult(intent, 201);
				break;
			case R.id.ll_micromall:
				intent.putExtra("type", "3");
				intent.setClass(getActivity(), MicroMallActivity.class);
				startActivity(intent);
				break;
			case R.id.live_broadcast://微店
				intent.putExtra("type", "4");
				intent.setClass(getActivity(), MicroMallActivity.class);
				startActivity(intent);
				break;
			case R.id.o2o_advertising://海本管家
				intent.putExtra("type", "2");
				intent.setClass(getActivity(), CommodityPoolActivity.class);
				startActivity(intent);
				break;
			case R.id.mall_home://我的店铺
				// User type "2" opens the mall home page; every other type opens the business card
				// screen.
				if("2".equals(UserType)){//供应商
					intent.setClass(getActivity(), MallHomeActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(getActivity(), MyBusinessCardActicity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_more:
				intent.putExtra("type", "3");// 供应商
				intent.setClass(getActivity(), CommodityPoolActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_promore:
				intent.putExtra("type", "0");// 交易
				intent.setClass(getActivity(), CommodityPoolActivity.class);
				startActivity(intent);
				break;
			case R.id.signature_buildgroup://我的标签
				intent.putExtra("type", "2");// 标签
				intent.setClass(getActivity(), PersonalityTagsActivity.class);
				startActivity(intent);
				break;
			case R.id.single_keyshare://一键分享
				intent.putExtra("type", "1");// 微店
				intent.setClass(getActivity(), MicroMallActivity.class);
				startActivity(intent);
				break;
			case R.id.twocode_download:// 二维码
				intent.putExtra("type", "2");// 微店
				intent.setClass(getActivity(), MicroMallActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_partnermanagement://合伙人管理
				intent.putExtra("BuyerID", MemberID);
				intent.putExtra("type", "2");
				intent.setClass(getActivity(), MySupplierActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_userstojoin://邀请用户加入
				// Title, content and link are stored in fields because the share-grid click
				// handler and isShowDialog read them later.
				title = "邀请您加入";
				sharecontent = CommonUtil.getUserSlogan(getActivity());
				url = "https://net.shopapp.example/";
				shareOrderDialog();
				break;
			case R.id.iv_invitingpartners://邀请合伙人
				title = "邀请您成为品牌代理";
				sharecontent = CommonUtil.getUserSlogan(getActivity());
				// The link ends with the member id read fresh from preferences, not with the
				// MemberID field.
				url = "https://mobile.shopapp.example/account/applyPartner/" + Pref.getString(getActivity(), "MEMBERID", null);
				shareOrderDialog();
				break;
			case R.id.iv_newpartners://新合伙人加入
				intent.setClass(getActivity(), NewInvitingpartnersActivity.class);
				startActivity(intent);
				break;
			case R.id.redpackets_marketing://红包营销
				intent.setClass(getActivity(), RecordRedPacketActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_redpacketspartners://发送现金红包
				intent.setClass(getActivity(), CashRedPacketActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_invitationcode://邀请码
				showcodedialog();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows the member id as an invitation code. Each of the three icons closes the dialog and
	 * checks that its app is installed. If it is, startAPP copies the whole label text, prefix
	 * included, and opens that app.
	 */
	private void showcodedialog(){
		sDialog = DailogUtil.OssDialog(getActivity(), R.layout.invitation_code_dialog);
		sDialog.show();
		sDialog.setCanceledOnTouchOutside(true);
		final TextView code = (TextView) sDialog.findViewById(R.id.tv_code);
		ImageView weixin = (ImageView) sDialog.findViewById(R.id.weixin_copy);
		ImageView qq = (ImageView) sDialog.findViewById(R.id.qq_copy);
		ImageView weibo = (ImageView) sDialog.findViewById(R.id.weibo_copy);
		code.setText("邀请码：" + MemberID);
		weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				if (!ShareUtil.isWechatState()) {
					ToastUtil.showShort(getActivity(), "请您先安装微信");
				} else {
					startAPP("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", code.getText().toString());
				}
			}
		});
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				if (!ShareUtil.isQQState()) {
					ToastUtil.showShort(getActivity(), "请您先安装QQ");
				} else {
					startAPP("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", code.getText().toString());
				}
			}
		});
		weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				if (!ShareUtil.isSinaWeiboState()) {
					ToastUtil.showShort(getActivity(), "请您先安装微博");
				} else {
					startAPP("com.sina.weibo", "com.sina.weibo.SplashActivity", code.getText().toString());
				}
			}
		});
	}

	/** 复制文本 */
	private void copyText(String message) {
		ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("copy", message);
		cm.setPrimaryClip(clip);
	}

	/** 打开第三方应用 */
	private void startAPP(String Key, String Value, String copyInfo) {
		copyText(copyInfo);
		try {
			Intent intent = new Intent();
			// 此ComponentName里面参数一是包名，参数二是该包名下的具体要打开的页面。
			ComponentName cmp = new ComponentName(Key, Value);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享的配置
	public void shareOrderDialog() {
		final Dialog shareDlog = DailogUtil.commonshareDialog(getActivity());
		mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
		titleadapter = new MyCommenAdapter(getActivity(), DataUtil.getShareButton(2), "2");
		gridview.setAdapter(titleadapter);
		shareDlog.show();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TitleDate date = (TitleDate) titleadapter.getItem(position);
				switch (date.titleType) {
				case "8":
					copyText(url);
					shareDlog.dismiss();
					ToastUtil.showShort(getActivity(), "复制成功");
					break;
				case "2":
					isShowDialog("0");
					break;
				case "3":
					isShowDialog("3");
					break;
				case "4":
					isShowDialog("1");
					break;
				case "5":
					isShowDialog("2");
					break;
				}
			}
		});
	}

	/**
	 * The loading dialog is stored in mShareDialog so that onResume can close it when the user
	 * comes back from the share target.
	 */
	public void isShowDialog(String datetype) {
		mShareDialog = DailogUtil.showLoadingDialog(getActivity(), "分享中...");
		ShareUtil.shareInvitePartners(getActivity(), datetype, url, sharecontent, title);
		DailogUtil.cancleShareDialog();
	}

	/**
	 * Item type of the share-button grid. The click handler casts each grid item to this type and
	 * switches on titleType.
	 */
	public static class TitleDate implements Serializable {
		public int titleImg;
		public String titleName;
		public String titleType;
	}

	/**
	 * Caches the views of one cell_stgv row so that recycled rows skip findViewById.
	 */
	public class Viewholder {
		public STGVImageView mImg;
		public ImageView mHongbao, mTaobo;
		public TextView mName, mXiaoLiang, mPrice,mTimelimit,
		mYiZhuanNum, mTuanPrice, mSellPrice, mJiFen, mFullOffDesc, mShouyiPrice;
		public ImageView mShard, mXiaJia; // 分享

	}

	/**
	 * Type 2 is used for the supplier-history columns and shows the share icon; type 1 is used for
	 * the main list and shows the re-share icon.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<MarketProductInfo> date;
		private Context mContext;
		private int mType;
		
		public MyAdapter(int type, Context context, List<MarketProductInfo> list) {
			super();
			this.mContext = context;
			this.date = list;
			this.mType = type;
		}

		/**
		 * Keeps the caller's list itself. Later additions to that list, such as load-more pages
		 * added to the list field, appear on the next notifyDataSetChanged.
		 */
		public void update(List<MarketProductInfo> uplist) {
			this.date = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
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

		/**
		 * Recycled rows keep their earlier state, so every optional badge and price view is set to
		 * either VISIBLE or GONE on each call.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final MarketProductInfo item = (MarketProductInfo) getItem(position);
			Viewholder vh;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.cell_stgv, null);
				vh = new Viewholder();
				vh.mImg = (STGVImageView) view.findViewById(R.id.img_content);
				vh.mTaobo = (ImageView) view.findViewById(R.id.iv_taobo);
				vh.mHongbao = (ImageView) view.findViewById(R.id.iv_hongbao);
				vh.mName = (TextView) view.findViewById(R.id.recommend_name);
				vh.mPrice = (TextView) view.findViewById(R.id.recommend_price);
				vh.mSellPrice = (TextView) view.findViewById(R.id.recommend_sellprice);
				vh.mTuanPrice = (TextView) view.findViewById(R.id.recommend_tuanprice);
				vh.mJiFen = (TextView) view.findViewById(R.id.tv_jifen);
				vh.mShouyiPrice = (TextView) view.findViewById(R.id.recommend_shouyiprice);
				vh.mXiaoLiang = (TextView) view.findViewById(R.id.recommend_xiaoliang);
				vh.mShard = (ImageView) view.findViewById(R.id.iv_sharing);
				vh.mYiZhuanNum = (TextView) view.findViewById(R.id.tv_yizhuanNum);
				vh.mFullOffDesc = (TextView) view.findViewById(R.id.fullOffDesc);
				vh.mTimelimit=(TextView) view.findViewById(R.id.iv_timelimit);
				vh.mXiaJia=(ImageView) view.findViewById(R.id.img_XiaJia);
				view.setTag(vh);
			} else {
				vh = (Viewholder) view.getTag();
			}
			if("6".equals(item.getStatusCode())){
				vh.mXiaJia.setVisibility(View.VISIBLE);
			}else{
				vh.mXiaJia.setVisibility(View.GONE);
			}
			if (2 == mType) {
				vh.mShard.setBackgroundResource(R.drawable.sharing_item);
			} else {
				vh.mShard.setBackgroundResource(R.drawable.againsharing_item);
			}

			// -----------------------------图片----------------------------------
			vh.mImg.mHeight = 500;
			vh.mImg.mWidth = 500;
			vh.mYiZhuanNum.setVisibility(View.VISIBLE);
			if (StringUtils.isNotBlank(item.getPicture())) {
				Picasso.with(mContext).load(Const.getIMG_URL(mContext) + StringUtil.subStringPic(item.getPicture()) + "!200")
						.placeholder(R.drawable.moren)
						.resize(500, 500).centerCrop().into(vh.mImg);
			} else {
				vh.mImg.setImageResource(R.drawable.moren);
			}
			// Shows how many times the product has been marketed, then the market date.
			vh.mYiZhuanNum.setText("已转" + item.getTotalMarketNum() + "次 / " + item.getMarketDate());// 营销次数和日期
			vh.mName.setText(item.getShowTitle());// 标题
			vh.mXiaoLiang.setText("" + item.getMarketDesc());// 描述
			// 原价/正常销售价
			String price = item.getProductPrice();
			String salesprice = item.getSalesPrice();
			if (price == null || StringUtils.isBlank(item.getProductPrice()))
				price = "0";
			if (salesprice == null || StringUtils.isBlank(item.getSalesPrice()))
				salesprice = "0";
			if (Float.valueOf(salesprice) > 0&& Float.valueOf(salesprice) > Float.valueOf(price)) {
				vh.mPrice.setText(("￥ " + item.getSalesPrice()).replace(".00", ""));
				vh.mSellPrice.setVisibility(View.VISIBLE);
				vh.mSellPrice.setText(("￥ " + item.getProductPrice()).replace(".00", ""));
				// 中间横线
				vh.mSellPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				vh.mSellPrice.setVisibility(View.GONE);
				vh.mPrice.setText(("￥ " + price).replace(".00", ""));
			}
			if (item.getIfTimeLimitBuy() != null&& "true".equals(item.getIfTimeLimitBuy())) {
				vh.mTimelimit.setVisibility(View.VISIBLE);
			}else {
				vh.mTimelimit.setVisibility(View.GONE);
			}
			// 满减

			try {
				// Each full-off entry is a JSON string, and only the first entry's fullOffScope is
				// shown. A parse failure is printed, and the view keeps the visibility set just
				// before the parse.
				if (item.getFullOffDesc() != null&& item.getFullOffDesc().size() > 0) {
					vh.mFullOffDesc.setVisibility(View.VISIBLE);
					String fullOffScope = new JSONObject(item.getFullOffDesc().get(0)).getString("fullOffScope");
					vh.mFullOffDesc.setText("" + fullOffScope);
				} else {
					vh.mFullOffDesc.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 团购

			if (StringUtils.isNotBlank(item.getGroupBuyPrice()) && Float.valueOf(item.getGroupBuyPrice()) > 0) {
				vh.mTuanPrice.setVisibility(View.VISIBLE);
				vh.mTuanPrice.setText("￥ " + item.getGroupBuyPrice().replace(".00", ""));
			} else {
				vh.mTuanPrice.setVisibility(View.GONE);
			}
			//收益
			try {
				// A null revenue value throws out of this line; the catch prints the error and
				// leaves the text from the row's earlier use.
				vh.mShouyiPrice.setText("CPS分销收益  ￥  "+item.getRevenueMoney().replace(".00", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 淘宝
			if ("true".equals(item.getIfTaoBaoProduct())) {
				vh.mTaobo.setVisibility(View.VISIBLE);
			} else {
				vh.mTaobo.setVisibility(View.GONE);
			}
			// 红包
			if ("true".equals(item.getIfRedPacketsProduct())) {
				vh.mHongbao.setVisibility(View.VISIBLE);
			} else {
				vh.mHongbao.setVisibility(View.GONE);
			}
			// 积分
			if ("true".equals(item.getIfCanPurchaseByMemberPoints()))// 可以积分购买
			{
				vh.mJiFen.setVisibility(View.VISIBLE);
				// Shows points plus cash, each with ".00" removed.
				vh.mJiFen.setText(item.getMemberPoints().replace(".00", "") + "积分+" + item.getMemberPointsPrice().replace(".00", "") + "元");
			} else {
				vh.mJiFen.setVisibility(View.GONE);
			}

			// ----------------------------分享----------------------------------------
			vh.mShard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareJump(item);
				}
			});

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RecommendInfoHtmlActivity.class);
					// The detail page address is built from the member id and product id. The
					// product fields go along as extras for the detail activity.
					String webViewUrl = "https://mobile.shopapp.example/product/info/" + MemberID + "/" + item.getProductID();
					intent.putExtra("webViewUrl", webViewUrl);
					intent.putExtra("productID", item.getProductID());
					intent.putExtra("showTitle", item.getShowTitle());
					intent.putExtra("picture", item.getPicture());
					intent.putExtra("productPrice", item.getProductPrice());
					startActivity(intent);
				}
			});
			return view;
		}

		/**
		 * The share price is the sales price when it is positive; otherwise it is the product
		 * price. A blank revenue is sent as "0".
		 */
		protected void shareJump(MarketProductInfo item) {
			String shareurl = "https://mobile.shopapp.example/product/info/" + MemberID + "/" + item.getProductID();
			String price;
			if (StringUtils.isNotBlank(item.getSalesPrice()) && Float.valueOf(item.getSalesPrice()) > 0) {
				price = item.getSalesPrice();
			} else {
				price = item.getProductPrice();
			}
			String revenueMoney = item.getRevenueMoney();
			if(StringUtils.isBlank(revenueMoney))
				revenueMoney = "0";
			ShareDialogUtil.shareDialogDate("commodity", item.getProductID(), item.getShowTitle(), item.getPicture(), shareurl, price, revenueMoney,
					mContext);// 带合伙奖励金
		}
	}

	// 设置加载状态
	public void setFlagLoad(boolean bool) {
		flagLoad = bool;
	}

	/**
	 * Makes the next onResume reload the first history page, unless a refresh request takes
	 * priority there.
	 */
	public static void setResumeLoad(boolean flag) {
		isResumeFlag = flag;
	}

	/**
	 * Makes the next onResume re-run initData and the network check. It has no effect until the
	 * first resume has finished.
	 */
	public static void setRefresh(boolean flag) {
		isRefreshFlag01 = flag;
	}

	/**
	 * Closes any share progress dialog left over from a share. The refresh flag is checked before
	 * the resume flag, and each is cleared once used. For user type "1", the three seller requests
	 * are sent on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mShareDialog != null)
			if (mShareDialog.isShowing())
				mShareDialog.dismiss();
		ShareDialogUtil.dimissshareDialog();
		if (isRefreshFlag01) {
			isRefreshFlag01 = false;
			if (!isFristLoad) {
				initData();
				isNetworkAvailable();
			}
		} else if (isResumeFlag) {
			load();
			isResumeFlag = false;
		}
		isFristLoad = false;
		if("1".equals(UserType)){
			getMemberMarketStatistics();
			loadSellerthefourHisPro();
			getTopSaledProductList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 204, only the first product whose ID matches the returned "id" gets the
		// new prices. data must be non-null here.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 204:
				String id = data.getStringExtra("id");
				String salesPrice = data.getStringExtra("salesPrice");
				String revenueMoney = data.getStringExtra("revenueMoney");
				String jifenPrice = data.getStringExtra("jifen");
				for (MarketProductInfo bean : list) {
					if (bean.getProductID().equals(id)) {
						bean.setSalesPrice(salesPrice);
						bean.setRevenueMoney(revenueMoney);
						bean.setMemberPointsPrice(jifenPrice);
						break;
					}
				}
				// Redraws with the same list object so the changed row shows its new prices.
				adapter.update(list);
				break;
			}
		}
	}

	/**
	 * Reloads page 1 and, for type "1", the supplier history and top-sold sections. Statistics are
	 * refreshed only in onResume.
	 */
	private void mRefresh() {
		load();
		if("1".equals(UserType)){
			loadSellerthefourHisPro();
			getTopSaledProductList();
		}
	}
	// 停止刷新、加载
	private void onLoad() {
		mSGV.stopRefresh();
		mSGV.stopLoadMore();
	}

	/**
	 * Waits 500 ms on the main-thread handler, then reloads and hides the pull indicator.
	 */
	@Override
	public void onRefresh() {//下拉刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefresh();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {//上拉加载
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMore();
				onLoad();
			}
		}, 500);
	}

	/**
	 * Branches on the exact request URL. In every branch, a parse error is printed and the data
	 * already on screen stays as it is.
	 */
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapi.example:446/product/getHotSupplierMarketHistoryProducts")) {// supplierhistory
			try {
				// This response is a bare JSON array of products.
				fourlist = JSON.parseArray(result, MarketProductInfo.class);
				 fourpaint(fourlist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.equals("https://mobile.shopapi.example:446/product/getTopSaledProductList")) {
			try {
				// This response is an object with a count and a list. A count of zero or less
				// empties the top-sold list, and twopaint then hides its section.
				JSONObject objjson = new JSONObject(result);
				int count = objjson.getInt("count");//的商品数量
				if (count <= 0) {
					twolist.clear();//画面数据为空
				}else{
					String listinfo = objjson.getString("list");
					twolist = JSON.parseArray(listinfo, MarketProductInfo.class);
				}
				twopaint(twolist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (url.equals("https://mobile.shopapi.example:446/product/getMemberMarketStatistics")) {
			try {
				listhis =JSON.parseArray(result,MarketProductInfo.class);
				setView(listhis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.equals("https://mobile.shopapi.example:446/product/getMarketHistoryProducts")) {
			// Sign "1" comes only from load. That page replaces the list: a count of zero or less
			// clears it in place, otherwise a newly parsed list takes its place.
			if ("1".equals(sign)) {
				try {
					JSONObject objjson = new JSONObject(result);
					int count = objjson.getInt("count");//的商品数量
					if (count <= 0) {
						list.clear();//画面数据为空
					}else{
						String listinfo = objjson.getString("list");
						list = JSON.parseArray(listinfo, MarketProductInfo.class);
					}
					paint(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {// 更多数据
				try {
					String listinfo = new JSONObject(result).getString("list");
					listmore = JSON.parseArray(listinfo, MarketProductInfo.class);
					if(listmore.size() == 0){
						mSGV.setSelection(mSGV.getCount());
						loadmorePage--;
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					}else{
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

		else if (url.equals("https://net.shopapi.example:446/api/Utility/GetBanner")) {// 获取微店轮播图
			try {
				// Any parse or setup error in the banner branch is swallowed without a log.
				listBanner = JSON.parseArray(result, BannerEntity.class);
				bannerAdapter(listBanner);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A failed statistics request redraws the marquee from the last good data, or hides it if
	 * there is none. Every failure, for any request, shows a network error toast.
	 */
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if(url.equals("https://mobile.shopapi.example:446/product/getMemberMarketStatistics"))
			setView(listhis);
		ToastUtil.showShort(getActivity(), "网络错误");
	}
	
}

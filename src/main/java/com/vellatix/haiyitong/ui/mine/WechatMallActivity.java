/*
 * Builds the enterprise WeChat mall screen. onCreate starts three independent requests: one checks
 * whether the member's mall is open and switches which controls are visible, one fetches banner
 * images for an auto-scrolling carousel, and one fetches the menu list shown in the list view.
 * Each request is signed from a timestamp plus its ordered parameters, and the same values are
 * sent beside the sign. Child screens return edited menu content, which is patched into the shown
 * list and collected per MMID in maps. The save button posts those collected edits and closes the
 * screen on success.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCycleAdapter;
import com.vellatix.haiyitong.adapter.WechatMallParentAdapter;
import com.vellatix.haiyitong.entity.BannerEntity;
import com.vellatix.haiyitong.entity.LstChildMenu;
import com.vellatix.haiyitong.entity.WechatMallEntity;
import com.vellatix.haiyitong.m7.imkfsdk.KfStartHelper;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.ContactCustomerServiceManagerActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.AutoInsertLab;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.mListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.moor.imkf.IMChatManager;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信商城企业版
 *
 */
public class WechatMallActivity extends Base implements View.OnClickListener {

	/**
	 * Layout params of the banner frame, resized so the frame keeps the first banner's aspect
	 * ratio at full screen width.
	 */
	ViewGroup.LayoutParams para;
	private mListView mlistView;
	private WechatMallParentAdapter areaAdapter;
	private Button mBtnSave;
	private Button mBtn,mBtn1;
	private KfStartHelper helper;
	/**
	 * The list shown by the adapter; onActivityResult patches its child menus in place.
	 */
	private List<WechatMallEntity>wechatMallEntities;
	/**
	 * A second list holding the same entity objects as the latest fetch, passed to the settings
	 * screen as a Serializable extra.
	 */
	private List<WechatMallEntity>wechatMallEntitiesIntent;
	/**
	 * Pending edits keyed by MMID. A repeated MMID overwrites the earlier value, so only the last
	 * edit per menu is submitted.
	 */
	private HashMap<String, String>maps;
	private LinearLayout mLinlinec;
	private LinearLayout mExplain;
	private TextView tv_dateshow;
	//轮播图片
	private ViewPager mViewPager;
	//底部白色点的容器
	private LinearLayout mLinImgPoints;
	//轮播图片数据
	private List<BannerEntity> bannerLists;
	private ArrayList<ImageView> mImageList;
	//屏幕宽度
	private int screenWidth;
	//底部白色点
	private ImageView[] dotViews;
	//轮播背景
	private FrameLayout bannerFrameLayout;
	private ImageView mImgShow;
	//轮播图片地址
	private String[] bannerUrls;
	//刷新轮播图的定时器
	private Timer mTimer;
	//商城开启后显示的设置项
	private LinearLayout mImgSetting;
    private String memberID;
	/**
	 * ViewPager index of the page shown. Real images sit at 1..n because page 0 holds a copy of
	 * the last image.
	 */
	private int currentPosition=1;
	/**
	 * Index into dotViews, 0..n-1, of the dot to highlight.
	 */
	private int dotPosition=0;
	private int prePosition=0;
	/**
	 * Kept as the raw string from the server; only the exact value "true" counts as open.
	 */
	private String isOpened="true";
	private int scrollTime=7000;

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (bannerLists.size()!=0) {
				currentPosition++;
				if (currentPosition==bannerLists.size()+1) {
					currentPosition=1;
				}
				mViewPager.setCurrentItem(currentPosition,false);
			}

		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化数据
		inivView();
		initData();
		checkIsWxMallOpened();
		loadBanner();
		load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so it stops posting page switches once the screen is gone.
		stopTimer();
	}

	/**
	 * 查询微信商城是否开启
	 */
	private void checkIsWxMallOpened() {
		// The sign covers memberID and ts, and both are sent with it unchanged.
		final String ts= CommonUtil.getTimestamp();
		LinkedHashMap<String,String> maps=new LinkedHashMap<>();
		maps.put("memberID",memberID);
		String sign=CommonUtil.createIntnetSign(maps,ts);

		RequestParams params=new RequestParams();
		params.put("ts",ts);
		params.put("sign",sign);
		params.put("memberID",memberID);

		AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String json) {
				try {
					isOpened=JsonUtil.getJsonValue(json,"IsOpened");
					// The list may arrive before or after this answer; when the adapter already
					// exists it gets the new state here, otherwise paint passes it on.
					if (areaAdapter!=null) areaAdapter.setIsOpened(isOpened);
					// Open: settings and save are shown, and the two contact buttons and the date
					// text are hidden. Any other value, null included, does the reverse.
					if ("true".equals(isOpened)) {
						mImgSetting.setVisibility(View.VISIBLE);
						mBtnSave.setVisibility(View.VISIBLE);
						mBtn.setVisibility(View.GONE);
						mBtn1.setVisibility(View.GONE);
						tv_dateshow.setVisibility(View.GONE);
					}else {
						mImgSetting.setVisibility(View.GONE);
						mBtnSave.setVisibility(View.GONE);
						mBtn.setVisibility(View.VISIBLE);
						mBtn1.setVisibility(View.VISIBLE);
						tv_dateshow.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}
		};
		String url="https://api.shop.example:446/api/wx/CheckIsWxMallOpened";
		AsyncHttpUtilClient.post(url,params,handler);

	}

	/**
	 * 获取轮播图数据
	 */
	private void loadBanner() {
		String url="https://api.shop.example:446/api/Utility/GetBanner";
		String timestamp=CommonUtil.getTimestamp();
		LinkedHashMap<String,String> map=new LinkedHashMap<>();
		// The same BannerType value must go into both the signed map and the request parameters.
		map.put("BannerType","5");
		String sign=CommonUtil.createIntnetSign(map,timestamp);

		RequestParams params=new RequestParams();
		params.put("ts",timestamp);
		params.put("sign",sign);
		params.put("BannerType","5");

		AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				try{

					// Replaces the empty list made in inivView. A parse failure is swallowed, so
					// the list stays empty and the handler's size check makes the timer ticks do
					// nothing.
					bannerLists = JSON.parseArray(response,BannerEntity.class);
					bannerAdapter(bannerLists);
				}catch(Exception e){

				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}
		};
		AsyncHttpUtilClient.get(url,params, handler);
	}

	/**
	 * 微信城列表数据
	 */
	private void load() {
		final String ts=CommonUtil.getTimestamp();
		LinkedHashMap<String,String> maps=new LinkedHashMap<>();
		maps.put("memberID",memberID);
		String sign=CommonUtil.createIntnetSign(maps,ts);

		RequestParams params=new RequestParams();
		params.put("ts",ts);
		params.put("sign",sign);
		params.put("memberID",memberID);

		// The dialog is dismissed on both success and failure.
		final Dialog dialog= DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String json) {
				dialog.dismiss();
				try {
					wechatMallEntities = JSON.parseArray(json, WechatMallEntity.class);
					// Clearing first keeps this list equal to the latest fetch when load runs
					// again after the settings screen.
					wechatMallEntitiesIntent.clear();
					wechatMallEntitiesIntent.addAll(wechatMallEntities);
					paint(wechatMallEntities);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialog.dismiss();
			}
		};
		String url="https://api.shop.example:446/api/wx/GetWXMenuList";
		AsyncHttpUtilClient.get(url,params,handler);
	}
	/**
	 * 填充轮播图
	 */
	private void bannerAdapter(List<BannerEntity> bannerLists){

		// An empty response builds no dots, pages or timer.
		if (bannerLists.size()>0) {
			bannerUrls=new String[bannerLists.size()];
			for (int i = 0; i <bannerLists.size(); i++) {
				// Full image URL is the base image address from Const plus the banner's relative
				// path.
				bannerUrls[i]=Const.getIMG_URL(WechatMallActivity.this)+bannerLists.get(i).getBannerUrl();
			}
			// Dots must exist before paging starts, because onPageSelected indexes dotViews.
			initDots(bannerUrls);
			initBannerData(bannerUrls);
			initPage();
		}
	}

	//停止广告条自动滚动
	public void stopTimer() {

		// Resetting to null lets startTimer create a fresh timer later and makes repeated calls
		// harmless.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	/**
	 * 定时切换图片
	 */
	public void startTimer(){
		// Only one timer at a time, and a single banner never auto-scrolls.
		if (mTimer==null) {
			if (bannerLists.size()>1) {
				mTimer=new Timer();
				// TimerTask runs off the main thread, so it only posts a message; the position is
				// advanced and the ViewPager moved in the handler on the main thread. The first switch
				// comes after scrollTime (7000 ms), then one every 7000 ms.
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, scrollTime, scrollTime);
			}
		}
	}

	private void initPage(){
		PagerAdapter adapter=new MyCycleAdapter(mImageList);
		mViewPager.setAdapter(adapter);
		// Keeps every page alive, so the image views are not recreated while scrolling.
		mViewPager.setOffscreenPageLimit(mImageList.size());
		// currentPosition starts at 1, the first real image.
		mViewPager.setCurrentItem(currentPosition);
		mViewPager.setFocusable(true);
		mViewPager.setFocusableInTouchMode(true);
		mViewPager.requestFocus();
		startTimer();

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 0 is the idle state. After a swipe onto a copy page, onPageSelected has already
				// remapped currentPosition, so this jumps without animation to the matching real
				// page.
				if (arg0==0) {
					mViewPager.setCurrentItem(currentPosition,false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1,
                                       int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

				// With 3 banners the pages are 0..4. Page 0, the copy of the last image, maps to
				// position 3 and dot 2. Page 4, the copy of the first, maps to position 1 and dot
				// 0. Otherwise dot = page - 1.
				if (arg0==0) {
					currentPosition=bannerUrls.length;
					dotPosition=bannerUrls.length-1;
				}else if (arg0==bannerUrls.length +1) {
					currentPosition=1;
					dotPosition=0;
				}else {
					currentPosition=arg0;
					dotPosition = arg0 - 1;
				}

				//相应索引的点
				dotViews[prePosition].setBackgroundResource(R.drawable.dot_normal1);//原来选择的设置未选择
				dotViews[dotPosition].setBackgroundResource(R.drawable.dot_selected1);//重新选择的设置选择
				prePosition=dotPosition;

			}});
	}
	/**
	 * 初始化轮播图
	 */
	private void initBannerData(String[] bannerUrls) {
		//给轮播数据集装配张数
		int bannerlength=0;

		// One banner gives a single page with no copies. n > 1 gives n+2 pages: for 3 that is
		// [copy of 3, 1, 2, 3, copy of 1].
		if (bannerUrls.length==1) {
			bannerlength=1;
		}else if(bannerUrls.length>1){
			bannerlength=bannerUrls.length+2;
		}

		for (int i = 0; i < bannerlength; i++) {
			// With one banner, length-1 is 0, so this page loads the only image.
			if (i==0) {
				ImageView ivImg=new ImageView(this);
				ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(this).load(bannerUrls[bannerUrls.length-1])
						.placeholder(R.drawable.moren).fit().into(ivImg);
				mImageList.add(ivImg);
			}else if (i==bannerUrls.length+1) {
				ImageView ivImg=new ImageView(this);
				ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(this).load(bannerUrls[0])
						.placeholder(R.drawable.moren).fit().into(ivImg);
				mImageList.add(ivImg);

			}else {
				ImageView ivImg=new ImageView(this);
				ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Real page i shows URL i-1.
				Picasso.with(this).load(bannerUrls[i-1])
						.placeholder(R.drawable.moren).fit().into(ivImg);
				mImageList.add(ivImg);
			}
		}
		if (bannerUrls.length>0) {
			// Height = screenWidth*h/w in integer math. For example, a 1080 screen and a 750x300
			// image give 1080*300/750 = 432. If the bitmap is null, the frame keeps its layout
			// size.
			Bitmap bitmap= DealwithPhoto.returnBitmap(bannerUrls[0]);
			if (bitmap!=null) {
				int w=bitmap.getWidth();
				int h=bitmap.getHeight();
				para=bannerFrameLayout.getLayoutParams();
				para.width=screenWidth;
				para.height=screenWidth*h/w;
			}
		}

		// Zero pages happens only for an empty URL array; the carousel is then replaced by the
		// static image.
		if (bannerlength==0) {
			bannerFrameLayout.setVisibility(View.GONE);
			mImgShow.setVisibility(View.VISIBLE);
			mImgShow.setFocusable(true);
			mImgShow.setFocusableInTouchMode(true);
			mImgShow.requestFocus();
		}else {
			initPage();
		}
	}



	//初始化轮播图的点
	private void initDots(String[] bannerUrls) {
		ViewGroup.MarginLayoutParams mp=new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		mp.setMargins(10, 0, 10, 0);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mp);
		// One dot per real banner; the copy pages have none.
		dotViews = new ImageView[bannerUrls.length];

		for (int i = 0; i < bannerUrls.length; i++) {
			ImageView imageViewPoint=new ImageView(this);
			imageViewPoint.setLayoutParams(params);
			imageViewPoint.setBackgroundResource(R.drawable.dot_normal1);
			if (i==0) {
				imageViewPoint.setSelected(true);
			}else {
				imageViewPoint.setSelected(false);
			}
			//添加到数组中
			dotViews[i]=imageViewPoint;
			//添加到容器中
			if(bannerUrls.length>1){
				mLinImgPoints.addView(imageViewPoint);
			}
		}
		if(bannerUrls.length>1){
			//相应索引的点
			dotViews[dotPosition].setBackgroundResource(R.drawable.dot_selected1);
		}
	}

	private void paint(List<WechatMallEntity> wechatMallEntities){
			areaAdapter=new WechatMallParentAdapter(wechatMallEntities, this);
			// Reads isOpened as it is when the list arrives. If that happens before
			// checkIsWxMallOpened answers, the answer is handed to the adapter when it comes.
			areaAdapter.setIsOpened(isOpened);
			mlistView.setAdapter(areaAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK is ignored.
		if(Activity.RESULT_OK == resultCode){
			switch (requestCode) {
			// The three request codes share handling: the child screen returns new content for the
			// menu identified by MMID.
			case 201:
			case 202:
			case 203:
				String dataConent=data.getStringExtra("dataConent");
				String MMID=data.getStringExtra("MMID");
				// Searches each parent's child menus and stops at the first child whose MMID
				// matches. Parents with no children are skipped.
				outer:
				for (WechatMallEntity entity : wechatMallEntities) {
					List<LstChildMenu> lists=entity.getLstChildMenu();
					if (lists.size()<=0) {
						continue outer;
					}
					for (LstChildMenu lstChildMenu : lists) {
						if (lstChildMenu.getMMID().equals(MMID)) {
							lstChildMenu.setDataConent(dataConent);
							break outer;
						}
					}
				}
				areaAdapter.notifyDataSetChanged();
				// The edit is recorded for submit whether or not a matching child was found.
				maps.put(MMID, dataConent);
				break;
			case 204:
				// The settings screen reports with backFlag "1" that the list changed, so it is
				// fetched again.
				String backFlag = data.getStringExtra("backFlag");
				if("1".equals(backFlag)){
					load();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		wechatMallEntitiesIntent=new ArrayList<>();
		screenWidth=AutoInsertLab.getScreenWidth(this);
		mBtnSave.setOnClickListener(this);
		mBtn.setOnClickListener(this);
		mBtn1.setOnClickListener(this);
		// memberID is null when none is stored.
		memberID= Pref.getString(this, "MEMBERID", null);
		mLinlinec.setOnClickListener(this);
		mExplain.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void inivView() {
		helper = new KfStartHelper(this);
		mlistView = (mListView)findViewById(R.id.parentlistview);
		wechatMallEntities=new ArrayList<>();
		bannerLists=new ArrayList<>();
		mImageList=new ArrayList<>();
		maps=new HashMap<>();
		mBtnSave = (Button) this.findViewById(R.id.btn_Save);
		mBtn = (Button) this.findViewById(R.id.btn_0);
		mBtn1 = (Button) this.findViewById(R.id.btn_1);
		mViewPager=(ViewPager) findViewById(R.id.viewpager);
		mLinImgPoints=(LinearLayout) findViewById(R.id.img_points);
		mLinlinec = (LinearLayout)findViewById(R.id.linec);
		bannerFrameLayout=(FrameLayout) findViewById(R.id.fragmelayout_banner);
		mImgShow=(ImageView) findViewById(R.id.img_show);
		mImgSetting=(LinearLayout) findViewById(R.id.problem1);
		mExplain=(LinearLayout) findViewById(R.id.problem);
		tv_dateshow=(TextView) findViewById(R.id.tv_dateshow);
	}
	@Override
	protected boolean needTitle(){
		return true;
	}
	@Override
	protected String $getTitle(){
		return "微信商城企业版";
	}
	@Override
	protected int $getLayout() {
		return R.layout.wechat_mall;
	}
	/**
	 * 提交功能
	 */
	private void submit() {
		// With no edits, the screen closes without a request.
		if (maps.size()==0) {
			finish();
		}else {
			List<Data> datas=new ArrayList<>();
			// Each pending edit becomes one Data entry. HashMap iteration gives no fixed order.
			for(Map.Entry<String, String>enry : maps.entrySet()){
				Data obj=new Data(enry.getKey(), enry.getValue());
				datas.add(obj);
			}

			//系统json
			String menuData=JSON.toJSONString(datas);

			LinkedHashMap<String,String>map=new LinkedHashMap<>();
			map.put("menuData", menuData);
			String ts=CommonUtil.getTimestamp();
			String sign=CommonUtil.createIntnetSign(map, ts);
			RequestParams params=new RequestParams();
			params.put("ts",ts);
			params.put("sign",sign);
			params.put("menuData", menuData);
			final Dialog dialog=DailogUtil.showLoadingDialog(this, "请稍后...");
			AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String json) {
					try {
						dialog.dismiss();
						String status = JsonUtil.getJsonValue(json, "Status");
						// Status "0" means saved, and the screen closes. Otherwise the screen
						// stays open and the edits remain in maps, so saving can be retried.
						if("0".equals(status)){
							toast("保存成功");
							finish();
						}else {
							toast("保存失败");
						}
					} catch (Exception e) {

					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					dialog.dismiss();
				}
			};
			String url="https://api.shop.example:446/api/wx/SaveWxSettings";
			AsyncHttpUtilClient.post(url, params, handler);
		}
	}

	/**
	 * One pending edit: the menu id and its new content, serialized into menuData.
	 */
	public class Data implements Serializable{
		private static final long serialVersionUID = -1294460504773328668L;
		public String MMID;
		public String dataConent;
		public Data(String mMID, String dataConent) {
			MMID = mMID;
			this.dataConent = dataConent;
		}
	}


    @Override
    public void onClick ( View view ) {
        // One Intent is shared by the branches; each fills in only what its target needs.
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.btn_0:
                // Quits any current chat session before starting a new one with this member's name
                // and id.
                IMChatManager.getInstance().quitSDk();
                helper.initSdkChat("YOUR_KF_ACCESS_ID",
                        memberName,memberID);
                break;
            case R.id.btn_1:
                intent.setClass(this, ContactCustomerServiceManagerActivity.class);
                intent.putExtra("requestType", "2");
                startActivity(intent);
                break;
            case R.id.btn_Save:
                submit();
                break;
            case R.id.linec:
                // Passes the separate list copy. Its answer returns under request code 204.
                intent.putExtra("list",(Serializable) wechatMallEntitiesIntent);
                intent.setClass(WechatMallActivity.this, SettingWechatMallActivity.class);
                startActivityForResult(intent,204);
                break;
            case R.id.problem:
                // Opens the guide page in the in-app web screen with titleState "2".
                String webViewUrl = "https://api.shop.example/BuyerProduct/WxShopStep";
                intent.putExtra("webViewUrl",webViewUrl);
                intent.putExtra("titleState", "2");
                intent.setClass(WechatMallActivity.this, CommonHtmlActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows orders in five ViewPager pages: pending payment, pending shipment, pending confirmation,
 * completed and all. Around the pages are a tab row with underlines, an inline order-number filter
 * and a keyword search panel. Both searches go to the current page's fragment, chosen through
 * positionViewPager, by calling its getClientMyOrderList with its own billtype. onResume asks the
 * server for notification state, and onHttpSuccess uses the reply to show or hide show_Pay1dot.
 * The back key and clicks on bt close an open search panel before leaving the screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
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
 * 买手，商家我的订单页面
 */
public class BuyerBillActivity extends Base implements View.OnClickListener {

	private ImageView mImgViewSearchGoBack;// 搜索fragment页面返回按钮
	private EditText mEditSearch;// 搜索fragment页面输入框
	private Button mBtnSearch;// 商家，买手去搜索
	private EditText mOrderSearch;// 订单搜索的输入框
	private LinearLayout mLinContainer;// 其他页面的容器
	private LinearLayout mLinSearch;// 搜索fragment的点击搜索监听
	private LinearLayout mLinSearchContainer;// 搜索fragment页面容器
	private LinearLayout bt;
	private ViewPager vp;
	private ImageView show_Pay1dot;
	private TextView tv0;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;

	/**
	 * The order of this list fixes the page index used everywhere else: 0 pending payment, 1
	 * pending shipment, 2 pending confirmation, 3 completed, 4 all.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();// 页面tablist

	private List<TextView> mtabList = new ArrayList<TextView>();// tab集合
	private List<TextView> mlineList = new ArrayList<TextView>();// line集合

	/**
	 * True while the search panel is visible; goBack checks it to decide whether back only closes
	 * the panel.
	 */
	private boolean searchFlag = false;// 搜索开关 初始值false
	/**
	 * Kept in step with the ViewPager by onPageSelected and the tab clicks, and used to decide
	 * which fragment a search is sent to.
	 */
	private int positionViewPager = 0;// 点击的位置

	private Fragment_ReadyPayFor rpf = null;
	private Fragment_ReadySentCargo rsc = null;
	private Fragment_ReadyConfirm rcf = null;
	private Fragment_ReadySuccess rds = null;
	private Fragment_All fAll1 = null;

	@Override
	protected void myOnCreate(Bundle arg0) {
		super.myOnCreate(arg0);

		// initData must run before initView, because initView gives mFragmentList to the adapter
		// and its listeners call the fragments created here.
		initData();

		initView();

		iniEvent();
	}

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
		return R.layout.my_billinfo;
	}

	private void initData() {
		// 添加Fragment到list集合中
		mFragmentList.clear();
		rpf = new Fragment_ReadyPayFor();
		rsc = new Fragment_ReadySentCargo();
		rcf = new Fragment_ReadyConfirm();
		rds = new Fragment_ReadySuccess();
		fAll1 = new Fragment_All();
		mFragmentList.add(rpf);// 添加待付款fragment,0
		mFragmentList.add(rsc);// 添加待寄货fragment,1
		mFragmentList.add(rcf);// 添加待确认fragment,2
		mFragmentList.add(rds);// 添加已完成fragment,3
		mFragmentList.add(fAll1);// 添加全部fragment,4
	}

	private void initView() {		
		// 搜索专用 开始
		mImgViewSearchGoBack = (ImageView) findViewById(R.id.Img_search_goback);
		mEditSearch = (EditText) findViewById(R.id.searchKeywords);
		mBtnSearch = (Button) findViewById(R.id.btn_search);
		mOrderSearch = (EditText) findViewById(R.id.et_search);
		mLinContainer = (LinearLayout) findViewById(R.id.lin_container);
		mLinSearch = (LinearLayout) findViewById(R.id.LL_Search_Mess);
		mLinSearchContainer = (LinearLayout) findViewById(R.id.lin_search_container);
		// 搜索专用 结束

		vp = (ViewPager) findViewById(R.id.main_VP);
		show_Pay1dot = (ImageView) findViewById(R.id.show_Pay1dot);
		tv0 = (TextView) findViewById(R.id.tabs_Pay0);
		tv1 = (TextView) findViewById(R.id.tabs_Pay1);
		tv2 = (TextView) findViewById(R.id.tabs_Pay2);
		tv3 = (TextView) findViewById(R.id.tabs_Pay3);

		tv4 = (TextView) findViewById(R.id.tabs_Pay4);

		TextView line0 = (TextView) findViewById(R.id.tabs_Line0);
		TextView line1 = (TextView) findViewById(R.id.tabs_Line1);
		TextView line2 = (TextView) findViewById(R.id.tabs_Line2);
		TextView line3 = (TextView) findViewById(R.id.tabs_Line3);
		TextView line4 = (TextView) findViewById(R.id.tabs_Line4);
		bt = (LinearLayout) findViewById(R.id.line);

		// Underline i is the one lit for ViewPager page i, both in onPageSelected and in onClick.
		mlineList.add(line0);
		mlineList.add(line1);
		mlineList.add(line2);
		mlineList.add(line3);
		mlineList.add(line4);

		mtabList.add(tv0);
		mtabList.add(tv1);
		mtabList.add(tv2);
		mtabList.add(tv3);
		mtabList.add(tv4);

		PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		vp.setAdapter(adapter);
		// Keeps every page's fragment created while off screen, so search calls on rpf, rsc, rcf,
		// rds and fAll1 reach pages that exist.
		vp.setOffscreenPageLimit(mFragmentList.size());
		vp.setCurrentItem(0);
		// The page listener is added after this, so it never fires for the first page, and its
		// underline is lit here by hand.
		mlineList.get(0).setBackgroundColor(Color.parseColor("#d41735"));
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Clears every underline before lighting the selected one; a position outside 0-4
				// would leave them all cleared.
				resttabs();
				switch (position) {
				case 0:
					positionViewPager = 0;
					mlineList.get(0)
							.setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 1:
					positionViewPager = 1;
					mlineList.get(1)
							.setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 2:
					positionViewPager = 2;
					mlineList.get(2)
							.setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 3:
					positionViewPager = 3;
					mlineList.get(3)
							.setBackgroundColor(Color.parseColor("#d41735"));
					break;
				case 4:
					positionViewPager = 4;
					mlineList.get(4)
							.setBackgroundColor(Color.parseColor("#d41735"));
					break;

				}
			}
		});
		mOrderSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters by order number only when the trimmed text is exactly six characters.
				// For example, typing 123456 queries the current page with that number and an
				// empty keyword, while five or seven characters do nothing here.
				String qsearch = mOrderSearch.getText().toString().trim();
				if (!StringUtils.isBlank(qsearch) && 6 == qsearch.length()) {
					if (positionViewPager == 0) {
						rpf.getClientMyOrderList(qsearch, "",rpf.billtype());
					} else if (positionViewPager == 1) {
						rsc.getClientMyOrderList(qsearch, "",rsc.billtype());
					} else if (positionViewPager == 2) {
						rcf.getClientMyOrderList(qsearch, "",rcf.billtype());
					} else if (positionViewPager == 3) {
						rds.getClientMyOrderList(qsearch, "",rds.billtype());
					}else if(positionViewPager == 4){
						fAll1.getClientMyOrderList(qsearch, "",fAll1.billtype());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String search = mOrderSearch.getText().toString().trim();
				// The condition reduces to the trimmed text being empty, so clearing the box, or
				// leaving only spaces, reloads the current page without a filter.
				if (!StringUtils.isNotBlank(search) && 0 == search.length()) {
					if (positionViewPager == 0) {
						rpf.getClientMyOrderList("", "",rpf.billtype());
					} else if (positionViewPager == 1) {
						rsc.getClientMyOrderList("", "",rsc.billtype());
					} else if (positionViewPager == 2) {
						rcf.getClientMyOrderList("", "",rcf.billtype());
					} else if (positionViewPager == 3) {
						rds.getClientMyOrderList("", "",rds.billtype());
					}else if(positionViewPager == 4){
						fAll1.getClientMyOrderList("", "",fAll1.billtype());
					}
				}
			}
		});
	}

	private void iniEvent() {
		mBtnSearch.setOnClickListener(this);
		mImgViewSearchGoBack.setOnClickListener(this);
		mLinSearch.setOnClickListener(this);

		tv0.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		bt.setOnClickListener(this);
	}

	/**
	 * 获取系统消息状态
	 */
	private void GetSystemNotification() {
		// This activity is passed as the listener, so the reply arrives in onHttpSuccess or
		// onHttpFail below.
		HttpServiceOther.GetSystemNotification(mHttpClient, memberId, this,
				true, null);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * 返回按钮
	 */
	private void goBack() {
		// While the search panel is open, back only hides it; otherwise the caller gets RESULT_OK
		// and the activity closes.
		if (searchFlag) {// 搜索页面
			searchFlag = false;
			mLinSearchContainer.setVisibility(View.GONE);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Img_search_goback:// 返回按钮
			CommonUtil.hideKeyBoard(this);
			searchFlag = false;
			mLinSearchContainer.setVisibility(View.GONE);
			break;
		case R.id.LL_Search_Mess:// 搜索按钮监听
			// A keyword search passes an empty order number and the keyword as the second
			// argument, the reverse of the inline filter.
			String searchKeywords = mEditSearch.getText().toString().trim();
			if (!StringUtils.isBlank(searchKeywords)) {// 防止键盘回车事件处理重复
				CommonUtil.hideKeyBoard(this);
				searchFlag = false;
				mLinSearchContainer.setVisibility(View.GONE);
				if (this.positionViewPager == 0)
					rpf.getClientMyOrderList("", searchKeywords,rpf.billtype());
				else if (this.positionViewPager == 1)
					rsc.getClientMyOrderList("", searchKeywords,rsc.billtype());
				else if (this.positionViewPager == 2)
					rcf.getClientMyOrderList("", searchKeywords,rcf.billtype());
				else if (this.positionViewPager == 3)
					rds.getClientMyOrderList("", searchKeywords,rds.billtype());
				else if(this.positionViewPager == 4)fAll1.getClientMyOrderList("", searchKeywords,fAll1.billtype());
			}

			break;
		case R.id.btn_search:// 点击搜索
			mLinSearchContainer.setVisibility(View.VISIBLE);
			searchFlag = true;
			// The keyword box is emptied each time the panel opens, so an earlier keyword is not
			// reused.
			mEditSearch.setText("");
			mEditSearch.requestFocus();
			CommonUtil.showKeyBoard(this);
			break;
		case R.id.line:
			goBack();

			break;
		// Tabs map to pages out of order: tabs_Pay0 opens page 4 (all), and tabs_Pay1 to tabs_Pay4
		// open pages 0 to 3. Passing false switches pages without animation.
		case R.id.tabs_Pay0:
			positionViewPager = 4;
			resttabs();
			vp.setCurrentItem(4, false);
			mlineList.get(4).setBackgroundColor(Color.parseColor("#d41735"));
			break;
		case R.id.tabs_Pay1:
			positionViewPager = 0;
			resttabs();
			vp.setCurrentItem(0, false);
			mlineList.get(0).setBackgroundColor(Color.parseColor("#d41735"));
			break;
		case R.id.tabs_Pay2:
			positionViewPager = 1;
			resttabs();
			vp.setCurrentItem(1, false);
			mlineList.get(1).setBackgroundColor(Color.parseColor("#d41735"));
			break;
		case R.id.tabs_Pay3:
			positionViewPager = 2;
			resttabs();
			vp.setCurrentItem(2, false);
			mlineList.get(2).setBackgroundColor(Color.parseColor("#d41735"));
			break;
		case R.id.tabs_Pay4:
			positionViewPager = 3;
			resttabs();
			vp.setCurrentItem(3, false);
			mlineList.get(3).setBackgroundColor(Color.parseColor("#d41735"));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back to the front: it dismisses any share dialog left
		// open and refreshes the notification dot.
		ShareDialogUtil.dimissshareDialog();
		GetSystemNotification();
	}

	private void resttabs() {
		for (TextView tv : mlineList) {
			tv.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			// Every successful response is parsed as SystemMsgInfo, whatever the url. Only the
			// string "true" shows the dot, and any other value hides it. A parse error is caught
			// and leaves the dot as it was.
			SystemMsgInfo info = JSON.parseObject(result, SystemMsgInfo.class);
			String IsHasNewPendingPayOrder=info.getIsHasNewPendingPayOrder();
			if("true".equals(IsHasNewPendingPayOrder)){
				show_Pay1dot.setVisibility(View.VISIBLE);
			}else{
				show_Pay1dot.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		// Failures only go to the base class, so the dot keeps its previous state.
		super.onHttpFail(url, errorMessage, sign);
	}
}

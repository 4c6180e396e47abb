/*
 * Shows the user's message screen as a ViewPager of fragments, with tab rows that recolour on
 * click. onCreate must call initView, initData and initEvent in that order: the pager view has to
 * exist and the fragment list has to be filled before the adapter is built from it. When the
 * "IsHasNewSystemMsg" extra is "true", ViewMessage sends a signed GET that marks system messages
 * as read. It does this once at start and again whenever the third tab is clicked.
 */
package com.vellatix.haiyitong.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Parser;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PersonalChatActivity extends Base implements View.OnClickListener {
	/**
	 * Cleared and refilled in initData; MyPagerAdapter reads it in initEvent, and its size sets
	 * the offscreen limit.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private ViewPager mVP;
	private LinearLayout mLL01, mLL02, mLL03;
	private TextView mTxt01, mTxt02, mTxt03;
	private ImageView sysmessagedot;
	private String type = "1";
	/**
	 * Compared with "true" in initData and onClick to decide whether to call ViewMessage.
	 */
	private String IsHasNewSystemMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "我的消息";
	}
	
	@Override
	protected int $getLayout() {
		return R.layout.personal_chat;
	}
	private void initData() {
		IsHasNewSystemMsg = getIntent().getStringExtra("IsHasNewSystemMsg");
		if (IsHasNewSystemMsg.equals("true")) {
			// 设置系统消息为已经读取
			ViewMessage();
		}
		type = getIntent().getStringExtra("type");
		mFragmentList.clear();
		AppealFragment AppealFragment = new AppealFragment();
		NotificationFragment NotificationFragment = new NotificationFragment();

		// Only NotificationFragment is added, so the pager holds one page.
		mFragmentList.add(NotificationFragment);

	}

	/**
	 * 设置系统消息为已经读取
	 */
	private void ViewMessage() {
		// LinkedHashMap keeps insertion order for the map given to createIntnetSign; the timestamp
		// used for the signature is sent as "ts" with it.
		LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
		signParams.put("MemberID", this.memberId);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(signParams, timestamp);
		String urls = "https://api.example:446/api/Utility/ViewMessage";
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("MemberID", memberId);
		AsyncHttpResponseHandler AsyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				String result = Parser.parse(content);
				com.vellatix.haiyitong.util.Response users = JSON.parseObject(
						result, com.vellatix.haiyitong.util.Response.class);

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Only a network-failure toast is shown; the screen keeps working.
				ToastUtil.showShort(PersonalChatActivity.this, "网络错误");
			}
		};

		// The request is asynchronous, so initData continues building fragments before any reply
		// arrives.
		AsyncHttpUtilClient.get(urls, params, AsyncHttpResponseHandler);

	}

	private void initEvent() {
		PagerAdapter mPagerAdapter = new MyPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mVP.setAdapter(mPagerAdapter);
		mVP.setCurrentItem(0);
		// Setting the limit to the list size keeps every fragment alive when paging; with the
		// single fragment here it is 1.
		mVP.setOffscreenPageLimit(mFragmentList.size());
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mVP.setCurrentItem(0);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPx) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initView() {
		mVP = (ViewPager) findViewById(R.id.cash_coupon_VP);
	}

	@Override
	public void onClick(View v) {
		// The tapped tab gets the red 0xffD41735 colour for its row and text, and the other rows
		// go grey (0xffC2C2C2 background, 0xff717171 text).
		switch (v.getId()) {

		case R.id.cash_coupon_LL_01:
			mVP.setCurrentItem(0);
			mLL01.setBackgroundColor(0xffD41735);
			mTxt01.setTextColor(0xffD41735);
			mLL02.setBackgroundColor(0xffC2C2C2);
			mTxt02.setTextColor(0xff717171);
			mLL03.setBackgroundColor(0xffC2C2C2);
			mTxt03.setTextColor(0xff717171);
			break;
		case R.id.cash_coupon_LL_03:
			// Selecting the third tab also hides the new-message dot and repeats the mark-as-read
			// request when the flag is "true".
			mVP.setCurrentItem(1);
			if (IsHasNewSystemMsg.equals("true")) {
				ViewMessage();
			}
			mLL01.setBackgroundColor(0xffC2C2C2);
			mTxt01.setTextColor(0xff717171);
			mLL03.setBackgroundColor(0xffD41735);
			mTxt03.setTextColor(0xffD41735);
			mLL02.setBackgroundColor(0xffC2C2C2);
			mTxt02.setTextColor(0xff717171);
			sysmessagedot.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
}

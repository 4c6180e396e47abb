/*
 * Lists the member's transport channels in a pull-to-refresh list of fifteen rows per page,
 * fetched through HttpServiceOther and shown by a ChannelDetailsAdapter. A first-page request is
 * tagged with sign "1" and replaces the list. A load-more request is tagged with its page number
 * and appends to the list, and loadmorePage is rolled back when that page comes back empty or
 * fails. billtype() sets the channel type sent to the server, the adapter mode and whether the add
 * button shows, so a subclass changes all three by overriding it. A return from the add-channel
 * screen reloads the list, and getResult patches a row in place.
 */
package com.vellatix.haiyitong.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.ChannelDetailsAdapter;
import com.vellatix.haiyitong.entity.TransportInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class OfficialCertificationChannelFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private View view;
	private XListView mLV;

	private Button mAddBtn, mNodata_btn;
	private Handler mHandler = new Handler();
	private String memberId = "";
	protected List<TransportInfo> list = new ArrayList<TransportInfo>();
	protected List<TransportInfo> listmore = new ArrayList<TransportInfo>();
	private Map<String, Boolean> isSelected = new HashMap<String, Boolean>();
	private ChannelDetailsAdapter adapter;
	private int loadmorePage = 1;
	private ImageView mNodata_iv;
	private TextView mNodata_tv;
	private LinearLayout mLLnodata;
	protected Dialog loadDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.public_listview2, null);
		// initView must run before initDate, because initDate sets the visibility of mAddBtn,
		// which initView looks up in the freshly inflated layout.
		initView();
		initDate();
		// Starts the first-page request as soon as the view exists; the response arrives later
		// through onHttpSuccess.
		getModesExcludePockets();
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initNetDate() {
	}

	private void initDate() {
		// memberId is sent as memberID in every page request; it stays null when the preference is
		// missing.
		memberId = Pref
				.getString(getActivity(), "MEMBERID", null);
		// Here billtype() is 1, so the add button is hidden; OtherChannelsFragment returns 0 and
		// shows it.
		if (1 == billtype()) {
			mAddBtn.setVisibility(View.GONE);
		} else {
			mAddBtn.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {

		mLV = (XListView) view.findViewById(R.id.public_XLV);

		mLV.setPullLoadEnable(true);
		mLV.setXListViewListener(this);

		mAddBtn = (Button) view.findViewById(R.id.btn_addchannel);
		mAddBtn.setOnClickListener(this);
		mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
		mNodata_btn = (Button) view.findViewById(R.id.nodata_submit);
		mNodata_btn.setVisibility(View.GONE);// 默认隐藏
		mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
	}

	private void getModesExcludePockets() {
		// Always asks for page 1 with sign "1", which onHttpSuccess treats as a full reload rather
		// than an append.
		String transportInfo = getTransportInfo(1);
		HttpServiceOther.SelectAllTransportModesExcludePockets(mHttpClient,
				transportInfo, this, "1");
	}

	/**
	 * The parameter shadows the field, so the caller picks the page; with billtype 1 and page 3
	 * this builds memberID, type 1, currentPage 3 and pageSize 15.
	 */
	private String getTransportInfo(int loadmorePage) {
		String tInfo = new CreatParamJson().add("memberID", memberId)
				.add("type", billtype()).add("currentPage", loadmorePage)
				.add("pageSize", 15).toString();
		return tInfo;
	}

	private void loadMoreModesExcludePockets() {
		// The counter moves before the request so that the sign carries the page asked for:
		// starting from 1, the first load-more sends page 2 with sign "2". onHttpSuccess and
		// onHttpFail undo this step when that page yields nothing.
		loadmorePage++;
		String transportInfo = getTransportInfo(loadmorePage);
		HttpServiceOther.SelectAllTransportModesExcludePockets(mHttpClient,
				transportInfo, this, "" + loadmorePage);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapp.example:446/transport/selectAllTransportModesExcludePockets")) {
			try {
				JSONObject resulte = new JSONObject(result);
				String info = resulte.getString("list");
				// Sign "1" marks a first-page reload: the counter is reset and the list replaced,
				// so any pages appended earlier are dropped.
				if ("1".equals(sign)) {
					loadmorePage = 1;
					list = JSON.parseArray(info, TransportInfo.class);
					paint(list);
				} else {
					listmore = JSON.parseArray(info, TransportInfo.class);
					// An empty page means the end was reached. Stepping back keeps the next
					// load-more on the same page: after an empty page 3 the counter drops to 2,
					// and the next request asks for 3 again.
					if (listmore.size() == 0) {
						loadmorePage--;
						mLV.setSelection(mLV.getCount());
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					} else {
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						// When rows are already painted, the shared list has been changed in place
						// and the existing adapter is only notified.
						if (adapter == null) {
							paint(list);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse error on a load-more page rolls back the counter as an empty page does;
				// on the first page the error is only logged.
				if (!"1".equals(sign)) {
					loadmorePage--;
					ToastUtil.showShort(getActivity(), "网络错误");
				}
			}
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if (url
				.equals("https://mobile.shopapp.example:446/transport/selectAllTransportModesExcludePockets")) {
			// Only load-more failures touch the counter; the toast below is shown for a failure on
			// any URL.
			if (!"1".equals(sign)) {
				loadmorePage--;
			}
		}
		ToastUtil.showShort(getActivity(), "网络错误");
	}

	private void paint(List<TransportInfo> tInfo) {
		for (TransportInfo info : tInfo) {
			// Every row's mode code starts unselected; a code that appears twice keeps one entry.
			isSelected.put(info.getTransportModeCode(), false);
		}
		int type;
		// The adapter mode is 2 for billtype 1 and 3 for any other billtype.
		if (1 == billtype()) {
			type = 2;
		} else {
			type = 3;
		}

		// An empty result swaps the list for the no-data panel and its hint text.
		if (tInfo.size() == 0) {
			mLLnodata.setVisibility(View.VISIBLE);
			mLV.setVisibility(View.GONE);
			mNodata_iv.setImageResource(R.drawable.noorderseaher);
			mNodata_tv.setText("您还没有自定义渠道哦，点击自定义其他渠道添加吧！");
		} else {
			mLV.setVisibility(View.VISIBLE);
			mLLnodata.setVisibility(View.GONE);
		}
		// A first-page load creates the adapter. Load-more creates it here only when no first
		// page has been painted yet.
		adapter = new ChannelDetailsAdapter(getActivity(), tInfo, type);
		mLV.setAdapter(adapter);
	}

	public void getResult(String simpleLineDesc, AddChannelListActivity.lineInfo info) {
		// Nothing happens when info is null or its string form is blank.
		if (info == null || StringUtils.isBlank("" + info)) {
		} else {
			for (TransportInfo item : list) {
				// Only the first row with the same transport mode code is overwritten; the two
				// logistics flags are stored as strings by concatenation.
				if (!info.transportModeCode.equals(item.getTransportModeCode())) {
				} else {
					item.setTransportModeName(info.transportModeName);
					item.setCountryCode(info.countryCode);
					item.setCountryName(info.countryName);
					item.setStateCode(info.stateCode);
					item.setStateName(info.stateName);
					item.setCityCode(info.cityCode);
					item.setCityName(info.cityName);
					item.setIfDockingBorderLogistics(""
							+ info.ifDockingBorderLogistics);
					item.setIfCrossBorderLogisticsPriceRatio(""
							+ info.ifCrossBorderLogisticsPriceRatio);
					item.setIfPayTaxes(info.ifPayTaxes);
					item.setIfRequireIDCard(info.ifRequireIDCard);
					item.setRestrictionDesc(info.restrictionDesc);
					item.setSimpleLineDesc(simpleLineDesc);
					item.setExpressName(info.expressName);
					break;
				}
			}
			// The adapter is refreshed with the whole list even when no code matched.
			adapter.update(list);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 202 is the request code that onClick uses for the add-channel screen; a successful
			// return reloads page 1.
			case 202:
				getModesExcludePockets();
				break;

			}
		}
	}

	/**
	 * Returns 1 for this class; the value drives the request type, the adapter mode and the add
	 * button.
	 */
	protected int billtype() {
		return 1;

	}

	// -------------------------下拉上拉刷新及加载-------------------------------///
	private void mRefresh() {
		getModesExcludePockets();

	}

	/**
	 * Stops both list indicators right after the request is sent, not when its response arrives.
	 */
	private void onLoad() {
		mLV.stopRefresh();
		mLV.stopLoadMore();

	}

	@Override
	public void onRefresh() {
		// Waits 500 ms on the fragment's handler, then reloads page 1.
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
				loadMoreModesExcludePockets();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addchannel:
			Intent intent = new Intent();
			intent.putExtra("type", "1");
			intent.putExtra("ModeCode", "");
			intent.setClass(getActivity(), AddChannelListActivity.class);
			// Passes type "1" and an empty ModeCode to AddChannelListActivity; its OK result comes
			// back as request 202.
			startActivityForResult(intent, 202);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows a paged list of the member's transport channels, optionally filtered by the "warehouseID"
 * extra. Page 1 replaces the list and rebuilds the adapter, while later pages are appended in
 * place. loadmorePage holds the last page loaded and is rolled back when a load-more fails,
 * returns nothing or cannot be parsed. The page number is sent as the request's sign and echoed
 * back to the callback, which is how a refresh ("1") is told apart from a load-more. When opened
 * with type "2" the list works as a picker: tapping a row returns its channel fields via
 * setResult.
 */
package com.vellatix.haiyitong.channel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.ChannelDetailsAdapter;
import com.vellatix.haiyitong.entity.TransportInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 我的渠道详细销列表
 */
public class MyChannelDetailsListActivity extends Base implements View.OnClickListener, XListView.IXListViewListener {
	// 延时加载
	private Handler mHandler = new Handler();

	/**
	 * Created by paint and null until the first page arrives, which is why load-more falls back to
	 * paint.
	 */
	private ChannelDetailsAdapter adapter;

	//设置我的渠道
	private TextView mBtnSetMyChannels;

	//运费定价
	private TextView mBtnPriceRatio;

	/**
	 * This same object is given to the adapter, so appending to it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	protected List<TransportInfo> list = new ArrayList<TransportInfo>();

	/**
	 * Holds only the latest page until its rows are copied into list.
	 */
	protected List<TransportInfo> listmore = new ArrayList<TransportInfo>();

	private Dialog loadDialog;

	/**
	 * These views are static because the static setDate reads them; they are assigned in initView,
	 * which must run before setDate.
	 */
	private static XListView mLV;

	private boolean firstload = true;

	/**
	 * Starts at 1 because the first request always asks for page 1.
	 */
	private int loadmorePage = 1;

	private static LinearLayout mLLnodata;

	private static ImageView mNodata_iv;

	private static Button mNodata_btn;

	private static TextView mNodata_tv;

	private String warehouseID;

	@Override
	protected void myOnCreate(Bundle arg0) {
		super.myOnCreate(arg0);
		initView();
		initEvent();
		initDate();
		// After the first reply firstload becomes false, and from then on onResume does the
		// reloading.
		if (firstload) {
			loadTransportList();
		}
	}

	private void initDate() {
		warehouseID = getIntent().getStringExtra("warehouseID");
		// A null or empty extra becomes "", so the request always carries the warehouse ID field.
		if (StringUtils.isEmpty(warehouseID)) {
			warehouseID = "";
		}
	}

	// 初始化
	private String type;

	private void initView() {
		// A type of "2" turns row taps into returning a result.
		type = getIntent().getStringExtra("type");
		mLV = (XListView) findViewById(R.id.lv_date);
		mLV.setPullLoadEnable(true);
		mBtnSetMyChannels = (TextView) findViewById(R.id.btn_setmychannels);
		mBtnPriceRatio = (TextView) findViewById(R.id.btn_priceratio);

		// 暂无数据
		mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
		mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
		mNodata_btn = (Button) findViewById(R.id.nodata_submit);
		mNodata_btn.setVisibility(View.GONE);
		mNodata_tv = (TextView) findViewById(R.id.nodata_tv);

	}

	// 初始化事件
	private void initEvent() {
		mBtnSetMyChannels.setOnClickListener(this);
		mBtnPriceRatio.setOnClickListener(this);

		mLV.setXListViewListener(this);
	}

	private void loadTransportList() {
		String transportInfo = getTransportInfo(1);
		// The last argument is echoed to the callback as sign; "1" marks a full reload.
		HttpServiceOther.GetMyTransportModes(mHttpClient, transportInfo, this, true, "1");
	}

	private void loadMoreTransportList() {
		// Incremented before sending; the callbacks undo it if this page brings nothing.
		loadmorePage++;
		String transportInfo = getTransportInfo(loadmorePage);
		HttpServiceOther.GetMyTransportModes(mHttpClient, transportInfo, this, true, "" + loadmorePage);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapp.example:446/transport/getMyTransportModes")) {
			firstload = false;
			try {
				JSONObject json = new JSONObject(result);
				String info = json.getString("list");
				// Example: after pages 1 to 3 the counter is 3. A refresh replies with sign "1",
				// so the counter resets to 1 and a new list and adapter replace the old ones.
				if ("1".equals(sign)) {
					loadmorePage = 1;
					list = JSON.parseArray(info, TransportInfo.class);
					paint(list);
				} else {
					listmore = JSON.parseArray(info, TransportInfo.class);
					if (listmore.size() == 0) {
						// Example: page 4 is asked (counter 4) but comes back empty. The counter
						// returns to 3, so the next load-more asks for page 4 again, and the list
						// scrolls to its end.
						loadmorePage--;
						mLV.setSelection(mLV.getCount());
						ToastUtil.showShort(MyChannelDetailsListActivity.this, "没有新的数据啦");
					} else {
						for (int i = 0; i < listmore.size(); i++) {
							list.add(listmore.get(i));
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							paint(list);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rolls back only for a load-more; a failed refresh leaves the counter alone.
				if (!"1".equals(sign)) {
					loadmorePage--;
				}
			}
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if (url.equals("https://mobile.shopapp.example:446/transport/getMyTransportModes")) {
			if (!"1".equals(sign)) {
				loadmorePage--;
			}
		}
	}

	private String getTransportInfo(int loadmorePage) {
		// Page size is fixed at 15, and memberId comes from Base.
		String tInfo = new CreatParamJson().add("memberID", memberId).add("currentPage", loadmorePage).add("pageSize", 15)
				.add("warehouseID", warehouseID).toString();
		return tInfo;
	}

	// 绘制列表
	private void paint(List<TransportInfo> tInfo) {
		setDate(tInfo);
		adapter = new ChannelDetailsAdapter(MyChannelDetailsListActivity.this, tInfo, 1);
		mLV.setAdapter(adapter);

		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In picker mode the row's fields are returned to the caller; otherwise a tap does
				// nothing.
				if ("2".equals(type)) {
					TransportInfo info = (TransportInfo) parent.getAdapter().getItem(position);
					Intent intent = new Intent();
					intent.putExtra("name", info.getTransportModeName());
					intent.putExtra("code", info.getTransportModeCode());
					intent.putExtra("countryCode", info.getCountryCode());
					intent.putExtra("type", info.getOldModeType());
					intent.putExtra("warehouseID", info.getWarehouseID());
					intent.putExtra("warehouseName", info.getWarehouseName());
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	/**
	 * 公共的处理暂无数据的方法
	 */
	public static void setDate(List<TransportInfo> list) {
		// An empty list shows the placeholder and hides the list; a non-empty one does the
		// reverse.
		if (list.size() == 0) {
			mLLnodata.setVisibility(View.VISIBLE);
			mLV.setVisibility(View.GONE);
			mNodata_iv.setImageResource(R.drawable.noorderseaher);
			mNodata_tv.setText("您还未配置渠道！");
		} else {
			mLV.setVisibility(View.VISIBLE);
			mLLnodata.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The edited channel comes back as JSON in "jsoninfo". The first row with the same
			// transportModeCode is updated in place, then the adapter is refreshed.
			case 201:
				AddChannelListActivity.lineInfo info;
				String simpleLineDesc = data.getStringExtra("simpleLineDesc");
				String json = data.getStringExtra("jsoninfo");
				info = JSON.parseObject(json, AddChannelListActivity.lineInfo.class);
				if (info != null && StringUtils.isNotBlank("" + info)) {
					for (TransportInfo item : list) {
						if (info.transportModeCode.equals(item.getTransportModeCode())) {
							item.setTransportModeName(info.transportModeName);
							item.setCountryCode(info.countryCode);
							item.setCountryName(info.countryName);
							item.setStateCode(info.stateCode);
							item.setStateName(info.stateName);
							item.setCityCode(info.cityCode);
							item.setCityName(info.cityName);
							item.setIfDockingBorderLogistics(info.ifDockingBorderLogistics + "");
							item.setIfCrossBorderLogisticsPriceRatio(info.ifCrossBorderLogisticsPriceRatio + "");
							item.setIfPayTaxes(info.ifPayTaxes);
							item.setIfRequireIDCard(info.ifRequireIDCard);
							item.setRestrictionDesc(info.restrictionDesc);
							item.setSimpleLineDesc(simpleLineDesc);
							item.setExpressName(info.expressName);
							break;
						}
					}
					adapter.update(list);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume after the first reply reloads page 1, which also resets loadmorePage and
		// replaces all rows.
		if (!firstload) {
			loadTransportList();
		}
	}

	@Override
	protected String $getTitle() {
		return "我的渠道";
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected int $getLayout() {
		return R.layout.channel_details_list;
	}

	// 点击监听
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		// 我的渠道设置
		case R.id.btn_setmychannels:
			intent.setClass(this, SetChannelActivity.class);
			startActivity(intent);
			break;

		// 运费定价
		case R.id.btn_priceratio:
			intent.setClass(this, PriceRatioActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void mRefresh() {
		loadTransportList();
	}

	private void onLoad() {
		mLV.stopRefresh();
		mLV.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// The request is sent after 500 ms, and the refresh spinner stops as soon as it is sent,
		// not when the reply arrives.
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
				// Same 500 ms delay; the load-more footer stops right after the next page is
				// requested.
				loadMoreTransportList();
				onLoad();
			}
		}, 500);
	}
}

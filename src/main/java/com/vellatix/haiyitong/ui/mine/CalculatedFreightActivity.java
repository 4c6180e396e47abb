/*
 * Quotes freight and tariff for each transport channel from a weight and goods price, and can
 * return the chosen channel to the caller. Views must exist before `initDate` prefills them from
 * the intent, so `onCreate` runs `initView`, then `initDate`, then `initEvent`. The calculate
 * button sends a signed request, and `paint` shows the parsed `CalcFreightItem` rows. While
 * drawing, `CalcFreightAdapter.getView` copies the checked row's channel, fees and total into the
 * activity fields and enables submit. `confirm` returns those fields as the result. Clearing
 * either input hides the list and disables submit.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.channel.AddChannelListActivity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CalculatedFreightActivity extends Base implements View.OnClickListener {
	private LinearLayout mNoDate;
	private EditText mWeight;
	private EditText mPrice;
	private List<CalcFreightItem> list = new ArrayList<CalcFreightItem>();
	private ListView mLV;
	private CalcFreightAdapter adapter;
	private Button mCalculate;
	private Button mSubmit;
	/**
	 * Weight used for the request. It is updated from the field only when calculate is pressed.
	 */
	private String totalWeight = "0";
	/**
	 * Gates `confirm`. It becomes true only when a checked row is drawn on a screen opened with
	 * `isNeedAdd`.
	 */
	private boolean isClickFlag = false;// 标记是否可以点击按钮
	private String mChannelCode;// 渠道代码
	private String mChannelName;// 渠道名称
	private String mYunfei;// 运费
	private String mGuanShui;// 关税
	private String memberHSCode = "";
	/**
	 * Becomes false after the first parsed reply, so `onResume` re-queries only once results
	 * exist.
	 */
	private boolean isFrist = true;// 是否是第一次
	/**
	 * Price sent with the request. It starts at "0" and is not seeded from the intent's
	 * `ProductPrice`.
	 */
	private String totalPrice = "0";
	/**
	 * Total text of the checked row, returned as "price".
	 */
	private String totalPriceSubmit = "0";
	private boolean isNeedAdd;
	private String productPrice = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initDate();
		initEvent();
	}

	private void initDate() {
		memberHSCode = getIntent().getStringExtra("MemberHSCode");
		mChannelCode = getIntent().getStringExtra("ChannelCode");
		mChannelName = getIntent().getStringExtra("ChannelName");
		totalWeight = getIntent().getStringExtra("Weight");
		productPrice = getIntent().getStringExtra("ProductPrice");
		isNeedAdd = getIntent().getBooleanExtra("isNeedAdd", true);

		if (isNeedAdd) {
			mSubmit.setVisibility(View.VISIBLE);// 带提交按钮
		} else {
			mSubmit.setVisibility(View.GONE);// 不带提交按钮
		}

		// Only a positive value is prefilled. For example, "2.5" fills the field with the cursor
		// at the end, while a blank or 0 is stored as "0".
		if (StringUtils.isNotBlank(totalWeight)
				&& Float.valueOf(totalWeight) > 0) {
			mWeight.setText(totalWeight);
			mWeight.setSelection(mWeight.getText().length());
		} else {
			totalWeight = "0";
		}
		if (StringUtils.isNotBlank(productPrice)
				&& Float.valueOf(productPrice) > 0) {
			mPrice.setText(productPrice);
			mPrice.setSelection(productPrice.length());
		} else {
			productPrice = "0";
		}
	}

	private void initEvent() {
		mCalculate.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping a row opens the channel screen for its mode with type "3". Selecting a
				// channel is done through the checkbox area instead.
				CalcFreightItem item = (CalcFreightItem) adapter.getItem(arg2);
				Intent intent = new Intent();
				intent.putExtra("type", "3");
				intent.putExtra("ModeCode", item.transportModeCode);
				intent.setClass(CalculatedFreightActivity.this,
						AddChannelListActivity.class);
				startActivity(intent);
			}
		});
		mWeight.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Both watchers read both fields, so either edit sees the current pair.
				String wgt = mWeight.getText().toString().trim();
				String pri = mPrice.getText().toString().trim();
				setDate(wgt, pri);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		mPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String pri = mPrice.getText().toString().trim();
				String wgt = mWeight.getText().toString().trim();
				setDate(wgt, pri);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void setDate(String wgt, String pri) {// 设置另一个EditText文本变化是相应的数据变化
		// Non-blank input changes nothing here. The list returns only after a new calculation.
		if (StringUtils.isBlank(wgt) || StringUtils.isBlank(pri)) {
			mNoDate.setVisibility(View.VISIBLE);
			mLV.setVisibility(View.GONE);
			isClickFlag = false;
			mSubmit.setBackgroundResource(R.drawable.bg_btn_grayfillet);
		}
	}

	private void initView() {
		mNoDate = (LinearLayout) findViewById(R.id.ll_notdate);
		mWeight = (EditText) findViewById(R.id.yunfei_weight);
		mPrice = (EditText) findViewById(R.id.yunfei_price);
		CommonUtil.checkMoneyToDouble(mWeight);
		CommonUtil.checkMoneyToDouble(mPrice);
		mLV = (ListView) findViewById(R.id.lv_date);
		mCalculate = (Button) findViewById(R.id.btn_calculate);

		mSubmit = (Button) findViewById(R.id.btn_submit);

	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "计算运费关税";
	}

	@Override
	protected int $getLayout() {
		return R.layout.calculated_freight;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the last query with the stored weight and price, not the fields' current text.
		if (!isFrist) {
			getCalcFreight();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_calculate:// 计算运费关税
			totalWeight = mWeight.getText().toString().trim() + "";
			totalPrice = mPrice.getText().toString().trim();

			// Price is checked before weight, so when both are blank only the price prompt is
			// shown.
			if (StringUtils.isBlank(totalPrice)) {
				toast("请输入商品价格！");
				break;
			}
			if (StringUtils.isBlank(totalWeight)) {
				toast("请输入重量！");
				break;
			}
			getCalcFreight();
			break;
		case R.id.btn_submit:// 选择渠道提交
			if (isClickFlag) {
				confirm();
			}
			break;
		}
	}

	private void confirm() {// 返回所选渠道
		Intent intent = new Intent();
		intent.putExtra("code", mChannelCode);
		intent.putExtra("name", mChannelName);
		intent.putExtra("weight", totalWeight);
		intent.putExtra("price", totalPriceSubmit);
		// Weight is from the last calculation, but the product price is whatever the field holds
		// now.
		intent.putExtra("productPrice", mPrice.getText().toString());
		intent.putExtra("yunfei", mYunfei);
		intent.putExtra("guanShui", mGuanShui);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void getCalcFreight() {// 计算关税运费
		CalcFreightParams paramsInfo = new CalcFreightParams();
		paramsInfo.transportModeCode = mChannelCode;
		// `memberId` is inherited from `Base`.
		paramsInfo.memberID = memberId;
		// `flag` is left at its default of 0.
		paramsInfo.weight = totalWeight;
		paramsInfo.memberHSCode = memberHSCode;
		paramsInfo.productTotalPrice = totalPrice;

		String paramsJsonInfo = JSON.toJSONString(paramsInfo);
		String url = "https://mobile.appserver.example:446/transport/calcFreightAndTariff";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("paramsJsonInfo", paramsJsonInfo);
		String ts = CommonUtil.getTimestamp();// 获取时间戳
		// The sign is built from the JSON map and `ts`, and the request carries that same `ts` and
		// JSON beside it.
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("paramsJsonInfo", paramsJsonInfo);
		DailogUtil.showLoadingDialog(CalculatedFreightActivity.this);
		AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				DailogUtil.cancleLoadingDialog();
				try {
					// A reply that fails to parse leaves the old list on screen and `isFrist`
					// unchanged.
					list = JSON.parseArray(result, CalcFreightItem.class);
					paint(list);
					isFrist = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// The loading dialog is dismissed on both success and failure.
				DailogUtil.cancleLoadingDialog();
			}
		};
		AsyncHttpUtilClient.get(url, params, mHandler);
	}

	private void paint(List<CalcFreightItem> list) {
		mNoDate.setVisibility(View.GONE);
		mLV.setVisibility(View.VISIBLE);
		// The adapter is rebuilt with `mChannelCode`, so the previously chosen channel stays
		// checked after a refresh.
		adapter = new CalcFreightAdapter(CalculatedFreightActivity.this, list);
		adapter.setModeCode(mChannelCode);
		mLV.setAdapter(adapter);

		// Submit starts disabled. It is enabled when this screen was opened to pick a channel and
		// a selected row is drawn.
		if (isNeedAdd) {
			if (list.size() != 0) {// 有返回集合的话可以设置点击
				isClickFlag = false;
				mSubmit.setBackgroundResource(R.drawable.bg_btn_grayfillet);
			} else {// 设置不可点击
				isClickFlag = false;
				mSubmit.setBackgroundResource(R.drawable.bg_btn_grayfillet);
			}
		} else {
			isClickFlag = false;
			mSubmit.setBackgroundResource(R.drawable.bg_btn_grayfillet);
		}

	}

	public static class CalcFreightParams implements Serializable {
		public int flag;
		public String memberID;
		public String transportModeCode;
		public String weight;
		public String memberHSCode;
		public String productTotalPrice;
	}

	/**
	 * Filled by name from the response array. The amounts are strings and are stripped of ".00"
	 * only for display.
	 */
	public static class CalcFreightItem implements Serializable {
		public String transportModeCode;
		public String rmb;
		public String tariff;
		public String dollar;
		public String transportModeName;
		public String addressModeTimeDesc;
	}

	public class CalcFreightAdapter extends BaseAdapter {
		private Context mcontext;
		private List<CalcFreightItem> date;
		private String modeCode;

		public CalcFreightAdapter(Context context, List<CalcFreightItem> lists) {
			this.mcontext = context;
			this.date = lists;
		}

		@Override
		public int getCount() {
			return date.size();
		}

		@Override
		public Object getItem(int arg0) {
			return date.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setModeCode(String modeCode) {
			this.modeCode = modeCode;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			final CalcFreightItem item = (CalcFreightItem) getItem(arg0);
			Viewholder vh;
			if (arg1 == null) {
				arg1 = LayoutInflater.from(mcontext).inflate(
						R.layout.calculated_freight_item, null);
				vh = new Viewholder();
				vh.mName = (TextView) arg1.findViewById(R.id.channelname);
				vh.mYunfeiRmb = (TextView) arg1.findViewById(R.id.yunfei_rmb);
				vh.mTariffRmb = (TextView) arg1.findViewById(R.id.tariff_rmb);
				vh.mDollar = (TextView) arg1.findViewById(R.id.yunfei_dollar);
				vh.mCbox = (CheckBox) arg1.findViewById(R.id.checkBox);
				vh.mLLCbox = (LinearLayout) arg1.findViewById(R.id.LL_checkbox);
				vh.mAddress = (TextView) arg1.findViewById(R.id.address_item);
				vh.mLLTotalPrice = (LinearLayout) arg1
						.findViewById(R.id.ll_total_price);
				vh.mTotalPrice = (TextView) arg1.findViewById(R.id.total_price);
				arg1.setTag(vh);
			} else {
				vh = (Viewholder) arg1.getTag();
			}
			vh.mLLTotalPrice.setVisibility(View.VISIBLE);

			// Selection lives in `modeCode`, not in the checkbox. Each row is checked only when
			// its code equals `modeCode`.
			if (modeCode != null
					&& StringUtils.isNotBlank(modeCode)) {
				if (modeCode.equals(item.transportModeCode)) {// 判断是否选中了某一个
					vh.mCbox.setChecked(true);
				} else {
					vh.mCbox.setChecked(false);
				}
			} else {
				vh.mCbox.setChecked(false);
			}

			vh.mName.setText(item.transportModeName);
			// Removes every ".00" occurrence, e.g. "35.00" becomes "35", while "12.50" is kept.
			String runit = item.rmb.replace(".00", "");
			String sunit = item.tariff.replace(".00", "");
			String dunit = item.dollar.replace(".00", "");
			vh.mYunfeiRmb.setText("￥ " + runit);
			vh.mTariffRmb.setText("￥ " + sunit);
			vh.mDollar.setText("（$" + dunit + "）");

			if (StringUtils.isBlank(totalPrice)) {
				totalPrice = "0";
			}
			if (runit == null || StringUtils.isBlank(runit)) {
				runit = "0";
			}
			if (sunit == null || StringUtils.isBlank(sunit)) {
				sunit = "0";
			}
			// Total = goods price + freight + tariff. For example, 100 + 35 + 12 = 147, formatted
			// as "147.00" and shown as "147". With a tariff of "12.50" the total is "147.50".
			float mPrice = Float.valueOf(totalPrice) + Float.valueOf(runit)
					+ Float.valueOf(sunit);
			vh.mTotalPrice.setText(df.format(mPrice).replace(".00", ""));

			vh.mAddress.setText("" + item.addressModeTimeDesc);

			// Choosing a row only moves `modeCode` and redraws. The redraw of the checked row then
			// updates the activity's selection.
			vh.mLLCbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					adapter.setModeCode(item.transportModeCode + "");
					adapter.notifyDataSetChanged();
				}
			});

			// This runs whenever the checked row is drawn, so the fields `confirm` returns follow
			// the last checked row that was rendered.
			if (vh.mCbox.isChecked()) {
				totalPriceSubmit = vh.mTotalPrice.getText().toString().trim();
				mChannelCode = item.transportModeCode;
				mChannelName = item.transportModeName;
				mYunfei = item.rmb.replace(".00", "");
				mGuanShui = item.tariff.replace(".00", "");
				if (isNeedAdd) {
					isClickFlag = true;
					mSubmit.setBackgroundResource(R.drawable.bg_btn_greenfillet);
				}
			}

			return arg1;
		}

		/**
		 * A single formatter for each adapter keeps two decimals before ".00" is stripped.
		 */
		private DecimalFormat df = new DecimalFormat("0.00");

		public class Viewholder {
			public TextView mName;
			public TextView mYunfeiRmb;
			public TextView mTariffRmb;
			public TextView mDollar;
			public CheckBox mCbox;
			public LinearLayout mLLCbox;// 装checkbox
			public TextView mAddress;
			public LinearLayout mLLTotalPrice;
			public TextView mTotalPrice;
		}
	}
}

/*
 * Compares freight and tariff across transport channels for one product. The user picks a product
 * through CodeSelectionActivity (request 201), which fills in the name, memberHSCode and a
 * reference-price note, and then enters a weight and a price. The calculate button sends these to
 * HttpServiceOther.GetCalcFreightAndTariff, and the response is parsed into CalcFreightItem rows
 * that CalcFreightAdapter shows one per channel. proName links the name field to the note: editing
 * the name away from the chosen product hides the note and the price row.
 */
package com.vellatix.haiyitong.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.HSCodeEntity.CodeInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.CalculatedFreightActivity.CalcFreightItem;
import com.vellatix.haiyitong.ui.mine.CalculatedFreightActivity.CalcFreightParams;
import com.vellatix.haiyitong.ui.mine.CodeSelectionActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PriceRatioActivity extends Base implements View.OnClickListener {

	private EditText mWeight;
	private TextView mName;
	private ImageButton mCcodeSelection;
	private EditText mPrice;
	private TextView mNnotes;
	private ListView mLV;
	private Button mCalculateTariffAandFreight;
	private LinearLayout mNoDate, mLLPrice;
	private String proName;
	private String memberHSCode = "";
	private List<CalcFreightItem> list = new ArrayList<CalcFreightItem>();
	private CalcFreightAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	private void initView() {
		mWeight = (EditText) findViewById(R.id.et_pro_weight);
		CommonUtil.checkMoneyToDouble(mWeight);
		mName = (TextView) findViewById(R.id.et_pro_name);
		mCcodeSelection = (ImageButton) findViewById(R.id.btn_code_selection);
		mPrice = (EditText) findViewById(R.id.et_pro_price);
		mNnotes = (TextView) findViewById(R.id.tv_notes);
		mNoDate = (LinearLayout) findViewById(R.id.ll_notdate);
		mLLPrice = (LinearLayout) findViewById(R.id.LL_price);
		mLV = (ListView) findViewById(R.id.lv_date);
		mCalculateTariffAandFreight = (Button) findViewById(R.id.btn_calculatetariffandfreight);
	}

	private void initEvent() {
		mCcodeSelection.setOnClickListener(this);
		mCalculateTariffAandFreight.setOnClickListener(this);
		mName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only active after a product has been chosen. Typing the exact chosen name back
				// does not restore the note; it reappears only after a new selection.
				if (StringUtils.isNotBlank(proName)) {
					if (mName.getText().toString().trim().equals(proName)) {
					} else {
						mNnotes.setText("");
						mLLPrice.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "渠道比价";
	}

	@Override
	protected int $getLayout() {
		return R.layout.channel_price_ratio;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 201:
				// CodeSelectionActivity returns the chosen code as a JSON string under CodeInfo;
				// if it parses to null, every field stays unchanged.
				String codeInfo = data.getExtras().getString("CodeInfo");
				CodeInfo info = JSON.parseObject(codeInfo, CodeInfo.class);
				if (info == null) {
					break;
				}
				memberHSCode = info.getMemberHSCode();
				// proName is set before setText so that the text watcher sees a match and does not
				// clear the note that is filled in next.
				proName = info.getProductName();
				mName.setText(proName);
				if (StringUtils.isNotBlank(codeInfo)) {
					mLLPrice.setVisibility(View.VISIBLE);
					mNnotes.setText("注：备案商品的海关备案参考价￥ "
							+ info.getDeclarePrice());
				}

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code_selection:
			Intent intent = new Intent();
			intent.putExtra("type", "2");
			// The current memberHSCode, empty until a first selection, is sent along with type
			// "2"; the pick comes back as request 201.
			intent.putExtra("MemberHSCode", memberHSCode);
			intent.setClass(this, CodeSelectionActivity.class);
			startActivityForResult(intent, 201);
			break;
		case R.id.btn_calculatetariffandfreight:
			String weight = mWeight.getText().toString().trim();
			String name = mName.getText().toString().trim();
			String price = mPrice.getText().toString().trim();
			// Only the weight is required; a blank price is still sent, as an empty total price.
			if (StringUtils.isBlank(weight)) {
				toast("请输入商品重量");
			} else {
				getCalcFreight(weight, name, price);
			}
			break;

		default:
			break;
		}
	}

	private void getCalcFreight(String weight, String name, String price) {
		CalcFreightParams paramsInfo = new CalcFreightParams();
		paramsInfo.transportModeCode = "";
		// memberId and mHttpClient come from Base. The sign is null, and onHttpSuccess tells
		// responses apart by URL alone.
		paramsInfo.memberID = memberId;
		paramsInfo.weight = weight;
		paramsInfo.memberHSCode = memberHSCode;
		paramsInfo.productTotalPrice = price;
		paramsInfo.flag = 1;
		String paramsJsonInfo = JSON.toJSONString(paramsInfo);
		HttpServiceOther.GetCalcFreightAndTariff(mHttpClient, paramsJsonInfo,
				this, null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapp.example:446/transport/calcFreightAndTariff")) {
			try {
				// The body is parsed as a bare JSON array; if parsing fails, the exception is only
				// logged and the list and adapter keep their previous values.
				list = JSON.parseArray(result, CalcFreightItem.class);
				paint(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void paint(List<CalcFreightItem> list) {
		// A new adapter is made for each result rather than the old one being updated.
		adapter = new CalcFreightAdapter(this, list);
		mLV.setAdapter(adapter);
		if (list.size() != 0) {
			mNoDate.setVisibility(View.GONE);
			mLV.setVisibility(View.VISIBLE);
		} else {
			mNoDate.setVisibility(View.VISIBLE);
			mLV.setVisibility(View.GONE);
		}
	}

	/**
	 * A read-only adapter over the list it is given; item ids are the positions.
	 */
	public class CalcFreightAdapter extends BaseAdapter {
		private List<CalcFreightItem> date;
		private Context mcontext;

		public CalcFreightAdapter(Context context, List<CalcFreightItem> lists) {
			mcontext = context;
			date = lists;
		}

		@Override
		public int getCount() {
			return date.size();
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
			final CalcFreightItem item = (CalcFreightItem) getItem(position);
			Viewholder vh;
			// Rows are recycled: a new row is inflated with its views cached in a Viewholder on
			// the tag, and otherwise the cached holder is reused.
			if (view == null) {
				view = LayoutInflater.from(mcontext).inflate(
						R.layout.calculated_freight_item, null);
				vh = new Viewholder();
				vh.mName = (TextView) view.findViewById(R.id.channelname);
				vh.mYunfeiRmb = (TextView) view.findViewById(R.id.yunfei_rmb);
				vh.mTariffRmb = (TextView) view.findViewById(R.id.tariff_rmb);
				vh.mDollar = (TextView) view.findViewById(R.id.yunfei_dollar);
				vh.mCbox = (CheckBox) view.findViewById(R.id.checkBox);
				vh.mLLCbox = (LinearLayout) view.findViewById(R.id.LL_checkbox);
				vh.mAddress = (TextView) view.findViewById(R.id.address_item);
				view.setTag(vh);
			} else {
				vh = (Viewholder) view.getTag();
			}
			// The checkbox is hidden on every bind, so recycled rows never show it.
			vh.mCbox.setVisibility(View.GONE);
			vh.mName.setText(item.transportModeName);
			// Only the text ".00" is removed, so "12.00" shows as "12" while "12.50" stays as it
			// is.
			String rmb = item.rmb.replace(".00", "");
			String tariffRmb = item.tariff.replace(".00", "");
			String dollar = item.dollar.replace(".00", "");
			vh.mYunfeiRmb.setText("￥ " + rmb);
			vh.mTariffRmb.setText("￥ " + tariffRmb);
			vh.mDollar.setText("（$" + dollar + "）");
			// Concatenating with "" shows a null description as the text null instead of failing.
			vh.mAddress.setText("" + item.addressModeTimeDesc);

			return view;
		}

		/**
		 * Caches a row's views so that findViewById runs once per inflated row.
		 */
		public class Viewholder {
			public TextView mName;
			public TextView mYunfeiRmb;
			public TextView mDollar;
			public CheckBox mCbox;
			public LinearLayout mLLCbox;
			public TextView mAddress;
			public TextView mTariffRmb;
		}
	}
}

/*
 * Screen for accepting an order. It reads the order from a JSON intent extra, shows its details
 * and collects weight, unit price, service fee, channel and product name. Text watchers chain the
 * price fields: unit price times quantity gives the item price, and 5% of that gives a default
 * service fee. Any change to item price, service fee or freight recomputes the total. Freight is
 * fetched from the server whenever the weight changes or a channel is picked, and submit checks
 * every input before posting the order. The member's country code, fetched at startup, is handed
 * to the currency screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Parser;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the channel, product-name and unit-price rows registered in initView, and
 * dispatches them in onClick by view id.
 */
public class GetReceiverBill extends Base implements View.OnClickListener {

	private TextView re_code;
	private TextView re_shoppingName;
	private TextView brandName, receive_num, receive_color, receive_number;
	private TextView re_stofee,re_fwf;
	private TextView re_qda;
	private TextView re_billprice;

	private TextView mGouwudi;
	private EditText mReceive_zl;
	private TextView mAddress;
	private TextView re_dj;
	private EditText re_service;
	private float billprice; // 各项价格总和

	private LinearLayout ll_receive_dj;

	private LinearLayout LL_qd;
	private LinearLayout LL_Pm;

	private TextView re_yf;
	private TextView re_selectBrand;

	private TextView mPrice_Type;

	Dialog dialogQd;
	private List<Item> qd_list = new ArrayList<Item>();
	private String bill_code;
	private BillInfo re_Item;
	/**
	 * Index 0 holds the transport-mode (channel) code and index 1 the goods-item code. initData
	 * seeds them with "F" and "K", and submit treats those exact values as "not yet chosen".
	 */
	private String[] codes = new String[2];
	private String Weight = "";
	/**
	 * Channel code sent as the Line parameter of the freight request. initView seeds it from the
	 * channel label's text, and choosing a channel replaces it.
	 */
	private String Line = "";
	private String UserCountryCode;

	/**
	 * Last freight response whose TransferFee parsed as a number. It is set to null when parsing
	 * fails, and submit refuses to continue while it is null.
	 */
	private ItemPrice yf;
	private String yfprice = "0";
	private String json;
	View viewQd;
	/**
	 * Item price, computed as unit price times quantity in the service-fee watcher. The unit-price
	 * watcher then displays it, so it holds the last value computed there, or 0 before any.
	 */
	private float price;

	/**
	 * Formats every money value with two decimals, for example 12.5 becomes "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first, because initData writes into the views it looks up. The country
		// request is asynchronous, so UserCountryCode stays null until the response arrives.
		initView();
		initData();
		GetMemberCountryInfo();
	}

	/**
	 * 获取会员所在国家代码
	 */
	private void GetMemberCountryInfo() {
		// The map is used only to build the signature, so it must hold the same keys and values as
		// the request params below.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("MemberID", Pref.getString(GetReceiverBill.this, "MEMBERID",
				null));
		final String timestamp = CommonUtil.getTimestamp();
		String url = "https://net.billing.example:446/api/Account/GetMemberCountryInfo";
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("MemberID",
				Pref.getString(GetReceiverBill.this, "MEMBERID", null));
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {

			}

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject objjson = new JSONObject(response);
					// If the request fails or the key is missing, UserCountryCode keeps its old
					// value and is passed as is to the currency screen.
					UserCountryCode = objjson.getString("CountryCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpUtilClient.get(url, params, asyncHttpResponseHandler);
	}

	private void initView() {

		re_dj = (TextView) findViewById(R.id.receive_dj);
		re_dj.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Accepts an optional minus sign, digits and an optional fraction. Text such as
				// "12." or "abc" does not match, so the fields keep their previous values until
				// the input is valid again.
				String regEx = "^(-?\\d+)(\\.\\d+)?";
				if (re_dj.getText().toString().trim().matches(regEx)
						|| re_dj.getText().toString().length() <= 0) {
					if(re_dj.getText().toString().length()>0){
						// Default service fee is unit price times quantity times 0.05, for example
						// 20 × 3 × 0.05 = 3.00. Setting re_service fires its own watcher
						// synchronously, which recomputes price, so the next line shows the
						// updated item price.
						String fwf = String.valueOf(df.format(Float.parseFloat(re_dj.getText().toString())*Float.parseFloat(re_Item.getQuantity())*0.05));
						re_service.setText(fwf);
						re_stofee.setText(df.format(price));
						re_fwf.setText(fwf);
					}else{
						// Clearing the unit price empties the service-fee input, whose watcher
						// then writes "0.00" to re_fwf. Item price and service fee displays are
						// reset to zero.
						re_service.setText("");
						re_stofee.setText("0.00");
						re_fwf.setText("0.00");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPrice_Type = (TextView) findViewById(R.id.Price_Type);
		mReceive_zl = (EditText) findViewById(R.id.receive_zl);
		mGouwudi = (TextView) findViewById(R.id.gouwudi);
		mGouwudi.setVisibility(View.GONE);
		mAddress = (TextView) findViewById(R.id.address);
		re_code = (TextView) findViewById(R.id.receive_code);
		re_shoppingName = (TextView) findViewById(R.id.receive_shoppingName);
		brandName = (TextView) findViewById(R.id.receive_brandName);
		receive_num = (TextView) findViewById(R.id.receive_num);
		receive_color = (TextView) findViewById(R.id.receive_color);
		receive_number = (TextView) findViewById(R.id.receive_number);

		re_billprice = (TextView) findViewById(R.id.re_billprice);
		re_stofee = (TextView) findViewById(R.id.re_stofee);
		re_fwf = (TextView) findViewById(R.id.re_fwf);

		re_service = (EditText) findViewById(R.id.receive_fwf);
		re_yf = (TextView) findViewById(R.id.re_yf);
		re_qda = (TextView) findViewById(R.id.re_qda);
		re_selectBrand = (TextView) findViewById(R.id.re_selectBrand);

		LL_qd = (LinearLayout) findViewById(R.id.receive_qd);
		LL_Pm = (LinearLayout) findViewById(R.id.receive_brandname);
		ll_receive_dj = (LinearLayout) findViewById(R.id.ll_receive_dj);

		LL_qd.setOnClickListener(this);
		LL_Pm.setOnClickListener(this);
		ll_receive_dj.setOnClickListener(this);

		// Initial Line value taken from the channel label until a real channel code is chosen.
		Line = re_qda.getText().toString().trim();
		// 各项费用改变
		re_stofee.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Total is item price plus service fee plus freight, each parsed from its
				// displayed text. For example 60.00 + 3.00 + 25 gives 88.00. All three fields must
				// hold text that Float.parseFloat accepts.
				billprice = Float.parseFloat(re_stofee.getText().toString())
						+ Float.parseFloat(re_fwf.getText().toString())
						+ Float.parseFloat(re_yf.getText().toString());
				re_billprice.setText(String.valueOf(df.format(billprice)));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Same sum as the item-price watcher, so a change to any of the three parts refreshes the
		// total.
		re_fwf.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				billprice = Float.parseFloat(re_stofee.getText().toString())
						+ Float.parseFloat(re_fwf.getText().toString())
						+ Float.parseFloat(re_yf.getText().toString());
				re_billprice.setText(String.valueOf(df.format(billprice)));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Fires when freight arrives from loadYunFei and recomputes the total with the new
		// freight.
		re_yf.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				billprice = Float.parseFloat(re_stofee.getText().toString())
						+ Float.parseFloat(re_fwf.getText().toString())
						+ Float.parseFloat(re_yf.getText().toString());
				re_billprice.setText(String.valueOf(df.format(billprice)));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Lets the user type their own service fee, which replaces the computed 5% value in the
		// fee display.
		re_service.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String regEx = "^(-?\\d+)(\\.\\d+)?";
				if (re_service.getText().toString().trim().matches(regEx)
						|| re_service.getText().toString().length() <= 0) {
					if(re_service.getText().toString().length()>0){
						// Item price and fee display are updated only when a unit price is
						// present. Otherwise re_fwf keeps its old value.
						if(re_dj.getText().toString().length()>0){
							price = Float.parseFloat(re_dj.getText().toString())*Float.parseFloat(re_Item.getQuantity());
							re_stofee.setText(df.format(price));
							Float.parseFloat(re_service.getText().toString());
							re_fwf.setText(re_service.getText().toString().trim());
						}
					}else{
						re_fwf.setText("0.00");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initData() {
		// Marker values that submit checks to tell whether a channel and a product name have been
		// chosen.
		codes[0] = "F";
		codes[1] = "K";
		bill_code = getIntent().getStringExtra("orderId");
		json = getIntent().getStringExtra("json");
		// Order details come from the "json" extra. The price watchers parse its quantity as a
		// float.
		re_Item = JSON.parseObject(json, BillInfo.class);
		re_code.setText("订单号：" + bill_code);
		re_shoppingName
				.setText("商品名称：" + re_Item.getProductName());
		brandName.setText("品　牌："
				+ re_Item.getBrandName());
		receive_num.setText("型　号："
				+ re_Item.getBrandType());
		receive_color.setText("颜　色：" + re_Item.getColor());
		receive_number.setText("数　量："
				+ re_Item.getQuantity());
		mAddress.setText("地　址："
				+ getString(re_Item.getReceiverAddress()));
		mReceive_zl.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Each edit of the weight, keystroke by keystroke, sends a freight request with
				// the current channel code.
				loadYunFei(mReceive_zl.getText().toString(), Line);
			}
		});
	}

	/**
	 * Returns a fixed placeholder text when the value is null, otherwise the value unchanged.
	 */
	public String getString(String strInfo) {
		if (strInfo == null) {
			return "暂无";
		}
		return strInfo;

	}

	@Override
	protected String $getTitle() {
		return "接单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.receive_bill;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The request codes 205 (channel), 100 (product name) and 201 (unit price and currency)
		// must match the cases in onActivityResult.
		switch (v.getId()) {
		case R.id.receive_qd:
			// 选择渠道
			intent.putExtra("type", "2");
			intent.setClass(GetReceiverBill.this,
					MyChannelDetailsListActivity.class);
			startActivityForResult(intent, 205);
			break;
		case R.id.receive_brandname:
			// 品名列表
			intent.setClass(GetReceiverBill.this, Select_Brand02.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.re_submit:
			submit();
			break;
		case R.id.ll_receive_dj:
			// Passes the country code and current unit price to the currency screen. The price it
			// returns replaces the unit price.
			intent.putExtra("CountryCode", UserCountryCode);
			intent.putExtra("price", re_dj.getText().toString().trim());
			intent.setClass(GetReceiverBill.this, CurrencyTypeActivity.class);
			startActivityForResult(intent, 201);
			break;
		default:
			break;
		}
	}

	// 获取运费
	private void loadYunFei(String weight, String line) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// MemberID is sent empty, both in the signed map and in the params, so the signature
		// matches the request.
		map.put("MemberID", "");
		map.put("Weight", weight);
		map.put("Line", line);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, timestamp);

		String url = "https://net.billing.example:446/api/Order/CalculateTransferFee";

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("MemberID", "");
		params.put("Weight", weight);
		params.put("Line", line);

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				try {
					ItemPrice parsed = JSON.parseObject(response, ItemPrice.class);
					// A null or non-numeric TransferFee throws here, so yf is only replaced by a
					// response with a usable fee. Any such failure clears yf and shows an error
					// toast.
					Float.parseFloat(parsed.TransferFee);
					yf = parsed;
					yfprice = yf.TransferFee;
					re_yf.setText(yfprice);
				} catch (Exception e) {
					yf = null;
					toast("运费计算失败");
				}

			}

			@Override
			public void onFailure(Throwable arg0, String response) {
				toast("网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	/**
	 * Checks run in order and the first failure shows a toast and stops: weight, unit price,
	 * service fee display, channel, product name, then freight. Only when all pass is the order
	 * posted.
	 */
	private void submit() {
		Weight = mReceive_zl.getText().toString().trim();
		String dj = re_dj.getText().toString();
		String fwf=re_service.getText().toString();
		if (StringUtils.isEmpty(Weight)) {
			toast("请填写总重量");
			return;
		} else if (!StringUtil.isNumericFloat(Weight)) {
			toast("您填写重量格式有误");
			return;
		} else if (TextUtils.isEmpty(dj)) {
			toast("请填写单价");
			return;
		} else if (!StringUtil.isNumericFloat(dj)) {
			toast("您填写的单价格式有误");
			return;
		} else if (!StringUtil.isNumericFloat(re_fwf.getText().toString().trim())) {
			toast("服务费的格式有误");
			return;
		} else if ("F".equals(codes[0])) {
			toast("请选择渠道");
			return;
		} else if ("K".equals(codes[1])) {
			toast("请选择品名");
			return;
		} else if (yf == null || yf.TransferFee == null) {
			toast("请先获取运费");
			return;
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "https://net.billing.example:446/Net_BillInfo/ReceiveOrder";
			RequestParams params = new RequestParams();
			params.put("KeyCode", "123456");
			params.put("BuyerID",
					Pref.getString(GetReceiverBill.this, "MEMBERID", "0"));
			params.put("OrderID", bill_code);
			params.put("ItemPrice", re_stofee.getText().toString().trim());
			params.put("ServicesFee", re_fwf.getText().toString().trim());
			// Freight is taken from the last parsed response, not from the freight display text.
			params.put("TransferFee", yf.TransferFee);
			params.put("TotalPrice", re_billprice.getText().toString().trim());
			params.put("TransportModeCode", codes[0]);
			params.put("GoodsItemCode", codes[1]);
			params.put("TotalWeight", Weight);
			params.put("TransportModeName", re_qda.getText().toString().trim());
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// The raw response goes through Parser.parse before JSON mapping. A Status of
					// "0" closes the screen with RESULT_OK.
					String json = Parser.parse(response);
					Response res = JSON.parseObject(json, Response.class);
					if ("0".equals(res.Status)) {
						toast("接单成功");
						setResult(RESULT_OK);
						finish();
					} else {
						toast("接单失败");
					}
				};

				@Override
				public void onFailure(Throwable arg0, String response) {
					toast("网络错误");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results not cancelled are handled, and their data extras are read directly.
		if (resultCode != RESULT_CANCELED) { // 判断这条数据知否有效

			switch (requestCode) {
			case 100://选择品名
				String code=data.getExtras().getString("code");
				String name=data.getExtras().getString("name");
				re_selectBrand.setText(name);
				// Replaces the "K" seed, which lets submit pass the product-name check.
				codes[1] = code;
				break;
			case 201://选择币种
				String price=data.getExtras().getString("price");
				// Setting the unit price fires its watcher, which recomputes service fee, item
				// price and total.
				re_dj.setText(price);
				break;
			case 205://选择渠道
				String mChannelName = data.getExtras().getString(
						"name");
				String mChannelCode = data.getExtras().getString(
						"code");
				re_qda.setText(mChannelName);
				codes[0] = mChannelCode;
				// The chosen channel becomes both the submitted mode code and the freight line,
				// then freight is refetched with the current weight.
				Line = mChannelCode;
				loadYunFei(mReceive_zl.getText().toString().trim(), Line);
				break;
			default:
				break;
			}
		}
	}

	// 加载渠道列表并以对话框显示
	private void loadQd() {
		// Loads the channel list and shows it as a dialog list. Picking a row follows the same
		// path as the channel result in onActivityResult.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "Net_BillInfo/GetTransportModeList";
		RequestParams params = new RequestParams();
		params.put("KeyCode", "123456");
		params.put("CountryCode", "0");
		DailogUtil.showLoadingDialog(GetReceiverBill.this);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				DailogUtil.cancleLoadingDialog();
				String json = Parser.parse(response);
				qd_list = JSON.parseArray(json, Item.class);
				viewQd = View.inflate(GetReceiverBill.this,
						R.layout.dialog_listview, null);
				TextView title = (TextView) viewQd
						.findViewById(R.id.dialog_listview_TxtTitle);
				title.setVisibility(View.GONE);
				ListView lv = (ListView) viewQd
						.findViewById(R.id.dialog_listview_LV);
				MyQdAdapter adapterQd = new MyQdAdapter(GetReceiverBill.this,
						qd_list);
				lv.setAdapter(adapterQd);
				dialogQd = new Dialog(GetReceiverBill.this,
						R.style.common_dialog);
				dialogQd.setContentView(viewQd);
				dialogQd.show();
				ViewGroup.LayoutParams para02 = viewQd.getLayoutParams();
				// With more than 10 channels the dialog height is fixed at 451dp, converted to
				// pixels, so the list scrolls instead of growing.
				if (qd_list.size() > 10) {
					para02.height = Pref.dip2px(GetReceiverBill.this, 451.0F);
					viewQd.setLayoutParams(para02);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String response) {
				DailogUtil.cancleLoadingDialog();
				toast("网络错误");
			}
		});
	}

	/**
	 * Caches a row's single text view on the recycled view so getView skips findViewById when
	 * rebinding.
	 */
	private static class ViewHolder {
		TextView Txt;
	}

	public class MyQdAdapter extends BaseAdapter {

		Context mContext;
		List<Item> data;

		MyQdAdapter(Context context, List<Item> list) {
			this.mContext = context;
			this.data = list;
		}

		/**
		 * Swaps in a new list reference and asks the ListView to redraw.
		 */
		public void update(List<Item> uplist) {
			this.data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			final Item titem = (Item) getItem(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_item, null);
				vh = new ViewHolder();

				vh.Txt = (TextView) convertView
						.findViewById(R.id.dialog_item_Txt);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Row label shows the warehouse name in brackets followed by the transport mode name.
			vh.Txt.setText("【" + titem.WarehouseName + "】"
					+ titem.TransportModeName);
			// The listener is reattached on every bind, so a recycled row always acts on the item
			// it currently shows. Picking a row sets the channel label, code and Line, refetches
			// freight and closes the dialog.
			vh.Txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					re_qda.setText(titem.TransportModeName);
					codes[0] = titem.TransportModeCode;
					Line = titem.TransportModeCode;
					loadYunFei(mReceive_zl.getText().toString().trim(), titem.TransportModeCode);
					dialogQd.dismiss();

				}
			});
			return convertView;

		}

	}

	/**
	 * One channel entry. Its public fields match the keys that fastjson maps from the channel list
	 * response.
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = -6771466033263600566L;
		public String WarehouseName;
		public String TransportModeName;
		public String TransportModeCode;
	}

	/**
	 * Freight response body. TransferFee is kept as text, checked as a number in loadYunFei and
	 * sent unchanged on submit.
	 */
	public static class ItemPrice implements Serializable {
		private static final long serialVersionUID = -5080263679670815046L;
		public String TransferFee;
	}

}

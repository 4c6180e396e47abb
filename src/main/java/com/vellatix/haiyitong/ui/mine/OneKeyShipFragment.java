/*
 * Collects a parcel's goods name, shipping channel, declared value, weight, dimensions, item,
 * brand, pickup time and both addresses, checks them, and posts a one-key send order. onCreateView
 * reads the member id and saved sender address from Pref, starts a country lookup whose
 * CountryCode is later passed to the currency pickers, then binds views and listeners. Each picker
 * row opens an activity under its own request code, and onActivityResult copies the returned
 * extras into fields. Choosing an item, package value or clearance price re-requests the tax
 * estimate, and so does each weight edit. submit checks the form and opens a confirm dialog whose
 * save button calls submit1, which signs and posts the order JSON built from those fields.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.fqk.bill.CurrencyTypeActivity;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the single onClick switch on view id serves every view
 * registered in initEvent.
 */
public class OneKeyShipFragment extends BaseFragment implements OnClickListener {
	/**
	 * Read from Pref key SENDADDRESS; when not blank it must hold at least seven '@'-separated
	 * parts: name, phone, state, city, postal code, street address and the text shown in the
	 * sender field.
	 */
	private String sendAddress;
	/**
	 * Null when nothing is stored under MEMBERID; sent and signed as MemberID in the country
	 * lookup.
	 */
	private String memberId;
	private LinearLayout mLinSelectName;
	private LinearLayout mLinSelectBrand;
	private LinearLayout mLinPackageMoney;
	private LinearLayout mLinAddress;
	private LinearLayout mLinVIPprice;
	private TextView mTxtName, mTxtBrand, mTxtAddress, mTxtData, mTxtVIPPrice, mTxtChannel;
	// 包裹的长宽高
	private EditText mEditGoodsName, mEditEWeight, mEditChang, mEditWidth, mEditHeight;
	private Button mBtnSubmit;
	private String mItemName;
	/**
	 * Sent in the order as BrandName; submit overwrites it with the brand label text before
	 * sending.
	 */
	private String mBrandName = "";
	/**
	 * Stays "0" in the order unless the brand picker (request 201) returns a BrandCode.
	 */
	private String mBrandCode = "0";

	/**
	 * Goods item code from the item picker (202); sent to the tax request and as GoodsItemCode in
	 * the order.
	 */
	private String mItemCode = "";
	/**
	 * Package value from the currency picker (204), passed as ProductPrice to the tax request; the
	 * order instead reads the package price label in submit.
	 */
	private String tradeprice = "0";

	/**
	 * Root of the inflated layout; initView finds every widget through it, so it must be set
	 * before initView runs.
	 */
	View view = null;

	// 渠道
	private LinearLayout mLinSelectChannel;
	/**
	 * Sent as TransportModeCode; stays "17" until the channel picker (205) returns a code.
	 */
	private String channelCode = "17";
	private String channelName = "";
	/**
	 * Only the value "2" shows the clearance price row and makes submit read the clearance price
	 * from its label.
	 */
	private String modeType = "3";
	/**
	 * Kept current by the weight watcher on every accepted edit and re-read from the field in
	 * submit.
	 */
	private String weight = "0";
	// 包装的物品类型
	private String mTypeCode = "0";
	// VIP物品价格
	private String vIPProductPrice = "0";

	/**
	 * Filled asynchronously by GetMemberCountryInfo; null until that response parses, and still
	 * null if the request fails or lacks CountryCode.
	 */
	private String UserCountryCode;

	/**
	 * Held in a field so the confirm dialog's anonymous button listeners can dismiss it.
	 */
	private Dialog dialog;

	private TextView mTxtcrossborder;// 跨境电商总税费
	private TextView mTxtC;
	private TimePickerView pvTime;
	/**
	 * One pattern both parses the date label back into the picker and formats the picked time, so
	 * the label round-trips; the same text is sent as PickDate.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private TextView mTxtPackagePrice;// 关于包裹的价格
	private String packageHeight;
	private String packageWidth;
	private String packageLength;
	// 寄件的地址
	private TextView mTxtSendAddress;
	private String warehouseID;
	private String warehouseName;
	/**
	 * Sender fields come either from the saved address split in initView or from the sender picker
	 * (207), and are JSON-escaped in submit1.
	 */
	public String senderName;
	public String senderPhone;
	public String senderState;
	public String senderCity;
	public String senderPostalCode;
	public String senderAddress;
	/**
	 * Buyer, product, address and pick-date fields are captured by submit and then read by submit1
	 * after the user confirms.
	 */
	private String buyerID;
	private String buyerName;
	private String productName;
	private String productPrice;
	private String addrID;
	private String addrName;
	private String pickDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.onekey_ship, null);

		// initData must run first: GetMemberCountryInfo sends memberId and initView splits
		// sendAddress. initView must precede initEvent, whose listeners go on the views it finds.
		initData();
		GetMemberCountryInfo();
		initView();
		initEvent();
		// The base class's returned view is ignored; this fragment always returns its own inflated
		// root.
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	/**
	 * Left empty; this fragment loads its data from onCreateView and the picker results instead.
	 */
	@Override
	protected void initNetDate() {

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Default null here, while submit reads the same key with default "" for BuyerID.
		memberId = Pref.getString(getActivity(), "MEMBERID", null);
		sendAddress = Pref.getString(getActivity(), "SENDADDRESS", "");
	}

	private void initEvent() {
		mLinSelectChannel.setOnClickListener(this);
		mLinSelectName.setOnClickListener(this);
		mLinSelectBrand.setOnClickListener(this);
		mLinPackageMoney.setOnClickListener(this);
		mLinAddress.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		// The clearance price label itself takes the click, not its surrounding row mLinVIPprice.
		mTxtVIPPrice.setOnClickListener(this);
		mTxtData.setOnClickListener(this);
		mTxtSendAddress.setOnClickListener(this);
	}

	private void initView() {
		// 关于税费
		mTxtcrossborder = (TextView) view.findViewById(R.id.txt_crossborder_money);
		mTxtC = (TextView) view.findViewById(R.id.txt_C_money);

		mTxtVIPPrice = (TextView) view.findViewById(R.id.sd_VIP_price);
		mLinVIPprice = (LinearLayout) view.findViewById(R.id.LL_VIP_price);
		mLinSelectChannel = (LinearLayout) view.findViewById(R.id.LL_channel);
		mTxtChannel = (TextView) view.findViewById(R.id.txt_channel);
		// 包装的价格
		mTxtPackagePrice = (TextView) view.findViewById(R.id.package_price);
		mLinSelectName = (LinearLayout) view.findViewById(R.id.LL_Product_Name);
		mLinSelectBrand = (LinearLayout) view.findViewById(R.id.LL_Brand);
		mLinPackageMoney = (LinearLayout) view.findViewById(R.id.package_money);
		mLinAddress = (LinearLayout) view.findViewById(R.id.LL_Address);
		mTxtName = (TextView) view.findViewById(R.id.sd_Product_Name);
		mTxtBrand = (TextView) view.findViewById(R.id.sd_Brand);
		mTxtAddress = (TextView) view.findViewById(R.id.txt_address);
		mTxtSendAddress = (TextView) view.findViewById(R.id.txt_send_address);
		mTxtData = (TextView) view.findViewById(R.id.text_data);
		mBtnSubmit = (Button) view.findViewById(R.id.sd_submit);
		mEditGoodsName = (EditText) view.findViewById(R.id.edit_goods_name);

		// The watcher field is initialised when the fragment is constructed, so it already exists
		// when attached here.
		mEditEWeight = (EditText) view.findViewById(R.id.edt_weight);
		// 关于包裹的实际重量
		mEditEWeight.addTextChangedListener(watcher);

		mEditChang = (EditText) view.findViewById(R.id.edt_chang);
		mEditWidth = (EditText) view.findViewById(R.id.edt_width);
		mEditHeight = (EditText) view.findViewById(R.id.edt_height);

		// Example: "A@B@C@D@E@F@G" yields senderName A through senderAddress F, and G is shown as
		// the sender text.
		if (StringUtils.isNotBlank(sendAddress)) {
			String [] address = sendAddress.split("@");
			senderName = address[0];
			senderPhone = address[1];
			senderState = address[2];
			senderCity = address[3];
			senderPostalCode = address[4];
			senderAddress = address[5];
			mTxtSendAddress.setText(address[6]);
		}
	}

	/**
	 * 获取会员的国家
	 */
	private void GetMemberCountryInfo() {
		// Only MemberID goes into the signed map; ts and sign are added to the request beside it.
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("MemberID", memberId);
		String timestamp = CommonUtil.getTimestamp();
		String url = "https://api.parcel-service.example:446/api/Account/GetMemberCountryInfo";
		// The timestamp used for the signature is the same value sent as ts.
		String sign = CommonUtil.createIntnetSign(param, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("MemberID", memberId);

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject objjson = new JSONObject(content);
					// getString throws JSONException when CountryCode is missing; it is caught,
					// leaving UserCountryCode unchanged.
					UserCountryCode = objjson.getString("CountryCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Failures are ignored, so the currency pickers may receive a null CountryCode.
			@Override
			public void onFailure(Throwable error, String content) {

			}
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared; each case sets its own target class and extras before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.LL_Product_Name:
			// 物品名称
			intent.setClass(getActivity(), Select_Brand02.class);
			// Request codes 201 to 207 each have a matching case in onActivityResult that reads
			// that picker's extras.
			startActivityForResult(intent, 202);
			break;
		case R.id.LL_channel:
			// 选择渠道
			intent.putExtra("type", "2");
			intent.setClass(getActivity(), MyChannelDetailsListActivity.class);
			startActivityForResult(intent, 205);
			break;
		case R.id.LL_Address:
			// 选择地址
			intent.setClass(getActivity(), MyAddressActivtiy.class);
			intent.putExtra("flag", "1");
			startActivityForResult(intent, 203);
			break;
		case R.id.LL_Brand:
			// 选择品牌
			intent.setClass(getActivity(), Select_Brand.class);
			intent.putExtra("brandName", mTxtBrand.getText().toString());
			intent.putExtra("brandFlag", "1");
			startActivityForResult(intent, 201);
			break;
		case R.id.package_money:
			// 包裹货币
			intent.putExtra("CountryCode", UserCountryCode);
			intent.putExtra("price", mTxtPackagePrice.getText().toString().trim());
			intent.setClass(getActivity(), CurrencyTypeActivity.class);
			startActivityForResult(intent, 204);
			break;
		case R.id.text_data:
			setTime(mTxtData);
			break;
		case R.id.sd_VIP_price:
			// 售价的类型
			intent.putExtra("CountryCode", UserCountryCode);
			intent.putExtra("price", mTxtVIPPrice.getText().toString().trim());
			intent.setClass(getActivity(), CurrencyTypeActivity.class);
			startActivityForResult(intent, 206);
			break;
		// submit runs only when CommonUtil.isFastDoubleClick(3.0F) returns false; otherwise the
		// tap is dropped.
		case R.id.sd_submit:
			// 提交数据
			if (CommonUtil.isFastDoubleClick(3.0F)) {
				// 防止快速点击
			} else {
				// 提交数据
				submit();
			}
			break;
		case R.id.txt_send_address:
			intent.setClass(getActivity(), SendPackageAddressActivity.class);
			startActivityForResult(intent, 207);
			break;
		default:
			break;
		}
	}

	/**
	 * 时间选择器
	 *
	 * @param mTextTime 要显示时间TextView控件
	 */
	private void setTime(final TextView mTextTime) {
		// If the label is empty or fails to parse with the shared pattern, the picker starts at
		// the current time.
		String strTime = mTextTime.getText().toString();
		// 时间选择器
		Calendar selectedDate = Calendar.getInstance();
		if (!StringUtils.isEmpty(strTime)) {
			try {
				Date date = formatter.parse(strTime);
				selectedDate.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// 时间选择器
		pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
					// The picker shows year, month, day, hour and minute with seconds hidden, and
					// the chosen time replaces the label text in the same pattern.
					@Override
					public void onTimeSelect(Date date, View v) {
						String format = formatter.format(date);
						mTextTime.setText(format);
					}
				}).setType(new boolean[]{true, true, true, true, true, false})
				.setCancelText("取消")
				.setSubmitText("确定")
				.setContentSize(16)
				.setTitleSize(20)
				.setTitleText("")
				.setOutSideCancelable(true)
				.isCyclic(true)
				.setTitleColor(Color.BLACK)
				.setSubmitColor(Color.WHITE)
				.setCancelColor(Color.WHITE)
				.setTitleBgColor(0xFF666666)
				.setBgColor(Color.WHITE)
				.setTextColorCenter(Color.BLACK)
				.setTextColorOut(0xFFA4A4A7)
				.setDate(selectedDate)
				.setLabel("年", "月", "日", "时", "分", "")
				.isCenterLabel(false)
				.isDialog(false)
				.build();

		// A new picker is built on every tap, so it always starts from the label's current text.
		pvTime.show();
	}

	/**
	 * 根据包裹的重量和包裹的价值计算对应的关税费
	 */
	private void GetProductBaseTaxInfo(String goodsTypeCode, String goodsItemCode, String weight, String vIPProductPrice, String productPrice) {
		// The weight parameter shadows the field; replacing a blank value with "0" changes only
		// this request.
		if (StringUtils.isBlank(weight)) {
			weight = "0";
		}
		// Values are concatenated as JSON strings with an empty OrderID, e.g. type "3", item "12",
		// weight "1.5", clearance "0", price "20" give
		// {"OrderID":"","GoodsTypeCode":"3","GoodsItemCode":"12","Weight":"1.5","VIPProductPrice":"0","ProductPrice":"20"}.
		String productInfo = "{\"OrderID\":\"" + "" + "" + "\",\"GoodsTypeCode\":\"" + goodsTypeCode + "" + "\",\"GoodsItemCode\":\"" + goodsItemCode + "\",\"Weight\":\"" + weight + "\",";
		productInfo += "\"VIPProductPrice\":\"" + vIPProductPrice + "\",\"ProductPrice\":\"" + productPrice + "" + "\"}";

		// 获取当前的时间戳
		String timestamp = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();

		// The whole ProductInfo string is the only signed value.
		param.put("ProductInfo", productInfo);
		// 计算签名
		String sign = CommonUtil.createIntnetSign(param, timestamp);
		String url = "https://api.parcel-service.example:446/api/Order/GetProductBaseTaxInfo";

		// 构建请求数据
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("ProductInfo", productInfo);

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					// Any parse or rounding exception is swallowed; if CrossBorderTaxFee succeeds
					// but CTaxFee fails, only the first label changes.
					mTxtcrossborder.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(content, "CrossBorderTaxFee"))));
					mTxtC.setText(StringUtil.rint(Double.valueOf(JsonUtil.getJsonValue(content, "CTaxFee"))));
				} catch (Exception e) {
				}
			}

			// On failure both tax labels keep their previous text.
			@Override
			public void onFailure(Throwable arg0, String arg1) {

			}
		};

		AsyncHttpUtilClient.get(url, params, handler);
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		// Checks run in a fixed order and the first failure shows its toast and returns, so one
		// tap reports at most one problem.
		buyerID = Pref.getString(getActivity(), "MEMBERID", "");
		buyerName = Pref.getString(getActivity(), "USER_NAME", "");
		productName = mEditGoodsName.getText().toString().trim();
		if (StringUtils.isBlank(productName)) {
			ToastUtil.showShort(getActivity(), "请输入货品名称");
			return;
		}

		channelName = mTxtChannel.getText().toString().trim();
		if (StringUtils.isBlank(channelName)) {
			ToastUtil.showShort(getActivity(), "请选择渠道");
			return;
		}

		// For other modes vIPProductPrice keeps its last value: "0" at start, or whatever the
		// clearance picker (206) returned.
		if ("2".equals(modeType)) {
			vIPProductPrice = mTxtVIPPrice.getText().toString().trim();
			if (StringUtils.isBlank(vIPProductPrice)) {
				vIPProductPrice = "0";
			}
		}

		// The order's ProductPrice comes from this label, which the package currency picker fills.
		productPrice = mTxtPackagePrice.getText().toString().trim();
		if (StringUtils.isBlank(productPrice)) {
			ToastUtil.showShort(getActivity(), "请输入包裹价值");
			return;
		}

		weight = mEditEWeight.getText().toString().trim();

		if (StringUtils.isBlank(weight)) {
			ToastUtil.showShort(getActivity(), "请输入重量");
			return;
		} else {
			// Accepted range is above 0 and at most 70: 70 passes, 70.01 is rejected.
			if (Double.valueOf(weight) <= 0) {
				ToastUtil.showShort(getActivity(), "重量必须大于0");
				return;
			} else if (Double.valueOf(weight) > 70) {
				ToastUtil.showShort(getActivity(), "重量必须小于70磅");
				return;
			}
		}

		packageLength = mEditChang.getText().toString().trim();

		if (StringUtils.isBlank(packageLength)) {
			ToastUtil.showShort(getActivity(), "请输入包裹的长度");
			return;
		} else {
			// 尺寸无法解析时提示并停止提交
			try {
				// Length must be above 0 and below 42; exactly 42 is rejected because the test is
				// >=.
				if (Double.valueOf(packageLength) <= 0) {
					ToastUtil.showShort(getActivity(), "包裹的长度必须大于0");
					return;
				}

				if (Double.valueOf(packageLength) >= 42) {
					ToastUtil.showShort(getActivity(), "包裹的长度不能大于42inch");
					return;
				}

				// Width and height only have to be positive on their own; their real limit is the
				// combined size check below.
				packageWidth = mEditWidth.getText().toString().trim();

				if (StringUtils.isBlank(packageWidth)) {
					ToastUtil.showShort(getActivity(), "请输入包裹的宽度");
					return;
				} else {
					if (Double.valueOf(packageWidth) <= 0) {
						ToastUtil.showShort(getActivity(), "包裹的宽度必须大于0");
						return;
					}
				}

				packageHeight = mEditHeight.getText().toString().trim();

				if (StringUtils.isBlank(packageHeight)) {
					ToastUtil.showShort(getActivity(), "请输入包裹的高度");
					return;
				} else {
					if (Double.valueOf(packageHeight) <= 0) {
						ToastUtil.showShort(getActivity(), "包裹的高度必须大于0");
						return;
					}
				}

				/**
				 * 长+(宽+高)*2 不能大于79
				 */

				if (Double.valueOf(packageLength) + (Double.valueOf(packageWidth) + Double.valueOf(packageHeight)) * 2 > 79) {
					// Reached when length plus twice (width + height) exceeds 79: 30 + (10 + 12) *
					// 2 = 74 passes, while 30 + (15 + 12) * 2 = 84 is rejected.
					ToastUtil.showShort(getActivity(), "抱歉，您输入包裹的长宽高不符合快递公司的运输条件");
					return;
				}
			} catch (Exception e) {
				// Any unparsable length, width or height lands here, so the form stops before the
				// item checks.
				ToastUtil.showShort(getActivity(), "请输入正确的包裹尺寸");
				return;
			}
		}

		mItemName = mTxtName.getText().toString().trim();
		if (StringUtils.isBlank(mItemName)) {
			ToastUtil.showShort(getActivity(), "请选择品名");
			return;
		}

		mBrandName = mTxtBrand.getText().toString().trim();
		if (StringUtils.isBlank(mBrandName)) {
			ToastUtil.showShort(getActivity(), "请选择品牌");
			return;
		}

		// Taken untrimmed, exactly as the time picker or the label wrote it.
		pickDate = mTxtData.getText().toString();
		if (StringUtils.isBlank(pickDate)) {
			ToastUtil.showShort(getActivity(), "请输入预约取件日期");
			return;
		}

		String sendAddr = mTxtSendAddress.getText().toString();
		if (StringUtils.isBlank(sendAddr)) {
			ToastUtil.showShort(getActivity(), "请输入寄件地址");
			return;
		}

		addrName = mTxtAddress.getText().toString().trim();
		if (StringUtils.isBlank(addrName)) {
			ToastUtil.showShort(getActivity(), "请输入收件地址");
			return;
		}

		// The confirm dialog is built with the item and brand text; cancel only closes it, and
		// save closes it then calls submit1.
		dialog = DailogUtil.CommonDialog_SendOrder(getActivity(), mTxtName.getText().toString().trim(), mTxtBrand.getText().toString().trim());
		Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		dialog.show();
		Cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				dialog.dismiss();
			}

		});
		Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		dialog.show();
		save.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				// Dismissed before submit1 so the confirm dialog is gone when the loading dialog
				// opens.
				dialog.dismiss();
				submit1();

			}

		});

	}

	private void submit1() {
		// The goods name and sender fields are escaped for JSON; other values are placed as given.
		// Fields never set, such as warehouseID before a channel is picked, appear as the text "null".
		String sendOrderInfo = "{\"BuyerID\":\"" + buyerID + "\",\"BuyerName\":\"" + buyerName + "\",";
		sendOrderInfo += "\"WarehouseID\":\"" + warehouseID + "\",\"WarehouseName\":\"" + warehouseName + "\",";
		sendOrderInfo += "\"ProductName\":\"" + StringUtil.jsonText(productName) + "\",\"ProductPrice\":\"" + productPrice + "\",\"TransportModeCode\":\"" + channelCode + "\",\"TransportModeName\":\"" + channelName
				+ "\",\"GoodsItemCode\":\"" + mItemCode + "\",\"GoodsItemName\":\"" + mItemName + "\",\"BrandCode\":\"" + mBrandCode + "\",\"BrandName\":\"" + mBrandName + "\",\"ClearancePrice\":\""
				+ vIPProductPrice + "\",\"AddressID\":\"" + addrID + "\","
				+ "\"Length\":\"" + packageLength + "\",\"Width\":\"" + packageWidth + "\",\"Height\":\"" + packageHeight + "\",\"Weight\":\"" + weight + "\"," + "\"PickDate\":\"" + pickDate
				+ "\"," + "\"SenderName\":\"" + StringUtil.jsonText(senderName) + "\""
				+ ",\"SenderPhone\":\"" + StringUtil.jsonText(senderPhone) + "\""
				+ ",\"SenderState\":\"" + StringUtil.jsonText(senderState) + "\""
				+ ",\"SenderCity\":\"" + StringUtil.jsonText(senderCity) + "\""
				+ ",\"SenderAddress\":\"" + StringUtil.jsonText(senderAddress) + "\""
				+ ",\"SenderPostalCode\":\"" + StringUtil.jsonText(senderPostalCode) + "\"}";
		// Only sendOrderInfo is signed, together with this timestamp, which is also sent as ts.
		String timestamp = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sendOrderInfo", sendOrderInfo);
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("sendOrderInfo", sendOrderInfo);
		// This local loading dialog shadows the confirm dialog field and is dismissed in both
		// callbacks.
		final Dialog dialog = DailogUtil.showLoadingDialog(getActivity(), "提交中...");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				dialog.dismiss();
				String status = JsonUtil.getJsonValue(content, "Status");
				// Status "0" means success; the tracking number, order id and label link are
				// forwarded to the success screen.
				if ("0".equals(status)) {
					String tackingNum = JsonUtil.getJsonValue(content, "TackingNum");
					String orderID = JsonUtil.getJsonValue(content, "OrderID");
					String labelLink = JsonUtil.getJsonValue(content, "LabelLink");
					Intent intent = new Intent();
					intent.putExtra("tackingNum", tackingNum);
					intent.putExtra("labelLink", labelLink);
					intent.putExtra("orderID", orderID);
					intent.setClass(getActivity(), IntelligentShipSuccessActivity.class);
					startActivity(intent);
					// Finishing the host activity closes this form behind the success screen.
					getActivity().finish();
				} else {
					ToastUtil.showShort(getActivity(), "一键发货失败，请重试");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialog.dismiss();
				ToastUtil.showShort(getActivity(), "一键发货失败，请重试");
			}
		};
		String url = "https://api.parcel-service.example:446/api/Order/SendWithOutOrder";

		// The order uses its own POST client with a 35 * 1000 ms (35 s) timeout, while the lookups
		// go through AsyncHttpUtilClient.get.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(35 * 1000);
		client.post(url, params, handler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave every field unchanged. The request codes below must match
		// those passed to startActivityForResult in onClick.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Each picker must return the extras keys read in its case, since data.getExtras() is used
		// directly.
		switch (requestCode) {
		case 201:
			mBrandName = data.getExtras().getString("BrandName");
			mBrandCode = data.getExtras().getString("BrandCode");
			mTxtBrand.setText(mBrandName);
			break;
		case 202:
			mItemName = data.getExtras().getString("name");
			mItemCode = data.getExtras().getString("code");
			mTypeCode = data.getExtras().getString("typeCode");
			mTxtName.setText(mItemName);
			// The tax estimate is refreshed with the current weight and clearance price, and
			// tradeprice as the product price.
			GetProductBaseTaxInfo(mTypeCode, mItemCode, weight, vIPProductPrice, tradeprice);
			break;
		case 203:
			addrID = data.getExtras().getString("AddrID");
			addrName = data.getExtras().getString("AddrName");
			mTxtAddress.setText(addrName);
			break;
		case 204:
			tradeprice = data.getExtras().getString("price");
			mTxtPackagePrice.setText(tradeprice);
			GetProductBaseTaxInfo(mTypeCode, mItemCode, weight, vIPProductPrice, tradeprice);
			break;
		case 205:
			channelName = data.getExtras().getString("name");
			channelCode = data.getExtras().getString("code");
			// Both warehouse values from this picker are sent in the order; before any pick they
			// are still null.
			modeType = data.getExtras().getString("type");
			warehouseID = data.getExtras().getString("warehouseID");
			warehouseName = data.getExtras().getString("warehouseName");
			mTxtChannel.setText(channelName);
			// Only mode "2" shows the clearance price row; any other mode hides it again.
			if (StringUtils.equals("2", modeType)) {
				mLinVIPprice.setVisibility(View.VISIBLE);
				mTxtChannel.setText(channelName);
			} else {
				mLinVIPprice.setVisibility(View.GONE);
			}
			break;
		case 206:
			vIPProductPrice = data.getExtras().getString("price");
			mTxtVIPPrice.setText(vIPProductPrice);
			GetProductBaseTaxInfo(mTypeCode, mItemCode, weight, vIPProductPrice, tradeprice);
			break;
		case 207:
			senderName = data.getExtras().getString("senderName");
			senderPhone = data.getExtras().getString("senderPhone");
			senderState = data.getExtras().getString("senderState");
			senderCity = data.getExtras().getString("senderCity");
			senderPostalCode = data.getExtras().getString("senderPostalCode");
			senderAddress = data.getExtras().getString("senderAddress");
			// The sender text is rebuilt as state, city and street joined by spaces, unlike the
			// saved-address path, which shows the seventh part.
			mTxtSendAddress.setText(senderState + " " + senderCity + " " + senderAddress);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the weight field to a valid decimal form and refreshes the tax estimate after each
	 * accepted change.
	 */
	TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				// More than two decimals are cut: "1.234" has 3 digits after the dot, so it
				// becomes "1.23"; setText re-enters this watcher with the shorter text.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					mEditEWeight.setText(s);
					mEditEWeight.setSelection(s.length());
				}
			}
			// A lone "." becomes "0." with the cursor after the dot.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				mEditEWeight.setText(s);
				mEditEWeight.setSelection(2);
			}

			// A leading zero followed by anything but "." is cut to "0", e.g. "05" becomes "0";
			// the early return skips the tax request here, and the re-entered call handles "0".
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					mEditEWeight.setText(s.subSequence(0, 1));
					mEditEWeight.setSelection(1);
					return;
				}
			}
			// Empty text stores "" in weight, which GetProductBaseTaxInfo sends as "0".
			weight = s.toString();
			GetProductBaseTaxInfo(mTypeCode, mItemCode, weight, vIPProductPrice, tradeprice);
		}

		// Only onTextChanged acts; the other two callbacks are empty.
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
}

/*
 * Lets the user enter and review the price parts of a recommended product (product price, service
 * fee, freight, tariff, rebate percentage and an optional member-points purchase) and returns them
 * to the caller. Values arrive as intent extras in initDate and are shown in the views. From then
 * on the views are the source of truth: strIsEmpty copies their text back into the String fields
 * before every calculation or submit. Text watchers rerun countPrice (product + service + freight
 * + tariff) and calculatedFanliPrice (service fee × percentage / 100) whenever a field changes.
 * Single amounts are edited in CurrencyTypeActivity or CalculatedFreightActivity and come back
 * through onActivityResult, and confirm packs every value into the result intent and finishes.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.fqk.bill.CurrencyTypeActivity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * 创建推荐时出入商品价格信息
 * */
public class CalculatedPriceActivity extends Base implements View.OnClickListener{

	/**
	 * Row containers: tapping most of them opens an editor for the matching amount, and
	 * mLL_Isintegralbuy is the points-purchase panel, shown only while the checkbox is ticked.
	 */
	private LinearLayout mLLPrice, mLLFuwufei, mLLYunfei ,mLLJifenBuy
	,mLLtariff,mLL_Isintegralbuy;
	private TextView mProductPrice, mETServicePrice,mTxtFanli,mJifenBuy,
	mTariffPrice, mTxtYunfei, mTxtTotalPrice;
	private EditText mETDealerServiceCharge,mPayJifen;
	private Button mSubmitBtn;
	private ImageButton mBtn_calculator_yunfei,mBtn_calculator_guanshui;
	private CheckBox mCb_buy;
	private Dialog dialog;
	
	private String dealerServiceCharge = "0";
	private String fanliPrice;
	/**
	 * String copies of the amounts, refreshed from the views by strIsEmpty. CountPrice holds the
	 * last total from countPrice and is what confirm returns as totalPrice.
	 */
	private String ProductPrice,CountryCode, ServicePrice = "0", TariffPrice = "", Yunfei = "0", CountPrice = "0";
	/**
	 * Used for the rebate and the calculator's TotalPrice, always with two decimals, so 10 becomes
	 * "10.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private String mChannelCode = "", mChannelName = "", mWeight = "", MemberHSCode = "";
	private String memberPointsPrice,memberPoints ;
	/**
	 * Held as the text "true" or "false", matching the isMemberPoints extra it is read from and
	 * returned in. strIsEmpty zeroes the points values when it is "false".
	 */
	protected String  isCanPurchaseByMemberPoints="false";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initDate writes into the views it looks up; initEvent
		// runs last.
		initView();
		initDate();
		initEvent();
	}

	private void initDate() {
		try{
			MemberHSCode = getIntent().getStringExtra("MemberHSCode");
			ProductPrice = getIntent().getStringExtra("ProductPrice");
			ServicePrice = getIntent().getStringExtra("ServicePrice");
			Yunfei = getIntent().getStringExtra("Yunfei");
			TariffPrice = getIntent().getStringExtra("TariffPrice");
			dealerServiceCharge = getIntent().getStringExtra("dealerServiceCharge");
			mChannelCode = getIntent().getStringExtra("ChannelCode");
			mChannelName = getIntent().getStringExtra("ChannelName");
			mWeight = getIntent().getStringExtra("Weight");
			isCanPurchaseByMemberPoints= getIntent().getStringExtra("isMemberPoints");
			memberPointsPrice= getIntent().getStringExtra("pointsPrice");
			memberPoints= getIntent().getStringExtra("points");
			
			// Runs before the setText calls below, so a value of 0 or less shows as an empty field
			// rather than "0".
			valueGreaterThan0();

			CountryCode = getIntent().getStringExtra("CountryCode");
			mProductPrice.setText(ProductPrice);
			mETServicePrice.setText(ServicePrice);
			mTxtYunfei.setText(Yunfei);
			mTariffPrice.setText(TariffPrice);
			mETDealerServiceCharge.setText(dealerServiceCharge);
			// Places the cursor after the preset percentage so typing appends to it.
			mETDealerServiceCharge.setSelection(mETDealerServiceCharge.getText().length());
			// The checkbox drawable and panel are set here directly, since initEvent attaches the
			// change listener only after initDate returns.
			if ("true".equals(isCanPurchaseByMemberPoints)) {
				mCb_buy.setChecked(true);
				mCb_buy.setButtonDrawable(R.drawable.green_check);
				mLL_Isintegralbuy.setVisibility(View.VISIBLE);
			}else {
				mCb_buy.setChecked(false);
				mCb_buy.setButtonDrawable(R.drawable.close);
				mLL_Isintegralbuy.setVisibility(View.GONE);
			}
			mPayJifen.setText(memberPoints);
			mJifenBuy.setText(memberPointsPrice);
			// The two sums are computed once here; the watchers registered by calculatedPrice come
			// after the setText calls above, so those calls do not trigger them.
			calculatedFanliPrice();
			countPrice();
			calculatedPrice();
		}catch(Exception e){
			e.printStackTrace();
		}


	}

	private void initEvent() {
		mLLFuwufei.setOnClickListener(this);
		mLLYunfei.setOnClickListener(this);
		mLLtariff.setOnClickListener(this);
		mLLPrice.setOnClickListener(this);
		mLLJifenBuy.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mBtn_calculator_guanshui.setOnClickListener(this);
		mBtn_calculator_yunfei.setOnClickListener(this);
		// Only toggles the flag string and the panel visibility. The totals are not recomputed,
		// and the flag takes effect the next time strIsEmpty runs.
		mCb_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mCb_buy.setButtonDrawable(R.drawable.green_check);
					isCanPurchaseByMemberPoints="true";
					mLL_Isintegralbuy.setVisibility(View.VISIBLE);
				}else {
					mCb_buy.setButtonDrawable(R.drawable.close);
					isCanPurchaseByMemberPoints="false";
					mLL_Isintegralbuy.setVisibility(View.GONE);
				}

			}
		});

	}
	/**
	 * 设置返利金额颜色
	 * */
	private void setFanliPriceFontColor(){
		String cstext = mTxtFanli.getText().toString();
		// The label text before the amount contains no digits, so the first indexOf match is the
		// amount itself.
		int begin = cstext.indexOf(fanliPrice);
		int end = begin + fanliPrice.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(cstext);
		// EXCLUSIVE_INCLUSIVE lets the colour extend to text inserted at the span's end.
		builder.setSpan(new ForegroundColorSpan(Color.BLACK), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
		mTxtFanli.setText(builder);
	}
	/**
	 * 设置预估包邮价金额颜色
	 * */
	private void setCountPriceFontColor(){
		String cstext = mTxtTotalPrice.getText().toString();
		int begin = cstext.indexOf(CountPrice);
		int end = begin + CountPrice.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(cstext);
		// Same lookup as for the rebate, colouring the total red; for example, "140.5" is found
		// after the colon.
		builder.setSpan(new ForegroundColorSpan(0xFFFF0000), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
		mTxtTotalPrice.setText(builder);
	}
	/**
	 * 小于等于0的值置为空
	 * */
	private void valueGreaterThan0(){
		// Only non-blank values are parsed; a non-numeric string makes Float.valueOf throw, which
		// lands in initDate's catch.
		if(StringUtils.isNotBlank(ProductPrice) && Float.valueOf(ProductPrice) <=0)ProductPrice="";
		if(StringUtils.isNotBlank(ServicePrice) && Float.valueOf(ServicePrice)<=0)ServicePrice="";
		if(StringUtils.isNotBlank(Yunfei) && Float.valueOf(Yunfei) <=0)Yunfei="";
		if(StringUtils.isNotBlank(TariffPrice) && Float.valueOf(TariffPrice) <=0)TariffPrice="";
		if(StringUtils.isNotBlank(dealerServiceCharge) && Float.valueOf(dealerServiceCharge) <=0)dealerServiceCharge="";
		if(StringUtils.isNotBlank(memberPointsPrice) && Float.valueOf(memberPointsPrice) <=0)memberPointsPrice="";
		if(StringUtils.isNotBlank(memberPoints) && Float.valueOf(memberPoints) <=0)memberPoints="";
	}
	private void initView() {
		mLLPrice = (LinearLayout) findViewById(R.id.ll_price);
		// 商品价格
		mProductPrice = (TextView) findViewById(R.id.recommend_release_ETPay);
		// 经销商服务费比例
		mETDealerServiceCharge = (EditText) findViewById(R.id.recommend_release_ETDealer_service_charge);
		//关税
		mTariffPrice = (TextView) findViewById(R.id.recommend_release_tariff);
		// 运费
		mTxtYunfei = (TextView) findViewById(R.id.recommend_release_Yunfei);
		// 服务费
		mETServicePrice = (TextView) findViewById(R.id.recommend_release_ETPayMoney);
		// 返利
		mTxtFanli = (TextView) findViewById(R.id.Txt_fanli);
		// 总价
		mTxtTotalPrice = (TextView) findViewById(R.id.Txt_totalprice);
		// 提交
		mSubmitBtn = (Button) findViewById(R.id.recommend_release_Btn);
		// 服务费
		mLLFuwufei = (LinearLayout) findViewById(R.id.LL_Fuwufei);
		//运费
		mLLYunfei = (LinearLayout) findViewById(R.id.LL_Yunfei);
		//关税
		mLLtariff = (LinearLayout) findViewById(R.id.LL_tariff);
		// 关税计算器图标
		mBtn_calculator_guanshui = (ImageButton)findViewById(R.id.btn_calculator_guanshui);
		// 运费计算器图标
		mBtn_calculator_yunfei = (ImageButton)findViewById(R.id.btn_calculator_yunfei);
		//积分购买复选框
		mCb_buy = (CheckBox) findViewById(R.id.cb_integralbuy);
		mLL_Isintegralbuy = (LinearLayout) findViewById(R.id.ll_isintegralbuy);
		//积分购买输入
		mPayJifen = (EditText) findViewById(R.id.et_zhifujifen);
		//购买积分的金额
		mLLJifenBuy = (LinearLayout) findViewById(R.id.ll_jifenbuy);
		mJifenBuy = (TextView) findViewById(R.id.tv_jifenbuy);
		CommonUtil.checkMoneyToDouble(mETDealerServiceCharge);
		CommonUtil.checkMoneyToDouble(mPayJifen);
		// Merchant type "3" gets a grey, non-focusable points input; its text can still be preset
		// from the intent extra.
		if("3".equals(Pref.getString(this, "MerchantType", null))){
			mPayJifen.setFocusable(false);
			mPayJifen.setFocusableInTouchMode(false);
			mPayJifen.setTextColor(0xff717171);
		}
	}
	/** 监听价格变更 */
	private void calculatedPrice() {

		// Product price, freight and tariff changes rerun only the total, a service fee change
		// reruns both the total and the rebate, and a percentage change reruns only the rebate.
		mProductPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				countPrice();
			}
		});

		mETServicePrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				countPrice();
				calculatedFanliPrice();
			}
		});

		mETDealerServiceCharge.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				calculatedFanliPrice();
			}
		});
		
		mTxtYunfei.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				countPrice();
			}
		});
		
		mTariffPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				countPrice();
			}
		});
	}

	/** 计算返利金额 */
	public void calculatedFanliPrice() {
		// strIsEmpty guarantees every string is non-empty, so charAt(0) below always has a
		// character to read.
		strIsEmpty();
		// A value starting with "." such as ".5" is replaced by "0", not read as 0.5, before
		// BigDecimal parses it.
		if(".".equals(String.valueOf(ServicePrice.charAt(0))))ServicePrice="0";
		if(".".equals(String.valueOf(dealerServiceCharge.charAt(0))))dealerServiceCharge="0";
		BigDecimal b1 = new BigDecimal(ServicePrice);
		BigDecimal b2 = new BigDecimal(dealerServiceCharge);
		BigDecimal b3 = new BigDecimal("100");
		// Example: service fee "50" and percentage "20" give 20 / 100 = 0.2, then 50 × 0.2 = 10.0,
		// formatted as "10.00". Dividing by 100 always terminates, so divide needs no rounding
		// mode.
		fanliPrice = df.format(b1.multiply(b2.divide(b3)));
		mTxtFanli.setText("可获得返利(返利=服务费 * 返利百分比)："
				+ fanliPrice + "元");
		setFanliPriceFontColor();
	}

	/** 预估包邮价 */
	public void countPrice() {
		strIsEmpty();
		if(".".equals(String.valueOf(ServicePrice.charAt(0))))ServicePrice="0";
		if(".".equals(String.valueOf(Yunfei.charAt(0))))Yunfei="0";
		if(".".equals(String.valueOf(TariffPrice.charAt(0))))TariffPrice="0";
		// Only the service fee, freight and tariff get the leading-dot replacement; ProductPrice
		// is parsed as read.
		BigDecimal b1 = new BigDecimal(ProductPrice);
		BigDecimal b2 = new BigDecimal(ServicePrice);
		BigDecimal b3 = new BigDecimal(Yunfei);
		BigDecimal b4 = new BigDecimal(TariffPrice);
		// BigDecimal keeps the inputs' scale and CountPrice does not go through df; for example,
		// "100" + "20" + "15" + "5.5" gives "140.5".
		CountPrice = String.valueOf(b1.add(b2).add(b3).add(b4));
		mTxtTotalPrice.setText("预估包邮价(商品价+服务费+运费+关税)："
				+ CountPrice + "元");
		setCountPriceFontColor();
	}
	
	private void strIsEmpty(){
		// The views are read first so the String fields reflect what is on screen, including
		// values set through onActivityResult.
		ProductPrice = mProductPrice.getText().toString();
		ServicePrice = mETServicePrice.getText().toString();
		Yunfei = mTxtYunfei.getText().toString();
		TariffPrice = mTariffPrice.getText().toString();
		dealerServiceCharge = mETDealerServiceCharge.getText().toString();
		memberPointsPrice = mJifenBuy.getText().toString();
		memberPoints = mPayJifen.getText().toString();
		// isEmpty treats only "" as empty, so whitespace-only text is kept as it is.
		if(StringUtils.isEmpty(ProductPrice))ProductPrice="0";
		if(StringUtils.isEmpty(ServicePrice))ServicePrice="0";
		if(StringUtils.isEmpty(Yunfei)) Yunfei = "0";
		if(StringUtils.isEmpty(TariffPrice)) TariffPrice = "0";
		if(StringUtils.isEmpty(dealerServiceCharge)) dealerServiceCharge = "0";
		if(StringUtils.isEmpty(memberPointsPrice))memberPointsPrice="0";
		if(StringUtils.isEmpty(memberPoints))memberPoints="0";
		// With points purchase off, both points values are forced to "0" whatever the fields show,
		// so confirm returns zeros for them.
		if("false".equals(isCanPurchaseByMemberPoints)){
			memberPointsPrice = "0";
			memberPoints = "0";
		}
	}

	@Override
	protected String $getTitle() {
		return "价格计算器";
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected int $getLayout() {
		return R.layout.recommend_priceinfo;
	}
	@Override
	public void back(View v) {
		dialog();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dialog();
			return true;
		}
		// The back key opens the save prompt and is consumed; other keys go to the base class.
		return super.onKeyDown(keyCode, event);
	}
	private void dialog() {
		// Two of the dialog's buttons are wired here. "No save" closes the screen without setting
		// a result, and "save" runs submit, which keeps the screen open if the percentage check
		// fails.
		dialog = DailogUtil.CommonDialog_ThreeButton(this,"是否保存对商品价格的修改？");
		Button btncancel = (Button) dialog.findViewById(R.id.del_per_dia_nosave);
		dialog.show();
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				
			}
		});
		
		Button btnOk = (Button) dialog.findViewById(R.id.del_per_dia_save);
		dialog.show();
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				submit();
				
				
			}
		});
		
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave every field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 201:
				ProductPrice = data.getExtras().getString("price");
				// Setting the text fires the field's watcher, which recalculates the total and,
				// for the service fee, the rebate.
				mProductPrice.setText(ProductPrice);
				break;
			case 204:
				ServicePrice = data.getExtras().getString("price");
				mETServicePrice.setText(ServicePrice);
				break;
			case 205:
				Yunfei = data.getExtras().getString("price");
				mTxtYunfei.setText(Yunfei);
				break;
			case 206:
				TariffPrice = data.getExtras().getString("price");
				mTariffPrice.setText(TariffPrice);
				break;	
			case 207:
				mChannelCode = data.getExtras().getString("code");
				mChannelName = data.getExtras().getString("name");
				mWeight = data.getExtras().getString("weight");
				Yunfei = data.getExtras().getString("price");
				// Freight and tariff fields are overwritten only by non-blank results. The next
				// strIsEmpty reloads both from the views, so a blank result leaves the shown value
				// in force.
				if (StringUtils.isNotBlank(Yunfei)) {
					mTxtYunfei.setText(Yunfei);
				}
				TariffPrice = data.getExtras().getString("tariff");
				if (StringUtils.isNotBlank(TariffPrice)) {
					mTariffPrice.setText(TariffPrice);
				}
				break;
			case 208:
				memberPointsPrice = data.getExtras().getString("price");
				// mJifenBuy has no text watcher, so this change feeds no sum; it is read again at
				// submit.
				mJifenBuy.setText(memberPointsPrice);
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_price: // 产品价格
			// Each editor receives the field's current text and a request code that
			// onActivityResult maps back to the same field.
			intentToCurrency(mProductPrice.getText().toString(), 201);
			break;
		case R.id.LL_Fuwufei: // 服务费
			intentToCurrency(mETServicePrice.getText().toString(), 204);
			break;
		case R.id.LL_Yunfei: // 运费
			intentToCurrency(mTxtYunfei.getText().toString(), 205);
			break;
		case R.id.LL_tariff: // 关税
			intentToCurrency(mTariffPrice.getText().toString(), 206);
			break;
		// Both calculator icons open the same freight and tariff calculator under request code
		// 207.
		case R.id.btn_calculator_guanshui: // 关税图标
			gotoCalculatedFreightActivity();
			break;
		case R.id.btn_calculator_yunfei: // 运费图标
			gotoCalculatedFreightActivity();
			break;
		case R.id.ll_jifenbuy: // 购买积分所需金额
			intentToCurrency(mJifenBuy.getText().toString(), 208);
			break;
		case R.id.recommend_release_Btn: // 确认
			submit();
			break;
		default:
			break;
		}
	}

	// 运费关税计算器
	private void gotoCalculatedFreightActivity() {
		final String price = mProductPrice.getText().toString().trim();
		// The calculator needs a positive product price; a blank, zero or negative value shows a
		// toast and nothing is started.
		if (StringUtils.isBlank(price) || Float.valueOf(price) <= 0) {
			toast("请输入商品价，用于关税计算！");
			return;
		}
		String sprice = mETServicePrice.getText().toString().trim();
		if (StringUtils.isBlank(sprice))
			sprice = "0";
		// Example: product "100" and service fee "20.5" sum to 120.5 and are sent as TotalPrice
		// "120.50".
		float totalPrice = Float.valueOf(price) + Float.valueOf(sprice);
		Intent intent = new Intent();
		intent.putExtra("MemberHSCode", MemberHSCode);
		intent.putExtra("ChannelCode", mChannelCode);
		intent.putExtra("ChannelName", mChannelName);
		intent.putExtra("Weight", mWeight);
		intent.putExtra("Price", mTxtYunfei.getText().toString().trim());
		intent.putExtra("TariffPrice", mTariffPrice.getText().toString().trim());
		intent.putExtra("TotalPrice", df.format(totalPrice));
		intent.setClass(this, CalculatedFreightActivity.class);
		startActivityForResult(intent, 207);
	}

	// 价格编辑页
	private void intentToCurrency(String price, int code) {
		Intent intent = new Intent();
		// The CountryCode from the starting intent goes with each edit, and the result comes back
		// in the "price" extra.
		intent.putExtra("CountryCode", CountryCode);
		intent.putExtra("price", price);
		intent.setClass(this, CurrencyTypeActivity.class);
		startActivityForResult(intent, code);
	}
	
	private void submit(){
		// Reloads the fields so the check and confirm use the on-screen text.
		strIsEmpty();
		// The percentage is capped at 100: "120" shows a toast and keeps the screen open, while
		// 100 itself passes.
		if(Float.valueOf(dealerServiceCharge) > 100f){
			toast("百分比不能超过100%");
			return ;
		}
		confirm();
	}

	/** 确认 */
	public void confirm() {
		Intent intent = new Intent();
		intent.putExtra("ProductPrice", ProductPrice);
		intent.putExtra("ServicePrice", ServicePrice);
		intent.putExtra("Yunfei", Yunfei);
		intent.putExtra("TariffPrice", TariffPrice);
		intent.putExtra("dealerServiceCharge", dealerServiceCharge);
		// totalPrice is the CountPrice last computed by countPrice; it is not recomputed here.
		intent.putExtra("totalPrice", CountPrice);
		intent.putExtra("weight", mWeight);
		intent.putExtra("channelCode", mChannelCode);
		intent.putExtra("channelName", mChannelName);
		intent.putExtra("isMemberPoints", isCanPurchaseByMemberPoints);
		intent.putExtra("pointsPrice", memberPointsPrice);
		intent.putExtra("points", memberPoints);
		// Keys mirror the incoming extras, except that weight, channelCode and channelName use a
		// lower-case first letter and the total goes out as totalPrice.
		setResult(RESULT_OK, intent);
		finish();
	}
}

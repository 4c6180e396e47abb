/*
 * Lets the user raise or lower an order's service fee and sends the change to the server. The bill
 * arrives in the intent extra "bill", and two input fields, one for lowering and one for raising,
 * each recompute the shown fee and the order total as the user types. Focusing one field clears
 * the other, so only one direction is active at a time. Both paths write the signed adjustment
 * into amount, and submit reads it when the button is pressed. The server's reply then closes the
 * screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.os.Bundle;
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
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Parser;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单明细列表的财务操作列表的改价金额
 */

public class PricePreferentialActivity extends Base {
	private LinearLayout minus_linear, add_linear;
	private ImageView minus_image, add_image;
	private TextView mTotalPrice;
	private TextView mtext;
	/**
	 * Read by every listener and watcher, so it must be set before any field changes; initData
	 * sets it right after the fields are bound.
	 */
	private BillInfo billItiem;
	private TextView mServicesFee;
	/**
	 * Empty means there is nothing to submit. A positive value is a reduction, a negative value is
	 * an increase, and the server receives it as text.
	 */
	private String amount;
	private EditText mMinusPrice, maddPrice;
	private Button mButtonSum;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		// The watchers are attached in initView before billItiem is set, but they only fire on
		// user input, which comes after initData.
		initView();
		initData();

	}

	private void initData() {
		billItiem = (BillInfo) getIntent().getSerializableExtra("bill");
		mServicesFee.setText("￥ " + billItiem.getServicesFee());
		// mTotalPrice shows the service fee, not the order total, and starts at the unadjusted
		// value.
		mTotalPrice.setText("￥ " + billItiem.getServicesFee());
		mtext.setText("订单总价(￥ " + billItiem.getTotalPrice() + ") = 商品价(￥ "
				+ billItiem.getProductPrice() + ")+服务费(￥ "
				+ billItiem.getServicesFee() + ")+运费(￥ "
				+ billItiem.getTransferFee() + ")+关税(￥ "
				+ billItiem.getTaxFee() + ")");
		
		// Clearing the other field with setText(null) fires that field's watcher with empty text,
		// which resets its displays; amount is then reset here as well.
		mMinusPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					maddPrice.setText(null);
					amount="";
					minus_image.setImageResource(R.drawable.minus_red);
					minus_linear.setBackgroundResource(R.drawable.boder_red);
					add_image.setImageResource(R.drawable.add_grey);
					add_linear.setBackgroundResource(R.drawable.border_grey);
					mtext.setText("订单总价(￥ " + billItiem.getTotalPrice() + ") = 商品价(￥ "
							+ billItiem.getProductPrice() + ")+服务费(￥ "
							+ billItiem.getServicesFee() + ")+运费(￥ "
							+ billItiem.getTransferFee() + ")+关税(￥ "
							+ billItiem.getTaxFee() + ")");
				}
			}
		});
		maddPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mMinusPrice.setText(null);
				amount="";
				add_image.setImageResource(R.drawable.add_red1);
				add_linear.setBackgroundResource(R.drawable.boder_red);
				minus_image.setImageResource(R.drawable.minus_grey);
				minus_linear.setBackgroundResource(R.drawable.border_grey);
				mtext.setText("订单总价(￥ " + billItiem.getTotalPrice() + ") = 商品价(￥ "
						+ billItiem.getProductPrice() + ")+服务费(￥ "
						+ billItiem.getServicesFee() + ")+运费(￥ "
						+ billItiem.getTransferFee() + ")+关税(￥ "
						+ billItiem.getTaxFee() + ")");
			}
		}
	});
		
		mButtonSum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
				
			}
		});
	}

	private void initView() {
		minus_image = (ImageView) findViewById(R.id.minus_image);
		add_image = (ImageView) findViewById(R.id.add_image);
		add_linear = (LinearLayout) findViewById(R.id.add_linear);
		minus_linear = (LinearLayout) findViewById(R.id.minus_linear);
		mServicesFee = (TextView) findViewById(R.id.servicesFee);
		mTotalPrice = (TextView) findViewById(R.id.TotalPrice);
		mtext = (TextView) findViewById(R.id.mTextsub);
		mButtonSum = (Button) findViewById(R.id.submitPrice_Btn);
		mMinusPrice = (EditText) findViewById(R.id.mtext_minus);
		maddPrice = (EditText) findViewById(R.id.mtext_add);
		mMinusPrice.addTextChangedListener(watcher);
		maddPrice.addTextChangedListener(watcherAdd);
	}
	
	/**
	 * 监听：减去的服务费
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Each keystroke recomputes from the bill's stored values, so the results never build
			// up across edits.
			double servicesFee = Double.valueOf(billItiem.getServicesFee());
			BigDecimal totalPrice = new BigDecimal(billItiem.getTotalPrice());
			DecimalFormat df = new DecimalFormat("#.00");
			if (StringUtils.isNotBlank(s)) {
				// A leading dot is rejected with a toast only, and the displays keep their last
				// values.
				if(".".equals(String.valueOf(s.charAt(0)))){
					toast(R.string.priceError);
				}else{
					double inputservicesFee = Double.valueOf(s.toString());
						// A reduction larger than the fee is refused. Clearing the field re-enters
						// this watcher with empty text, which restores the original displays.
						if(inputservicesFee > servicesFee){
							mMinusPrice.setText(null);
							toast(R.string.PreferentialPriceErrpr);
						}else{
					inputservicesFee= StringUtil.formatDouble(inputservicesFee);
					// For example, a fee of 20 and an input of 5 give a difference of 15, which is
					// shown as 15.00.
					BigDecimal a = new BigDecimal(servicesFee);
					BigDecimal b = new BigDecimal(inputservicesFee);
					double sumAmount = a.subtract(b).doubleValue();
					String	servicesFee1 = df.format(sumAmount);
					// The pattern "#.00" drops the leading zero below 1, so 0.5 would format as
					// ".50"; prepending "0" gives "0.50".
					if(".".equals(String.valueOf(servicesFee1.charAt(0)))){
						servicesFee1="0" + servicesFee1;
					}
					// Stored as the double's text form, so an input of 5 becomes "5.0".
					amount =  String.valueOf(inputservicesFee);
					// The total drops by the same amount as the fee, so a total of 100 with 5 off
					// shows 95.00.
					mtext.setText( "订单总价(￥ " + df.format(totalPrice.subtract(b)) + ") = 商品价("
							+ "￥ " + billItiem.getProductPrice() + ")+服务费("
							+ "￥ " + servicesFee1 + ")+运费("
							+ "￥ " + billItiem.getTransferFee() + ")+关税("
							+ "￥ " + billItiem.getTaxFee() + ")");
					mTotalPrice.setText("￥ " + servicesFee1);
						}
				}
			} else {
				amount = "";
				mTotalPrice.setText("￥ " + billItiem.getServicesFee());
                mtext.setText("订单总价(￥ " + billItiem.getTotalPrice() + ") = 商品价(￥ "
                        + billItiem.getProductPrice() + ")+服务费(￥ "
                        + billItiem.getServicesFee() + ")+运费(￥ "
                        + billItiem.getTransferFee() + ")+关税(￥ "
                        + billItiem.getTaxFee() + ")");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	/**
	 * 监听：加上的服务费
	 */
	private TextWatcher watcherAdd = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        	double servicesFee = Double.valueOf(billItiem.getServicesFee());
        	BigDecimal totalPrice = new BigDecimal(billItiem.getTotalPrice());
        	DecimalFormat df = new DecimalFormat("#.00");
        	if (StringUtils.isNotBlank(s)) {
        		if(".".equals(String.valueOf(s.charAt(0)))){
        			toast(R.string.priceError);
        			}else{
        				// Unlike a reduction, an increase has no upper bound.
        				double inputservicesFee = Double.valueOf(s.toString());
        				inputservicesFee= StringUtil.formatDouble(inputservicesFee);
        				BigDecimal a = new BigDecimal(servicesFee);
        				BigDecimal b = new BigDecimal(inputservicesFee);
        				double sumAmount = a.add(b).doubleValue();
        				String servicesFee1 = df.format(sumAmount);
        				if(".".equals(String.valueOf(servicesFee1.charAt(0)))){
        					servicesFee1 = "0"  + servicesFee1;
        				}
        				// The negative sign tells submit and the server that this is an increase,
        				// so an input of 5 is sent as "-5.0".
        				amount = String.valueOf(0 - inputservicesFee);
        				// The total rises by the added amount, so 100 plus 5 shows 105.00.
        				mtext.setText( "订单总价(￥ " + df.format(totalPrice.add(b)) + ") = 商品价("
                                + "￥ " + billItiem.getProductPrice() + ")+服务费("
                                + "￥ " + servicesFee1 + ")+运费("
                                + "￥ " + billItiem.getTransferFee() + ")+关税("
                                + "￥ " + billItiem.getTaxFee() + ")");
                        mTotalPrice.setText("￥ " + servicesFee1);
                    }
        	} else {
        		amount = "";
        		mTotalPrice.setText("￥ " + billItiem.getServicesFee());
                mtext.setText("订单总价(￥ " + billItiem.getTotalPrice() + ") = 商品价(￥ "
                        + billItiem.getProductPrice() + ")+服务费(￥ "
                        + billItiem.getServicesFee() + ")+运费(￥ "
                        + billItiem.getTransferFee() + ")+关税(￥ "
                        + billItiem.getTaxFee() + ")");
        	}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
	};
	private void submit() {
		// The value is blank when nothing was typed, after an input was cleared or refused, or
		// after the focus switched fields.
		if (StringUtils.isBlank(amount)){
			toast(R.string.priceError1);
		}else {
			boolean iSNumericFloat=StringUtil.isNumericFloats(amount);
			if (!iSNumericFloat){
				toast(R.string.priceError);
			}else {
				String ss="0.0";
				// A zero entry reaches here as the text of a zero double and is refused, since it
				// would change nothing.
				if (ss.equals(amount)) {
					toast(R.string.priceError2);
				} else {
					// Falls back to "0" when no member id is stored. The reply comes back through
					// onHttpSuccess on this activity.
					String buyerId = Pref.getString(this, "MEMBERID", "0");
					HttpService.GetDeductServiceFee(mHttpClient, buyerId, billItiem
							.getOrderID(), amount, this, null);
				}
			}
		}
	}

	@Override
	protected String $getTitle() {
		return "价格调整";
	}

	@Override
	protected int $getLayout() {
		return R.layout.pricepreferent;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Only the fee-adjustment endpoint is handled here, and replies from other URLs are left
		// to the base class.
		boolean equals = url.equals("https://net.shopapi.example:446/api/Order/DeductServiceFee");
		try {
			if (equals) {
				DailogUtil.cancleLoadingDialog();
				String json = Parser.parse(result);
				Response response = JSON.parseObject(json, Response.class);
				String status = response.Status;
				// Status "0" counts as success. Any other status shows an error, and the screen
				// closes in both cases.
				if (StringUtils.equals("0", status)) {
					finish();
				} else {
					toast(R.string.Error);
					finish();
				}
			}
		} catch (Exception e) {
			// malformed responses are ignored
		}
	}
}

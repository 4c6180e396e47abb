/*
 * Activity screen that lets the user pay an order's actual shipping fee and tax in one payment. On
 * create it reads the order ID from the intent and sends three requests: the wallet balance, the
 * fee breakdown, and, when no password marker is stored, whether a payment password exists. Every
 * reply arrives in onHttpSuccess, which routes it by URL. The fee reply fills the amounts and
 * writes the payable total into act_pay, and submit later reads that text as the amount. The
 * selected method index in codes[1] picks the platform code for the transaction request.
 * paySuccess then either settles a balance payment or hands the record ID to Alipay, WeChat or the
 * bank-card screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.entity.WechatPayEntity;
import com.vellatix.haiyitong.entity.WxPaySign;
import com.vellatix.haiyitong.fqk.alipay.MainPayAlipay;
import com.vellatix.haiyitong.fqk.wechat.WeChatPay;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.PayinBankActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Title: getOrderTransferFeePay</p>
 * <p>Description: 获取订单的实际运费和关税的价格填入到下面的支付里面</p>
 */

public class getOrderTransferFeePay extends Base implements View.OnClickListener , MainPayAlipay.CallBackClient{

	private TextView mOrderTitle;
	private TextView mTransferFeeTxt;
	private TextView mActualWeightTxt;
	private TextView mTaxFeeTxt;
	
	private TextView ap_tv,bill_buyer,bill_fee,bill_pay,bill_yue,act_pay;
	private ImageView iv1, iv2, iv3, iv4;// 支付方式选择
	private LinearLayout mChinaPay,bill_allow;// 银联支付手机客户端
	private LinearLayout mLL_SelectVIPCard;//选择会员卡
	private LinearLayout mLL_SbillVIP;//折扣模块
	private LinearLayout LL_weixin,LL_Balance,LL_Alipay;
	private LinearLayout mLinOrderDetailed;
	private TextView mactualWeightTxt0;
	private Dialog dialogNote;
	private EditText mEdit;
	private String orderId; // 订单ID
	private String supplierFlag;
	/**
	 * codes[0] is sent as couponID and stays empty on this screen; codes[1] is the selected method
	 * index as a string, which submit parses to choose the branch.
	 */
	private String[] codes = new String[2]; // 优惠券ID、支付方式
	private List<ImageView> iv_list = new ArrayList<ImageView>();
	/**
	 * Holds only the stored marker "PAY_PASSWORD" or an empty string read from Pref, never the
	 * password the user types.
	 */
	private String payPassword ;    // 是否配置过支付密码
	/**
	 * Loading dialog shown while a WeChat payment request runs; onStop, onResume and the failure
	 * paths in paySuccess dismiss it.
	 */
	private Dialog weixinDlg = null;
	/**
	 * Text of act_pay captured at submit time; the password check and paySuccess reuse it as the
	 * amount.
	 */
	private String payMoney;
	private String rechargeRecordID ;
	private BillInfo re_Item;//订单详情
    private String json;
    /**
     * Balance text from the wallet reply; while it is still null, submit refuses balance payment.
     */
    private String blance; //本机官家余额

	MainPayAlipay.CallBackClient callbackclient;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Sum of the transfer fee and tax fee, set when the fee reply is parsed.
     */
    private double total = 0;
    private double TransferFee;
    private double OldTaxFee;
    
	/**
	 * Parsed fee reply; it stays null until getPayAacutalTaxFeeSuccess runs.
	 */
	protected TransferAndTaxFee item = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, which writes into the views, and initData must set
		// orderId before load sends it.
		initView();
		initData();
		loadWallet();
		initEvent();
		load();
	}
	private void load() {
		// The reply comes back through onHttpSuccess and is matched by its URL.
		HttpServiceOther.GetPayAacutalTaxFee(mHttpClient, orderId, this, true, null);		
	}
	private void initView(){
		mLinOrderDetailed = (LinearLayout) findViewById(R.id.orderDetailed);
		mOrderTitle= (TextView) findViewById(R.id.bill_num);
		mTransferFeeTxt = (TextView) findViewById(R.id.transferFeeTxt);//运费	
		mActualWeightTxt = (TextView) findViewById(R.id.actualWeightTxt);//实际重量	
		mactualWeightTxt0 =  (TextView) findViewById(R.id.bill_actualWeightTxt);//实际重量
		mTaxFeeTxt = (TextView) findViewById(R.id.taxFeeTxt);//关税	
		ap_tv = (TextView) findViewById(R.id.bill_code);//订单编号栏目	
		bill_buyer = (TextView) findViewById(R.id.bill_buyer);//运费
		bill_fee = (TextView) findViewById(R.id.bill_fee);//合计
		bill_pay = (TextView) findViewById(R.id.bill_pay);//关税
		bill_yue = (TextView) findViewById(R.id.bill_yue);//账户余额
		bill_allow = (LinearLayout) findViewById(R.id.bill_allow);//购物券
		act_pay = (TextView) findViewById(R.id.act_pay); // 实际支付
		iv1 = (ImageView) findViewById(R.id.local_money1);// 余额支付
		iv2 = (ImageView) findViewById(R.id.local_money2);// 支付宝支付
		iv3 = (ImageView) findViewById(R.id.local_money3);// 微信
		iv4 = (ImageView) findViewById(R.id.local_money4);// 银联支付
		mChinaPay = (LinearLayout) findViewById(R.id.payin_bank); //银联支付
		mLL_SelectVIPCard= (LinearLayout) findViewById(R.id.LL_bill_VIPCard);//选择会员卡
		mLL_SbillVIP= (LinearLayout) findViewById(R.id.LL_bill_VIP);//折扣模块
		
		LL_weixin = (LinearLayout) findViewById(R.id.payin_weixin);
		LL_Balance = (LinearLayout) findViewById(R.id.LL_Balance_payment);
		LL_Alipay = (LinearLayout) findViewById(R.id.LL_Alipay_payment);
		// The order of insertion fixes the index mapping used by changeCb and submit: 0 balance, 1
		// Alipay, 2 WeChat, 3 UnionPay.
		iv_list.add(iv1);
		iv_list.add(iv2);
		iv_list.add(iv3);
		iv_list.add(iv4);

		codes[0] = "";
		// Default method index 0, so a submit without any selection goes down the balance-payment
		// branch.
		codes[1] = "0";
		bill_allow.setVisibility(View.GONE);
		mLL_SelectVIPCard.setVisibility(View.GONE);
		mLL_SbillVIP.setVisibility(View.GONE);
		mLinOrderDetailed.setVisibility(View.GONE);
		mActualWeightTxt.setVisibility(View.VISIBLE);
		mactualWeightTxt0.setVisibility(View.VISIBLE);
	}
	private void initData(){
	
		mOrderTitle.setText("支付运费和关税");
		orderId = getIntent().getStringExtra("orderId");
		supplierFlag = getIntent().getStringExtra("supplierFlag");
		json = getIntent().getStringExtra("json");
		re_Item = JSON.parseObject(json,BillInfo.class);

		ap_tv.setText(orderId);
		
		// A blank marker triggers a server check, and checkPasswordSuccess with type 1 stores the
		// result under the same key.
		payPassword = Pref.getString(this, "PAY_PASSWORD", "");
        //2. 是否配置过支付密码
        if ( StringUtils.isBlank(payPassword)) {
            checklsHasTransactionPassword();
        }
	}
	 private void checklsHasTransactionPassword() {
	        HttpServiceOther.ChecklshastransactionPassword(mHttpClient, memberId, this, true, null);
	    }
	@Override
	protected void onStop() {
		super.onStop();
		if (weixinDlg != null) {
			weixinDlg.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (weixinDlg != null) {
			weixinDlg.dismiss();
		}
		// Only the value "wechatPaySuccess" acts here. It is reset to "0" so that coming back to
		// this screen does not repeat the navigation. A supplierFlag of "1" opens the seller bill
		// list; anything else opens the buyer list.
		String wechatPayState = Pref.getString(this, "wechatPayState", null);
		if (StringUtils.equals("wechatPaySuccess", wechatPayState)) {
			Pref.putString(this, "wechatPayState", "0");
			if( "1" .equals(supplierFlag)){
				startActivity(new Intent().setClass(this, SellerBillActivity.class));
			}else{
				startActivity(new Intent().setClass(this, BuyerBillActivity.class));
			}
			finish();
		}
	}
	private void initEvent(){
		// Passed to MainPayAlipay so that a finished Alipay payment calls callbackclient() on this
		// activity.
		this.callbackclient = this;
		LL_weixin.setOnClickListener(this);
		LL_Balance.setOnClickListener(this);
		LL_Alipay.setOnClickListener(this);
		mChinaPay.setOnClickListener(this);	  
	}
	private void loadWallet() {
		HttpServiceOther.GetBalance(mHttpClient, memberId, this, true, null);
	}
	// 切换支付方式
	private void changeCb(int position) {
		// Clears every checkbox, ticks the chosen one and stores its index; a position outside 0–3
		// throws from iv_list.get.
		for (ImageView view : iv_list) {
			view.setImageResource(R.drawable.checkbox_off);
		}
		iv_list.get(position).setImageResource(R.drawable.checkbox_on);
		codes[1] = String.valueOf(position);
	}
	@Override
	public void back(View v) {
		goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the confirmation dialog in goBack instead of leaving at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void goBack() {
		// The confirm button closes the screen; the cancel button, relabelled "continue paying",
		// only closes the dialog.
		final Dialog dialog = DailogUtil.CommonDialog(this, "您的订单已提交成功，请尽快完成支付哦");
	    Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
	    final Button cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
	    cancel.setText("继续支付");
		dialog.show();
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getOrderTransferFeePay.this.finish();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 dialog.dismiss();
			}
		});
	}

	@Override
	protected String $getTitle() {
		return "在线支付";
	}

	@Override
	protected int $getLayout() {
		return R.layout.get_orderpay;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LL_Balance_payment:
			changeCb(0);
			break;
		case R.id.LL_Alipay_payment:
			changeCb(1);
			break;
		case R.id.payin_weixin:
			changeCb(2);
			break;
		case R.id.payin_bank:
			changeCb(3);
			break;
		case R.id.pay_ok:
			// A tap that CommonUtil reports as a fast repeat is ignored, so one press sends only
			// one payment request.
			if (!CommonUtil.isFastDoubleClick(4.0F)) {
				submit();
			}
			break;
		}
	}
	private void dialogPassword() {
		 dialogNote = DailogUtil.CommonDialog_input(this, R.layout.input_password);
	        mEdit = (EditText) dialogNote.findViewById(R.id.edit_password);
	        mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        Button Cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
	        dialogNote.show();
	        Cancel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	dialogNote.dismiss();
	            }
	        });
	        Button save = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
	        save.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	String password = mEdit.getText().toString();
	                if (StringUtils.isBlank(password)) {
	                    toast("密码不能为空");
	                } else {
	                    checkIsTransactionPasswordRight(password);
	                }
	            }
	        });
	}
	 private void checkIsTransactionPasswordRight(String password) {
	        HttpServiceOther.CheckistransactionPasswordRight(mHttpClient, memberId, password,  this, false, null);
	    }
	private void submit() {
		// act_pay holds the total formatted as "0.00" once the fee reply has arrived; before that
		// it holds the layout's own text.
		payMoney = act_pay.getText().toString();
		// Every request uses rechargeType "7". The platform codes are "1" Alipay, "4" UnionPay and
		// "2" WeChat; "6" (balance) is sent only after the password check succeeds.
		if (Integer.parseInt(codes[1]) == 1) { //支付宝
			PayUniqueID(String.valueOf(payMoney),"7",orderId,codes[0],"1");
		} else if (Integer.parseInt(codes[1]) == 0) { //余额支付
			payPassword = Pref.getString(this, "PAY_PASSWORD", "");
            if ( StringUtils.isBlank(payPassword)) {
                // No password marker is stored, so the user is sent to set a payment password with
                // flag "1" and request code 202.
                Intent intent = new Intent(this, UpdatePayPasswordActivity.class);
                intent.putExtra("flag", "1"); // 支付密码
                startActivityForResult(intent, 202);
            }else{
            	// For example, a balance of "50.00" against a payMoney of "62.50" shows the
            	// insufficient-balance toast; only when the balance covers the amount is the
            	// password dialog opened.
            	if (blance == null || Float.parseFloat(blance) < (Float.parseFloat(String.valueOf(payMoney)))) {
            		  toast("余额不足，请选择其他付款方式");
        		}else{
        			dialogPassword();
        		}
            } 
		} else if (Integer.parseInt(codes[1]) == 3) { //银联支付
			PayUniqueID(String.valueOf(payMoney),"7",orderId,codes[0],"4");
		} else if (Integer.parseInt(codes[1]) == 2) { //微信支付
			// WeChat pay starts only if ShareSDK reports a usable WeChat client; otherwise a toast
			// is shown and no request is sent.
			Platform platform = ShareSDK.getPlatform(Wechat.NAME);
			if (platform.isClientValid()) {
				weixinDlg = DailogUtil.showLoadingDialog(this, "微信支付...");
				PayUniqueID(String.valueOf(payMoney),"7",orderId,codes[0],"2");
			} else {
				ToastUtil.showShort(this, R.string.WechatError);
			}
		} else {
			ToastUtil.showShort(this, "目前只支持余额支付或者支付宝支付");
		}
	}
	/**
	 * 发起支付请求
	 */
	public void PayUniqueID(String Amount,String RechargeType,String OrderIDs,String CouponID,String RechargePlatForm){
		
		// Builds the transaction JSON from the member ID and the given amount, order, coupon, type
		// and platform.
		String transactionInfo = new CreatParamJson()
        .add("memberID", memberId)   
        .add("amount", Amount)              
        .add("orderIDs", OrderIDs)               
        .add("couponID", CouponID)             
        .add("rechargeType", RechargeType)         
        .add("rechargePlatForm", RechargePlatForm)
        .toString();
        // RechargePlatForm is passed as the sign, and onHttpSuccess hands it back so that
        // paySuccess can pick the platform branch.
        HttpServiceOther.MonetaryTransaction(mHttpClient, transactionInfo, this, false, RechargePlatForm);
	}
	@Override
	public void callbackclient() {
		// Alipay completion: returns RESULT_OK to the caller and closes the screen.
		setResult(RESULT_OK);
		finish();

	}

	/**
	 * Maps the balance reply; only its Balance field is read.
	 */
	public static class wItem implements Serializable {
		private static final long serialVersionUID = -6465880565793594577L;
		public String Balance;
	}
	
	  @Override
	    public void onHttpSuccess(String url, String result, String sign) {
	        super.onHttpSuccess(url, result, sign);
	        // Each request sent by this class has its own URL branch; any other URL gets only the
	        // base class handling.
	        if (url.equals("https://mobile.shopapp.example:446/order/getOrderAcutalTransferAndTaxFee")) { 
	            getPayAacutalTaxFeeSuccess(result);

	            //支付宝、微信、余额支付、银联支付
	        } else if (url.equals("https://mobile.shopapp.example:446/rechargeRecord/monetaryTransaction")) {
	            paySuccess(result,sign);

	        } else if (url.equals("https://net.shopapp.example:446/api/Account/GetMyFinanceAccountInfo")) {// 官家拆分
				try {
					// A parse failure is swallowed, leaving the balance label and blance
					// unchanged.
					wItem wi = JSON.parseObject(result, wItem.class);
					bill_yue.setText("当前余额￥ " + wi.Balance);
					blance = wi.Balance;
				} catch (Exception e) {
				}
				
			}else if (url.equals("https://net.shopapp.example:446/api/Account/ChecklsHasTransactionPassword")) {
	            checkPasswordSuccess(result,1);
	        }
			else if (url.equals("https://net.shopapp.example:446/api/Account/CheckIsTransactionPasswordRight")) {
	            checkPasswordSuccess(result,2);
	        }
	    }
	 /**
	  * With type 1 (password exists), Status "1" stores the marker and "0" clears it; other
	  * statuses change nothing. With type 2 (password correct), Status "0" closes the dialog and
	  * sends the balance transaction; any other status shows "wrong password". Exceptions are
	  * swallowed.
	  */
	 private void checkPasswordSuccess(String result,int type) {
	        try {
	                String status = JsonUtil.getJsonValue(result, "Status");
	                if(1==type){
	                if (StringUtils.equals("1", status)) {//已配置过支付密码
	                    Pref.putString(this, "PAY_PASSWORD", "PAY_PASSWORD");
	                } else if (StringUtils.equals("0", status)) {//没有配置过支付密码
	                    Pref.putString(this, "PAY_PASSWORD", "");
	                }
	                }else if(2==type){
	                	 if (StringUtils.equals("0", status)) {
	                    	 dialogNote.dismiss();
	                 			PayUniqueID(String.valueOf(payMoney),"7",orderId,codes[0],"6");
	                     }else{
	                    	 ToastUtil.showShort(this, "密码错误");
	                     }
	                	 }
	        } catch (Exception e) {
	        }
	    }
	private void getPayAacutalTaxFeeSuccess(String result) {
		try {
			 // Only NumberFormatException is caught here; other exceptions from parsing or from
			 // the views leave the method.
			 item = JSON.parseObject(result, TransferAndTaxFee.class);
		
		 TransferFee = item.transferFee;
		 OldTaxFee = item.taxFee;
		 mTransferFeeTxt.setText("运费");
		 mTaxFeeTxt.setText("关税");
		 if (StringUtils.isNotBlank(item.actualWeight+"")) {
				mActualWeightTxt.setVisibility(View.VISIBLE);
				mactualWeightTxt0.setVisibility(View.VISIBLE);
				// The weight is shown as the double followed by "g", for example 1500.0 becomes
				// "1500.0g".
				mactualWeightTxt0.setText(item.actualWeight+"g");
			}
		 // For example, transferFee 35.5 and taxFee 12.3 give "￥ 35.5" (not formatted), "￥ 12.30",
		 // and a total of 47.8. The total shows as "￥ 47.80", and act_pay gets "47.80" with no
		 // currency sign so that submit can parse it.
		 bill_buyer.setText("￥ " + TransferFee);
	     bill_pay.setText("￥ " + decimalFormat.format(OldTaxFee));
		 total = TransferFee + OldTaxFee;
		 bill_fee.setText("￥ "+decimalFormat.format(total));
		 act_pay.setText(decimalFormat.format(total));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
	private void paySuccess(String result,String rechargePlatForm) {
		try {
			WechatPayEntity entity = JSON.parseObject(result,WechatPayEntity.class);
			rechargeRecordID = entity.getRechargeRecordID();
			// Balance payment: Status "0" means success, and the screen goes to the matching bill
			// list and closes. "1" and "2" both report insufficient balance, "3" failure and "4"
			// out of stock; any other status shows nothing.
			if (StringUtils.equals(rechargePlatForm, "6")) { //余额支付
				if ("0".equals(entity.getStatus())) {
					ToastUtil.showShort(this, "支付成功");

					if ("1".equals(supplierFlag)) {
						startActivity(new Intent().setClass(this, SellerBillActivity.class));
					} else {
						startActivity(new Intent().setClass(this, BuyerBillActivity.class));

					}
					finish();
				}else if("1".equals(entity.getStatus())){
					ToastUtil.showShort(this, "余额不足");
				}else if("2".equals(entity.getStatus())){
					ToastUtil.showShort(this, "余额不足");
				}else if("3".equals(entity.getStatus())){
					ToastUtil.showShort(this, "支付失败");
				}else if("4".equals(entity.getStatus())){
					ToastUtil.showShort(this, "库存不足");
				}
				
			} else if (  rechargeRecordID.length() > 0 && StringUtils.equals(rechargePlatForm, "1")) {
				// The Alipay flow gets the amount and the record ID, and its completion returns
				// through callbackclient.
				new MainPayAlipay( payMoney, 
						  this, 
						  "支付",
						  rechargeRecordID ,
						  callbackclient).AlipayPay();
			}else if(	rechargeRecordID.length() > 0 && StringUtils.equals(rechargePlatForm, "2")){//微信支付
				// Stores "2" while WeChat pay is under way; onResume acts only once the value
				// becomes "wechatPaySuccess".
				Pref.putString(this, "wechatPayState", "2");
				// A blank sign from the server aborts the WeChat payment and closes the loading
				// dialog.
				if(StringUtils.isBlank(entity.getWxPaySign()) || entity.getWxPaySign() == null){
					weixinDlg.dismiss();
        			toast("微信支付失败");
				}else{
					WxPaySign wxpaySign = JSON.parseObject(entity.getWxPaySign(), WxPaySign.class);
					// WeChatPay gets the loading dialog along with the parsed sign.
					new WeChatPay(this, weixinDlg).wxPayRequest("1", wxpaySign);	
				}
			}else if(	rechargeRecordID.length() > 0 && StringUtils.equals(rechargePlatForm, "4")){//银联支付 
				// UnionPay passes the order, record ID, amount, supplierFlag and fixed type,
				// payType, name and flag extras to PayinBankActivity, then closes this screen.
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
        		intent.putExtra("type", "1");
        		intent.putExtra("rechargeRecordID",rechargeRecordID);      		
        		intent.putExtra("payType","7");
        		intent.putExtra("amount",payMoney);
        		intent.putExtra("name","支付运费和关税");
        		intent.putExtra("flag", "3");
        		intent.putExtra("supplierFlag", supplierFlag);
        		intent.setClass(this, PayinBankActivity.class);
        		startActivity(intent);
				finish();
			}
			
			
		} catch (Exception e) {
			// Any exception in parsing or dispatch closes the WeChat dialog if one exists and
			// shows a generic payment-failed toast.
			if (weixinDlg != null) {
				weixinDlg.dismiss();
			}
			ToastUtil.showShort(this, "支付失败");
		}
	}
	 /**
	  * Maps the fee reply; fastjson fills the public fields by name, and a missing field stays
	  * 0.0.
	  */
	 public static class TransferAndTaxFee implements Serializable {
		public static final long serialVersionUID = 206740768783843072L;
		public double transferFee;
		 public double taxFee;		 
		 public double actualWeight;
	 }
	 

		@Override
	    public void onHttpFail(String url, String errorMessage, String sign) {
		 // Failures go only to the base class; this class changes no field and dismisses no dialog
		 // here.
		 super.onHttpFail(url, errorMessage, sign);
			
	 }


}

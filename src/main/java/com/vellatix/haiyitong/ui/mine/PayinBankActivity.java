/*
 * Loads a payment or top-up web page in a WebView, with a query string built from intent extras,
 * and decides where the back action leads afterwards. initView reads the extras, sets the title
 * and shows a loading dialog. The WebView client hands any non-http link to an external app, and
 * the chrome client closes the dialog once loading finishes. The back button and the hardware back
 * key both go through goBack, which routes on orderId, payType, type and supplierFlag.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.fqk.bill.BuyerBillActivity;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.redpacket.RecordRedPacketActivity;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;

import org.apache.commons.lang3.StringUtils;

public class PayinBankActivity extends Base{

	private String amount;
	private String payName;
	private String flag;
	private String rechargeRecordID;
	/**
	 * Blank values become "" in initView, so later checks only need isNotBlank; a non-blank value
	 * means an order payment rather than a top-up.
	 */
	private String orderId;
	private String type;
	private WebView mWebView;
	private String payType;
	private String supplierFlag;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// The dialog stays up until onProgressChanged reports 100.
		DailogUtil.showLoadingDialog(this);
		tv = (TextView) findViewById(R.id.title_id);
		amount = this.getIntent().getStringExtra("amount");
		payName = this.getIntent().getStringExtra("name");
		flag = this.getIntent().getStringExtra("flag");
		rechargeRecordID = getIntent().getStringExtra("rechargeRecordID");
		orderId = this.getIntent().getStringExtra("orderId");
		payType = this.getIntent().getStringExtra("payType");
		supplierFlag= this.getIntent().getStringExtra("supplierFlag");
		
		if(StringUtils.isBlank(rechargeRecordID)) {
			rechargeRecordID = "";
		}
		if(StringUtils.isBlank(orderId)) {
			orderId = "";
		}
		// An order id selects the payment title; without one the top-up title is shown.
		if(StringUtils.isNotBlank(orderId)){
			tv.setText("银联支付");
		}else{
			tv.setText("银联充值");
		}
		type = this.getIntent().getStringExtra("type");
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every visit fetch the payment page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Each value goes through Uri.encode so reserved characters cannot split the query; for
		// example, a product name "A&B" is sent as "A%26B" instead of starting a new parameter.
		String url = "https://mobile.example/ys/unionPay?rechargeRecordID=" + Uri.encode(rechargeRecordID) + "&orderPrice=" + Uri.encode(amount)
				+ "&productName=" + Uri.encode(payName)+"&flag="+Uri.encode(flag);
		
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean preventLoading = false;
				
				// Non-http schemes are handed to an external app
				if(!url.startsWith("http:") && !url.startsWith("https:")) {
					preventLoading = true;
					
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}					
				} else {
					// preventLoading stays false on this path.
					view.loadUrl(url);
				}
				
				return preventLoading;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {  
            @Override
            public void onProgressChanged(WebView view, int newProgress)  
            {  
                 if (newProgress == 100)  
                 {  
                	 DailogUtil.cancleLoadingDialog();
                 }  
                 super.onProgressChanged(view, newProgress);  
            }

		});
	}
	private void gotoShareredPacket(){
		Intent intent = new Intent();
		intent.setClass(PayinBankActivity.this, RecordRedPacketActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void back(View v) {
		goBack();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if (keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Example: orderId "123" with payType "16" opens the red-packet record; with payType "5", type
	 * "1" and blank supplierFlag it opens the buyer bill, and with a non-blank supplierFlag the
	 * seller bill. Every other case, including a top-up with no order, only finishes.
	 */
	private void goBack() {
		if (StringUtils.isNotBlank(orderId)) {
			if ("16".equals(payType)) {
				gotoShareredPacket();
			} else if (StringUtils.equals("1", type)) {
				if(StringUtils.isBlank(supplierFlag)) {
					startActivity(new Intent().setClass(PayinBankActivity.this,
							BuyerBillActivity.class));
				} else {
					startActivity(new Intent().setClass(PayinBankActivity.this,
							SellerBillActivity.class));
				}
				finish();
			} else {
				finish();
			}
		} else {
			finish();
		}
		
	}

	@Override
	protected String $getTitle() {
		return "在线充值";
	}
	@Override
	protected int $getLayout() {
		return R.layout.inline_paybank;
	}
	@Override
	protected boolean needTitle() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when Base finished the screen before it was built.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}
}

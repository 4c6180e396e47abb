/*
 * Screen that shows the cloud receiving-station web page in an embedded WebView, with one button
 * opening the customer-manager contact form and another starting an in-app chat session. Setup
 * runs from myOnCreate after Base has set the layout and user fields: views are looked up first,
 * then the page is configured and loaded, then click handlers are attached.
 */
package com.vellatix.haiyitong.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.m7.imkfsdk.KfStartHelper;
import com.vellatix.haiyitong.util.DailogUtil;
import com.moor.imkf.IMChatManager;

public class CloudReceivingStationActivity extends Base implements View.OnClickListener{
	private WebView mWebView;
	private Button mBtn, mBtn_;
	private KfStartHelper helper;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);

		// Views must be found before initData configures the WebView and initEvent wires the
		// buttons.
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		helper = new KfStartHelper(this);
		mBtn.setOnClickListener(this);
		mBtn_.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled") private void initData() {
		// The loader shown here is closed by the chrome client once loading passes 50 percent.
		DailogUtil.showLoadingDialog(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true); // 设置使用够执行JS脚本
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// no cache
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// http图片可加载，http脚本不加载
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		//使用宽视口
		settings.setUseWideViewPort(true);
		//缩放至屏幕宽度
		settings.setLoadWithOverviewMode(true);
		//启用DOM存储
		settings.setDomStorageEnabled(true);
		// Fixed at 100 so page text ignores the system font-size setting.
		settings.setTextZoom(100);
		
		String url = "https://app.example/BuyerProduct/CloudStation";//云收货站
		// WebView加载web资源
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//返回值是true的时候，控制网页在WebView中去打开，如果为false调用系统浏览器或者第三方浏览器去
				view.loadUrl(url);
				return true;
			}
		});
		//覆写WebChromeClient类
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				//当加载的网页到50%的时候才去掉进度对话框   
		        if (newProgress>50) {  
		        	// Progress is reported repeatedly, so this cancel may run more than once per
		        	// page.
		        	DailogUtil.cancleLoadingDialog();
		        }  
		        super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.web_view);
		mBtn = (Button) findViewById(R.id.Btn_submit);
		mBtn_ = (Button) findViewById(R.id.Btn_tounderstanding);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "云收货站";
	}

	@Override
	protected int $getLayout() {
		return R.layout.cloudreceivingstation_activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.Btn_submit:
			intent.setClass(this, ContactCustomerServiceManagerActivity.class);
			// The contact form sends this value as RequestType, marking the request as coming from
			// this screen.
			intent.putExtra("requestType", "1");
			startActivity(intent);
			break;
		case R.id.Btn_tounderstanding:
			// Any running chat session is quit before a new one starts under the member name and
			// ID loaded by Base.
			IMChatManager.getInstance().quitSDk();
			helper.initSdkChat("YOUR_KF_ACCESS_ID", memberName, memberId);//启动IMChat
			break;
		}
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

/*
 * Shows a web page in a WebView, loading the address from the intent's "webViewUrl" extra and
 * setting the header to a fixed title chosen by the "titleState" extra, or to the "title" extra
 * for any other state. initView configures the WebView, sets the title and, for state "7" only,
 * shows and wires the two chat buttons, then loads the page and attaches the two clients. The
 * loading dialog opened at the start is closed only when the chrome client reports 100% progress.
 * Both the back view and the hardware back key step back through the WebView history before
 * closing the screen.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.m7.imkfsdk.KfStartHelper;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.moor.imkf.IMChatManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CommonHtmlActivity extends Base{

	private WebView mWebView;

	private KfStartHelper helper;

	private TextView tv;
	private View chatLl;//微信和在线窗口

	private View weiChatLl;//微信客服
	private View onlineChatLl;//在线客服

	@Override
	protected int $getLayout() {
		return R.layout.inline_paybank;
	}

	@Override
	protected void startOnCreate(Bundle savedInstanceState) {
		ifFillWindow=false;
	}

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected String $getTitle() {
		return "";
	}

	@Override
	protected boolean needTitle() {
		return false;
	}



	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		// This dialog stays up until onProgressChanged sees 100, so a page that never finishes
		// leaves it showing.
		DailogUtil.showLoadingDialog(this);
		tv=findViewById(R.id.title_id);
		mWebView = findViewById(R.id.webview);
		chatLl = findViewById(R.id.chat_ll);
		weiChatLl = findViewById(R.id.weixin_chat_ll);
		onlineChatLl=findViewById(R.id.online_chat_ll);
		WebSettings websettings = mWebView.getSettings();
		websettings.setJavaScriptEnabled(true);         // 设置运行JavaScript脚本

		// Every load goes to the network instead of using the WebView cache.
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode only exists from API 21, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			//5.0以上开启混合模式加载
			websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Wide viewport plus overview mode make the page width fit the screen.
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setDomStorageEnabled(true);
		// Fixing text zoom at 100 keeps page text at its own size regardless of the system font
		// scale.
		websettings.setTextZoom(100);

		String webViewUrl = getIntent().getStringExtra("webViewUrl");
		String titleState = getIntent().getStringExtra("titleState");
		String title = getIntent().getStringExtra("title");

		// StringUtils.equals tolerates null, so a missing titleState simply falls through to the
		// "title" extra at the end.
		if(StringUtils.equals("1",titleState)){
			tv.setText("客服中心");
		}else if(StringUtils.equals("2",titleState)){
			tv.setText("微信商城企业版说明");
		}else if(StringUtils.equals("3",titleState)){
			tv.setText("品牌代理操作说明");
		}else if(StringUtils.equals("4",titleState)){
			tv.setText("招募品牌代理说明");
		}else if(StringUtils.equals("5",titleState)){
			tv.setText("公众号红包说明");
		}else if(StringUtils.equals("6",titleState)){
			tv.setText("分类红包说明");
		}else if(StringUtils.equals("7",titleState)){
			tv.setText("帮助中心");
			chatLl.setVisibility(View.VISIBLE);

			//微信客服
			weiChatLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtil.showShort(context,"如有更多问题可关注微信服务号\"海易通跨境平台\"7天*24小时随时咨询");
				}
			});

			// The helper is created only in state "7", which is the only case that wires the
			// online chat button that uses it.
			helper=new KfStartHelper(context);


			//在线客服
			onlineChatLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any running chat session is quit before a new one is started with the member
					// name and id inherited from the base class.
					IMChatManager.getInstance().quitSDk();
					helper.initSdkChat("YOUR_KF_ACCESS_ID",memberName,memberId);

				}
			});

		}else if(StringUtils.equals("8",titleState)){
			tv.setText("个签预览");
		}else if(StringUtils.equals("9",titleState)){
			tv.setText("商品详情");
		}else if(StringUtils.equals("10",titleState)){
			tv.setText("海易通注册协议");
		}else if(StringUtils.equals("11",titleState)){
			tv.setText("隐私协议");
		}else {
			tv.setText(title);
		}

		mWebView.loadUrl(webViewUrl);

		mWebView.setWebViewClient(new WebViewClient() {

			// Starts as a fixed text and is replaced by each http or https URL handled below, so a
			// later request sends the previous URL as its Referer.
			String referer = "商户申请H5时提交授权域名";
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean su=false;
				Map<String,String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer",referer);
				// Other schemes are sent out as a browsable ACTION_VIEW intent with component and
				// selector cleared; if starting it throws, the error is only printed, and true is
				// still returned so the WebView never tries to load that URL.
				if(!url.startsWith("http:") && !url.startsWith("https:")) {
					// 非http链接交给系统打开
					try {
						final Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				} else {
					// Below API 26 the URL is loaded here with the Referer header and true stops
					// the WebView's own load; from API 26 on false is returned and the WebView
					// loads it itself without that header.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
						view.loadUrl(url, extraHeaders);
						su = true;
					}
					referer = url;
					return su;
				}

			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress == 100){
					DailogUtil.cancleLoadingDialog();
				}
				super.onProgressChanged(view, newProgress);
			}


		});


	}

	@Override
	public void back(View v) {
		// 返回上一页
		if (mWebView.canGoBack()) {
			mWebView.goBack();// 返回前一个页面
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is stopped, emptied and destroyed after the base class has run its own
		// onDestroy.
		mWebView.stopLoading();
		mWebView.removeAllViews();
		mWebView.destroy();
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key with WebView history is consumed here; every other key, or back on the
		// first page, goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}

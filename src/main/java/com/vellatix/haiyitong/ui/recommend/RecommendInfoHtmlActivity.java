/*
 * Shows a shop page in a WebView, tracks whether the current page is a product page, and lets the
 * user share that product. myOnCreate runs initView, initData and initListener in that order.
 * initData loads the "webViewUrl" extra and installs a WebViewClient. On each page start,
 * isProduct parses productID from the URL and requests product details, and onHttpSuccess stores
 * the reply in mitem for shareJump. The page callbacks and the arrow buttons keep the back/forward
 * bar in step with the WebView history.
 */
package com.vellatix.haiyitong.ui.recommend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.RecommendInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.CommonWebview;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RecommendInfoHtmlActivity extends Base implements View.OnClickListener{
	private CommonWebview mWebView;
	private RecommendInfo mitem=null;
	private String productPrice,productID;
	private String productPicUrl,showTitle;
	private ImageView view_goback ;
	private ImageView view_goforward ;
	private LinearLayout ll_go , ll_share ;
	private ImageView shareImage;
	private String shareUrl;
	/**
	 * Counts finished page loads starting at 1; onPageFinished refreshes the back/forward bar an
	 * extra time only when it reads 2, which is the second finished load.
	 */
	private int loadFalg = 1 ;
	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "商品详情";
	}

	@Override
	protected int $getLayout() {
		return R.layout.webview_layout;
	}

	@Override
	protected void startOnCreate(Bundle savedInstanceState) {
		ifFillWindow = false;
	}
	
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		// initView must run first because initData and initListener use the views it looks up.
		initView() ;
		initData() ;
		initListener() ;
	}

	private void initView() {
		((ImageView)findViewById(R.id.menu_bar_back_btn)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.menu_bar_finish_btn)).setVisibility(View.VISIBLE);
		shareImage=(ImageView)findViewById(R.id.problem);
		shareImage.setImageResource(R.drawable.share_0);
		ll_share = (LinearLayout) findViewById(R.id.linec);
		mWebView = (CommonWebview) findViewById(R.id.webview);

		view_goback = (ImageView) findViewById(R.id.view_goback);
		view_goforward = (ImageView) findViewById(R.id.view_goforward);
		ll_go = (LinearLayout) findViewById(R.id.ll_go);
	}

	protected void initData() {
		// shareUrl starts as the launch URL and is replaced by every URL passed to
		// shouldOverrideUrlLoading, so sharing sends the latest intercepted navigation target.
		shareUrl = getIntent().getStringExtra("webViewUrl");
		// The loading dialog is closed in onPageFinished.
		DailogUtil.showLoadingDialog(this);
		productID=getIntent().getStringExtra("productID");
		showTitle=getIntent().getStringExtra("showTitle");
		productPicUrl=getIntent().getStringExtra("picture");
		productPrice=getIntent().getStringExtra("productPrice");
		mWebView.loadUrl(shareUrl);
		mWebView.setWebViewClient(new WebViewClient() {
			// Starts as a fixed string and is replaced by each http(s) URL this client handles, so
			// the next manual load carries the URL handled before it.
			String referer = "商户申请H5时提交授权域名" ;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				shareUrl = url ;
				Map<String, String> extraHeaders = new HashMap<String, String>();
				// Send the previous page as Referer
				extraHeaders.put("Referer", referer);
				boolean result=false;
				// Any other scheme is sent to the system as a browsable VIEW intent. Clearing the
				// component and selector leaves the target to be chosen from the URI alone. If no
				// activity can start, the error is printed and true is still returned, so the
				// WebView does not load the URL itself.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						RecommendInfoHtmlActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					result= true;
				}else {
					// Below API 26 the client loads the URL itself with the Referer header and
					// returns true. From API 26 it returns false, and the WebView loads the URL
					// without the extra header.
					if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O){
						view.loadUrl(url, extraHeaders);
					}
					referer = url;
					result = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O;
				}
				return result;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// isProduct also overwrites productID as a side effect, so the detail request uses
				// the id parsed from this URL.
				if(isProduct(url)) {
					getProductDetailsInfo(productID);
				}
				setgoDate() ;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The share icon is visible only on product pages and is recomputed after every
				// load.
				if(isProduct(url)){
					shareImage.setVisibility(View.VISIBLE);
				}else{
					shareImage.setVisibility(View.GONE);
				}
				if (2 == loadFalg){
					setgoDate();
				}
				loadFalg++;
				DailogUtil.cancleLoadingDialog();
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * A URL counts as a product when it contains the product-info path and the part after
	 * "info/<memberId>/" contains "BP". For example, with memberId "M1",
	 * ".../product/info/M1/BP123" sets productID to "BP123". A URL shorter than that prefix is not
	 * a product.
	 */
	private boolean isProduct(String url){
		boolean isProductFlag = false;
		// Matches the product path anywhere in the URL, not only as a prefix, but the id is cut at
		// the length of the full prefix that includes memberId.
		if (url.indexOf("https://mobile.shop.example/product/info")!=-1) {
			String bgin = "https://mobile.shop.example/product/info/"+ memberId + "/";
			if (url.length() < bgin.length()) {
				return false;
			}
			// productID is overwritten even when the result turns out false, because the "BP"
			// check comes after the assignment.
			productID = url.substring(bgin.length(), url.length());
			if (productID.contains("BP")){
				isProductFlag = true;
			}else{
				isProductFlag = false;
			}
		}
		return  isProductFlag;
	}

	/**
	 * 商品详情
	 */
	private void getProductDetailsInfo(String productID){
		// The reply reaches onHttpSuccess because this activity is passed as the callback.
		HttpService.GetProductDetailsInfo(mHttpClient, productID, memberId, "1", "",this, true, null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Every successful reply replaces mitem, so sharing uses the most recently fetched
		// product; until the first reply arrives, shareJump does nothing.
		mitem= JSON.parseObject(result, RecommendInfo.class);
	}

	protected void initListener() {
		view_goback.setOnClickListener(this);
		view_goforward.setOnClickListener(this);
		ll_share.setOnClickListener(this);
	}

	private void setgoDate() {
		// With no history in either direction the whole bar is hidden; otherwise each arrow shows
		// a dark icon when it can move and a light one when it cannot.
		if(!mWebView.canGoBack() && !mWebView.canGoForward()){
			ll_go.setVisibility(View.GONE);
		}
		else {
			ll_go.setVisibility(View.VISIBLE);

			if (mWebView.canGoBack()){
				view_goback.setImageResource(R.drawable.black_back_img);
			}else{
				view_goback.setImageResource(R.drawable.gray_back_img);
			}
			if (mWebView.canGoForward()){
				view_goforward.setImageResource(R.drawable.black_turnright);
			}else{
				view_goforward.setImageResource(R.drawable.turnright);
			}
		}
	}

	/**
	 * 重写onResume方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ShareDialogUtil.dimissshareDialog(); // 隐藏分享对话框
	}
	/**
	 * 点击关闭按钮返回上一页
	 */
	public void back(){
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is stopped, emptied of child views and then destroyed.
		mWebView.stopLoading();
		mWebView.removeAllViews();
		mWebView.destroy();
		ShareDialogUtil.dimissshareDialog(); // 隐藏分享对话框
	}

	//	重写触摸返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the screen whatever the WebView history holds, so in-page
			// history is reachable only through the arrow buttons.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.linec:
				shareJump();
				break;
			case R.id.view_goback:
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}
				break;
			case R.id.view_goforward:
				if(mWebView.canGoForward()){
					mWebView.goForward();
				}
				break;
		}
	}

	protected void shareJump() {
		try {
			if (mitem!=null){
				productPrice=mitem.getProductPrice();
				// Picture URLs are split on the literal "|||", and the first one becomes the share
				// image; for example "a.jpg|||b.jpg" gives "a.jpg". An empty price is shared as
				// "0". Any exception, such as split on a null string, is printed and no dialog is
				// shown.
				String[] url =mitem.getPicUrls().split("\\|\\|\\|");
				if(StringUtils.isEmpty(productPrice)){
					productPrice="0";
				}
				ShareDialogUtil.shareDialogDate("commodity",productID,mitem.getShowTitle(),url[0],shareUrl,productPrice,"",this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result reports no URI, and a gallery result passes the picked URI. An empty
		// gallery result or a non-OK result calls CommonWebview.setUploadCallDadte instead.
		if(resultCode == RESULT_OK){
			if(requestCode == CommonWebview.TYPE_CAMERA){
				mWebView.onActivityCallBack(true, null);
			}
			else if(requestCode == CommonWebview.TYPE_GALLERY){
				Uri result = data.getData();
				if(result != null){
					mWebView.onActivityCallBack(false, result);
				}
				else{
					CommonWebview.setUploadCallDadte();
					ToastUtil.showShort(RecommendInfoHtmlActivity.this, "获取数据为空");
				}
			}
		}
		else{
			CommonWebview.setUploadCallDadte();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// CommonWebview.toCamera is called for this request code whatever grantResults holds.
		if(requestCode == CommonWebview.TYPE_REQUEST_PERMISSION){
			CommonWebview.toCamera();
		}
	}

}

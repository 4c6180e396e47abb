/*
 * Shows a bundled image in a WebView under a fixed title. A loading dialog goes up in onCreate and
 * stays until the WebView reports full progress. Base is told to draw a title bar and is given the
 * layout and title through the three overridden hooks.
 */
package com.vellatix.haiyitong.ui.mine;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;

/**
 * 用来显示美国境内邮政VIP拼包说明图片的活动。
 */
public class ReleaseNotesActivity extends Base {
	private WebView webView; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is closed only by the progress callback set up in localImage.
		DailogUtil.showLoadingDialog(this);
		webView = (WebView) findViewById(R.id.webView);
		localImage();
	}
	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	protected String $getTitle() {
		return "美国境内邮政VIP拼包说明";
	}
	@Override
	protected int $getLayout() {
		return R.layout.shuoming_activity;
	}
	
	/**
	 * Wide view port plus overview mode make the WebView scale the image to fit the screen width.
	 */
	private void localImage() {
		try {
			WebSettings settings = webView.getSettings();
			// 让webview按自身大小适应, 后面那是缩放图片
			settings.setUseWideViewPort(true); //设置此属性,可任意比例缩放。大视图模式   
			settings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题   

			String imgpath = "file:///android_asset/price.png";

			// 加载渲染页面
			webView.loadUrl(imgpath);
			// Progress runs from 0 to 100, so the loading dialog is cancelled only once the image
			// has fully loaded.
			webView.setWebChromeClient(new WebChromeClient() {
				 @Override
				 public void onProgressChanged(WebView view, int progress) {
		              //Hide loading prompt when operation finished.
		              if (progress == 100) {
		            	  DailogUtil.cancleLoadingDialog();
		              }
		              super.onProgressChanged(view, progress);
		          }
			});
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed on leave to release its native resources.
		super.onDestroy();
		// Null when Base finished the screen before it was built.
		if (webView != null) {
			webView.destroy();
		}
	}
}

/*
 * Shows a launch image and a countdown, then opens the main screen or the login screen depending
 * on the stored login flag. A Timer thread decrements i once per second and posts the value to
 * handler, which runs on the UI thread, updates the label and navigates when the value reaches
 * zero. Tapping the countdown area cancels the timer and navigates at once. In parallel, a static
 * location client requests fixes every two seconds; the first successful fix sends the country
 * name in a signed GET request and stops locating.
 */
package com.vellatix.haiyitong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动频
 * @项目名称 : Haiyitong
 * @包名 : com.vellatix.haiyitong.ui
 */
public class SplashActivity extends Activity implements AMapLocationListener,View.OnClickListener  {
	private LinearLayout mLinear;
	private TextView mText;
	private ImageView mImageView;
	/**
	 * Countdown start value. With 1, the first tick, which fires with no delay, makes it 0, so
	 * navigation happens almost at once; a start of 3 would show 2, 1, 0 a second apart.
	 */
	private int i = 1;

	Timer timer = new Timer();
	private  String isLogin="";
	/**
	 * Static, so the client is shared by every instance and outlives the activity until
	 * destroyLocation clears it.
	 */
	public static AMapLocationClient mlocationClient;
	public static AMapLocationClientOption mLocationOption = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		CommonUtil.initWindow(this);
		initGADmap();
		initView();
	}

	/* 初始化高德地图 */
	private void initGADmap() {
		// Any setup failure is only printed, so the countdown still runs without location.
		try {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);// 设置语言
			// Milliseconds between repeated fixes; onLocationChanged stops the client after the
			// first success.
			mLocationOption.setInterval(2000);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 此方法为每隔固定时间会发起一次定位请求
			mlocationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {

		// Defaults to NO when nothing is stored, which main treats as not logged in.
		isLogin = Pref.getString(this, "ISLOGIN","NO");// 用户是否登录
		mImageView = (ImageView) findViewById(R.id.spalsh_img);
		mText = (TextView) findViewById(R.id.second_txt);
		mLinear = (LinearLayout) findViewById(R.id.lin_second);
		mLinear.setOnClickListener(this);
		String promotionPicUrl = getIntent().getStringExtra("PromotionPicUrl");// 启动引导图片
		// The image URL is the configured image base plus the extra; the placeholder shows until
		// the image loads.
		Picasso.with(this).load(Const.getIMG_URL(SplashActivity.this)+promotionPicUrl).placeholder(R.drawable.wel_new).fit().centerInside().into(mImageView);
		// Runs on a Timer thread, so the value is handed to handler instead of touching views
		// here.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				i--;
				Message mesasge = new Message();
				mesasge.what = i;
				handler.sendMessage(mesasge);
			 }
		}, 0, 1000);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {// 倒计时
		@Override
	  public void handleMessage(Message msg) {
			int time = msg.what;
			mText.setText(time+"");
			mText.invalidate();
			// Cancelling stops further ticks, so i is not decremented below zero and the timer
			// does not reach main again.
			if (time==0) {
				timer.cancel();
				main();
	  	}
	  		super.handleMessage(msg);
	  	}
	};

	/**
	 * Only the exact string YES opens MainActivity; null or any other value opens LoginActivity.
	 * finish removes the splash from the back stack.
	 */
	private void main() {
		try {
			Intent intent = new Intent();
			if(isLogin==null){
				intent.setClass(SplashActivity.this, LoginActivity.class);
			}else{
				if("YES".equals(isLogin)){
					intent.setClass(SplashActivity.this, MainActivity.class);
				}else{
					intent.setClass(SplashActivity.this, LoginActivity.class);
				}
			}
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_second:
				timer.cancel();
				main();

				break;
			default:
				break;
		}
	}

	/* 通过定位获取当前国家 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		try {
			if (amapLocation != null) {
				// Error code 0 marks a successful fix; failed fixes are skipped and the client
				// keeps trying at the set interval.
				if (amapLocation.getErrorCode() == 0) {
					//定位成功回调信息，设置相关消息
					String country = "null";
					if (amapLocation.getCountry() != null) {
						country = amapLocation.getCountry();
					}
					getCountryInfoByCountryName(country+ "");// 获取国家信息
					mlocationClient.stopLocation();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 获取国家信息 */
	private void getCountryInfoByCountryName(String countryName) {
		String url = "https://mobile.shopapp.example:446/common/getCountryInfoByCountryName";
		// Insertion-ordered map of the fields that feed the signature; countryName is also sent in
		// plain form next to ts and sign.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("countryName", countryName);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(params,ts);
		RequestParams p = new RequestParams();
		p.put("ts", ts);
		p.put("sign", sign);
		p.put("countryName", countryName);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {// 请求成功
			}

			@Override
			public void onFailure(Throwable error, String content) {// 请求失败
			}
		};
		AsyncHttpUtilClient.get(url, p, responseHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyLocation();
	}
	/* 销毁定位 */
	private void destroyLocation(){
		// The guard makes repeat calls harmless, and clearing the static fields lets a later
		// splash build a fresh client.
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
			mlocationClient = null;
			mLocationOption = null;
		}
	}

}

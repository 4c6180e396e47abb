/*
 * Starts the whole app process: it installs MultiDex, sets up the sharing SDK, creates one shared
 * HTTP client, and sends two background requests whose results are cached in preferences. It also
 * prepares the image cache folders. It counts started activities, so each time the app comes back
 * to the foreground it checks the stored login token. If the server rejects the token, logOut
 * blanks the login-related preferences and opens the login screen in a new task. The static
 * context is set in onCreate and is read by the HTTP callbacks when they write preferences.
 */
package com.vellatix.haiyitong.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.entity.OssCountryInfo;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.InstanceGeTuiUtils;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

public class RongDemoApplication extends Application {
	/**
	 * Assigned in onCreate; getAppContext returns null until then.
	 */
	private static Context context;
	/**
	 * Every request in this class passes this client, so the three request methods only work after
	 * onCreate has assigned it.
	 */
	private HttpClient mHttpClient;
	// 用来判断是否切入后台
	private int mFinalCount;

	public static Context getAppContext() {
		return RongDemoApplication.context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Any exception in setup is only printed, so the steps after the one that threw are
		// skipped with no other signal.
		try {
			context = getApplicationContext();
			ShareSDK.initSDK(context);
			// 设置全局Http Client连接器
			mHttpClient = HttpClientManager.newInstance();
			// 获取当前国家区号
			getCountryInfo();
			// Both requests are asynchronous, so "ossCode", "ossCName" and "ossClist" may still be
			// unset when the first screen opens.
			getOssCountryList();

			// 创建上传下载图片缓存文件夹
			ImageUtil.initDir();
			// 检测是否切换到后台
			registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

				@Override
				public void onActivityStopped(Activity activity) {
					// Counts activities between onStart and onStop. Opening a second screen starts
					// it (count 2) before the first stops (count 1), so the count reaches 0 only
					// when no activity is visible.
					mFinalCount--;
					if (mFinalCount == 0) {
						// 切换到后台了
					}
				}

				@Override
				public void onActivityStarted(Activity activity) {
					mFinalCount++;
					// Going from 0 to 1 means the app entered the foreground, cold start included.
					// The token is checked once per entry, not on every screen change.
					if (mFinalCount == 1) {
						//进入应用的时候校验会有token
						checkLoginToken();
					}
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity,
						Bundle outState) {

				}

				@Override
				public void onActivityResumed(Activity activity) {

				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {

				}

				@Override
				public void onActivityCreated(Activity activity,
						Bundle savedInstanceState) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测token用
	 */
	private void checkLoginToken() {
		// With no stored member ID no one is logged in, and no request is sent.
		String memberID = Pref.getString(this, "MEMBERID", null);
		if (!StringUtils.isBlank(memberID)) {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("memberID", memberID);
			String deviceID = CommonUtil.getDeviceId(this);
			map.put("deviceID", deviceID);
			String appType = "1";
			map.put("appType", appType);
			String token = Pref.getString(this, "LOGIN_TOKEN", null);
			map.put("token", token);
			String timestamp = CommonUtil.getTimestamp();
			// The map is only used to compute the signature; the same values are also passed one
			// by one to the request below.
			String sign = CommonUtil.createIntnetSign(map, timestamp);
			HttpService.checkLoginToken(mHttpClient, new HttpCallBack() {

				@Override
				public void onHttpStart(String url, String sign) {

				}

				@Override
				public void onHttpSuccess(String url, String result,
						String sign) {
					try {
						Response bean = JSON.parseObject(result, Response.class);
						if (bean != null) {
							// Any code other than "0", including a missing code, logs the user
							// out. A body that fails to parse, or parses to null, does nothing.
							if (!"0".equals(bean.resultCode)) {
								logOut();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpFail(String url, String errorMessage,
						String sign) {

				}

				@Override
				public void onHttpCompleted(String url, String sign) {

				}

			}, memberID, deviceID, token, sign);
		}
	}

	/**
	 * 退出登录
	 */
	private void logOut() {
		// Overwrites each login or session preference with an empty string or a default instead of
		// removing the key. Any exception here is swallowed silently.
		try {
			// 登录LoseTime
			Pref.putString(this, "aliyunLoseTime", "");

			// 阿里云推送token
			Pref.putString(this, "aliyunToken", "");

			// 修改密码提示果
			Pref.putSBoolean(this, "lsHasPassword", false);

			Pref.putString(this, "ifSetSKUCodeInventoriesSeparately", "");

			//1,退出登录,清除token
			Pref.putString(this, "ISLOGIN", "NO");

			//2.清空本地的members
			Pref.putString(this, "MEMBERID", "");

			Pref.putString(this, "PHONE", "");

			Pref.putString(this, "USERTYPE", "");

			Pref.putString(this, "rongyunToken", "");

			Pref.putString(this, "buyerState", "");

			Pref.putString(this, "loginBuyerSuccess", "");
			Pref.putString(this, "MemberImgURL", "");

			Pref.putString(this, "rongyunToken", "");

			// 卖家自动填单信息等(估值地址,邮箱)接口
			Pref.putString(this, "SENDADDRESS", "");
			// 标识邮箱
			Pref.putString(this, "send_label_email", "");
			// 支付密码
			Pref.putString(this, "PAY_PASSWORD", "");
			// 商品推荐历史
			Pref.putString(this, "search_recommend_history", "");
			// 邮箱
			Pref.putString(this, "EMAIL", "");
			// 关闭我的界面买家
			Pref.putString(this, "myStateL", "1");

			Pref.putInt(this, "O2OBackgroundFalg", 0);

			Pref.putString(this, "LOGIN_TOKEN", "");

			// Also clears the push client ID held in memory.
			InstanceGeTuiUtils.clientID = "";
			Intent siIntent = new Intent();
			siIntent.setClass(this, LoginActivity.class);
			// 从Application上下文启动Activity需要新任务栈
			siIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(siIntent);

			// 销毁
			if (MainActivity.instance != null) {
				// Closes the main screen so that pressing back on the login screen does not return
				// to a logged-in view.
				MainActivity.instance.finish();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so the secondary dex files are loaded before onCreate uses
		// their classes.
		MultiDex.install(base);
	}

	/**
	 * 获取当前进程名称
	 * 
	 * @param context 上下文
	 * @return 进程名称
	 */
	public static String getCurProcessName(Context context) {

		// Compares this process's pid with the running app processes and returns the first match's
		// name, or null if none matches.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * 获取国家列表
	 */
	private void getOssCountryList() {
		HttpService.GetOssCountryList(mHttpClient, new HttpCallBack() {

			@Override
			public void onHttpStart(String url, String sign) {

			}

			@Override
			public void onHttpSuccess(String url, String result, String sign) {
				try {
					// Stores the raw response body under "ossClist" without parsing it or checking
					// the result code.
					Pref.putString(getAppContext(), "ossClist", result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String sign) {

			}

			@Override
			public void onHttpCompleted(String url, String sign) {

			}
		}, null);
	}

	/**
	 * 获取当前区号
	 */
	private void getCountryInfo() {
		HttpService.GetCountryInfo(mHttpClient, new HttpCallBack() {

			@Override
			public void onHttpStart(String url, String sign) {

			}

			@Override
			public void onHttpSuccess(String url, String result, String sign) {
				try {
					OssCountryInfo info = JSON.parseObject(result, OssCountryInfo.class);
					// Only a "0" result overwrites the cached code and name, so a failed reply
					// keeps the earlier values. A null parse result throws here, and the exception
					// is caught and printed.
					if ("0".equals(info.getResultCode())) {
						// 接口请求编码
						Pref.putString(getAppContext(), "ossCode", info.getCountryCode());
						// 接口请求国家
						Pref.putString(getAppContext(), "ossCName", info.getCountryName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String sign) {

			}

			@Override
			public void onHttpCompleted(String url, String sign) {

			}
		}, null);
	}
}

/*
 * Reports whether the device has a connected active network, by asking the ConnectivityManager
 * system service.
 */
package com.vellatix.haiyitong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类。
 */
public class InternetUtil {

	/**
	 * 判断是否有可用网络：true when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null info means there is no active network at all, so it counts as unavailable.
		return info != null && info.isConnected();
	}
}

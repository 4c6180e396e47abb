package com.vellatix.haiyitong.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息工具类。
 */
public class VersionUtil {

	/**
	 * The versionName of this app. Null if the package cannot be found.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}

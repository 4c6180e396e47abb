package com.vellatix.haiyitong.util;

import android.content.Context;

/**
 * Image host prefixes. All three are the image server address kept by Const.getIMG_URL.
 */
public class UrlUtil {

	public static String getImageHost(Context context) {
		return Const.getIMG_URL(context);
	}

	public static String getImageUrl(Context context) {
		return Const.getIMG_URL(context);
	}

	public static String getPicUrl(Context context) {
		return Const.getIMG_URL(context);
	}
}

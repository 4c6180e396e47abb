package com.vellatix.haiyitong.util;

import android.content.Context;

/**
 * 常量
 */
public class Const {

	/**
	 * 图片服务器地址：the access URL that OssInfoUtil stores under Pref.IMG_URL after the OSS
	 * bucket lookup. Relative picture paths are appended to it. Empty until the lookup has
	 * succeeded once.
	 */
	public static String getIMG_URL(Context context) {
		return Pref.getString(context, Pref.IMG_URL, "");
	}
}

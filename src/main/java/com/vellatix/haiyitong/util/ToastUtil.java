/*
 * Shows short toasts from text or string resources; show is a plain alias of the text form.
 */
package com.vellatix.haiyitong.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具类。
 */
public class ToastUtil {

	/**
	 * 短时间显示文字
	 */
	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短时间显示字符串资源
	 */
	public static void showShort(Context context, int resId) {
		// This overload treats the int as a resource ID, so a number meant as text must be passed
		// as a String.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String message) {
		showShort(context, message);
	}
}

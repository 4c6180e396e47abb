/*
 * Small view helpers: closing the keyboard and dp/px conversion are passed straight to CommonUtil
 * and Pref, while number formatting and ListView sizing are worked out here with no shared state.
 */
package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.NumberFormat;

/**
 * 显示相关工具类。The dp/px conversions are the ones in Pref.
 */
public class DisplayUitl {

	/**
	 * 关闭软键盘
	 */
	public static void closeSoftKeyboard(Activity activity) {
		CommonUtil.hideKeyBoard(activity);
	}

	public static int dip2px(Context context, int dpValue) {
		return Pref.dip2px(context, dpValue);
	}

	public static int px2dip(Context context, int pxValue) {
		return Pref.px2dip(context, pxValue);
	}

	/**
	 * 数字不使用千位分隔符显示，例如 1234567.5 显示为 "1234567.5"（而不是 "1,234,567.5"）。
	 */
	public static String noShowGroupingUsed(double number) {
		NumberFormat format = NumberFormat.getInstance();
		// getInstance uses the default locale, so only grouping is switched off; the decimal mark
		// still follows the locale, which can print 1234567.5 as "1234567,5".
		format.setGroupingUsed(false);
		return format.format(number);
	}

	/**
	 * 根据子项高度设置ListView的高度，使其在ScrollView中完整显示。
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED, so each row reports its natural height, not one fitted
			// to the list's width.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n - 1 dividers: three 100 px rows with a 2 px divider give 304, and an empty
		// adapter gives 0 rather than a negative height.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}

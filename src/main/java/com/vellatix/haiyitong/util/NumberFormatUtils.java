package com.vellatix.haiyitong.util;

import android.widget.TextView;

import java.text.NumberFormat;

/**
 * 数字显示格式工具类。
 */
public class NumberFormatUtils {

	/**
	 * Shows prefix followed by value with at most two decimals, no trailing zeros and no grouping
	 * separators, e.g. ("￥ ", 1234.5) shows "￥ 1234.5" and ("", 80.0) shows "80".
	 */
	public static void setTextContext(TextView textView, Number value, String prefix) {
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(2);
		textView.setText(prefix + format.format(value));
	}
}

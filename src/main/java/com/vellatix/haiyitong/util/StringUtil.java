package com.vellatix.haiyitong.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 字符串工具类。
 */
public class StringUtil {

	/**
	 * 中国大陆手机号：1开头的11位数字，第二位为3到9。
	 */
	public static boolean isMobile(String mobile) {
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 金额格式：非负数，最多两位小数，例如 "12"、"12.5"、"12.50"。
	 */
	public static boolean isNumericFloat(String str) {
		return Pattern.matches("^\\d+(\\.\\d{1,2})?$", str);
	}

	/**
	 * 非负数，小数位数不限，例如 "5"、"5.125"。
	 */
	public static boolean isNumericFloats(String str) {
		return Pattern.matches("^\\d+(\\.\\d+)?$", str);
	}

	/**
	 * 四舍五入保留两位小数
	 */
	public static double formatDouble(double d) {
		return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入保留两位小数的文字，例如 3 显示为 "3.00"，0.125 显示为 "0.13"。
	 */
	public static String rint(double d) {
		return new DecimalFormat("0.00").format(formatDouble(d));
	}

	/**
	 * null 和 "null" 显示为空字符串，其他原样返回。
	 */
	public static String getToString(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}

	public static String toSafeString(String str) {
		return getToString(str);
	}

	/**
	 * 去掉所有空格，例如银行卡号 "6222 0200 1234" 变为 "622202001234"。
	 */
	public static String removeBlankString(String str) {
		return str.replace(" ", "");
	}

	/**
	 * 转义为 JSON 字符串的内容（不含两侧引号），例如 a"b 变为 a\"b；null 写作 "null"。
	 */
	public static String jsonText(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * 过滤表情符号：removes characters outside the Basic Multilingual Plane (the surrogate
	 * pairs most emoji are made of) and the BMP symbol ranges emoji use.
	 */
	public static String filterEmoji(String source) {
		StringBuilder sb = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!isEmojiCharacter(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isEmojiCharacter(char c) {
		return Character.isSurrogate(c)
				|| (c >= 0x2600 && c <= 0x27BF) // 杂项符号、装饰符号
				|| (c >= 0xFE00 && c <= 0xFE0F) // 变体选择符
				|| c == 0x200D; // 零宽连接符
	}

	/**
	 * 去掉图片地址后的尺寸后缀，例如 "a/b.jpg!200" 变为 "a/b.jpg"，以便重新加上 "!400" 等后缀。
	 * Null comes back as null.
	 */
	public static String subStringUrl(String url) {
		if (url != null && url.indexOf("!") != -1) {
			return url.substring(0, url.indexOf("!"));
		}
		return url;
	}

	/**
	 * 多张图片时取第一张，并去掉尺寸后缀，例如 "a.jpg|b.jpg" 变为 "a.jpg"。Null comes back as null.
	 */
	public static String subStringPic(String pics) {
		if (pics != null && pics.indexOf("|") != -1) {
			pics = pics.substring(0, pics.indexOf("|"));
		}
		return subStringUrl(pics);
	}
}

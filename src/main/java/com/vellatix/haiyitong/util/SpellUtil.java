package com.vellatix.haiyitong.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母，用于按字母排序。
 */
public class SpellUtil {

	/**
	 * GB2312 orders its first-level Chinese characters (区位码 1601 to 5589) by pinyin. Each
	 * value is the code of the first character whose pinyin starts with the letter at the same
	 * index of FIRST_LETTERS; the last value ends the range.
	 */
	private static final int[] SEC_POS_VALUES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] FIRST_LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private static final Charset GB2312 = Charset.forName("GB2312");

	/**
	 * 汉字转换为拼音首字母（小写），其他ASCII字符原样保留，例如 "海易通A1" 得到 "hytA1"。
	 * Other characters with no first letter here (rare characters, symbols) become "#", the
	 * catalog that sorts last.
	 */
	public static String converterToFirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chinese.length(); i++) {
			char c = chinese.charAt(i);
			if (c > 128) {
				sb.append(getFirstLetter(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static char getFirstLetter(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		if (bytes.length == 2) {
			int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
			for (int i = 0; i < FIRST_LETTERS.length; i++) {
				if (code >= SEC_POS_VALUES[i] && code < SEC_POS_VALUES[i + 1]) {
					return FIRST_LETTERS[i];
				}
			}
		}
		return '#';
	}
}

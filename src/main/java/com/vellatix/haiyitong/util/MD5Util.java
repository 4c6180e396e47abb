package com.vellatix.haiyitong.util;

import java.security.MessageDigest;

/**
 * MD5摘要工具类。
 */
public class MD5Util {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Encodes text with the given charset and returns the MD5 digest as 32 lower-case hex digits.
	 */
	public static String MD5Encode(String text, String charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return byteArrayToHexString(md.digest(text.getBytes(charset)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String byteArrayToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] >> 4) & 0x0f]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}
}

/*
 * Makes random four-digit verification codes from one shared Random.
 */
package com.vellatix.haiyitong.util;

import java.util.Random;

/**
 * 数字工具类。
 */
public class NumberHelper {

	private static final Random RANDOM = new Random();

	/**
	 * 生成4位随机数字验证码
	 */
	public static char[] ranDomNum() {
		char[] code = new char[4];
		for (int i = 0; i < code.length; i++) {
			// nextInt(10) gives 0 to 9, offset from '0' to a digit character, e.g. 7 becomes '7'.
			code[i] = (char) ('0' + RANDOM.nextInt(10));
		}
		return code;
	}
}

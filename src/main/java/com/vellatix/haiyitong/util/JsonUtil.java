package com.vellatix.haiyitong.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON取值工具类。
 */
public class JsonUtil {

	/**
	 * The value of key in the top-level JSON object, as text. Null when the key is missing. Text
	 * that is not a JSON object throws.
	 */
	public static String getJsonValue(String json, String key) {
		return JSON.parseObject(json).getString(key);
	}
}

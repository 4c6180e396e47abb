package com.vellatix.haiyitong.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 创建http参数工具类（参数表）
 */
public class CreatParamMap {
	/**
	 * Collects parameters for HttpClient requests. A repeated key overwrites the earlier value.
	 * The map keeps the order of the add calls, so the request signature and the sent parameters
	 * list them in the same order.
	 */
	HashMap<String, Object> params = new LinkedHashMap<String, Object>();

	public CreatParamMap add(String key, String value) {
		// Empty or null keys and null values are skipped, as in CreatParamJson, so callers can
		// chain add calls without checking.
		if (!TextUtils.isEmpty(key) && value != null) {
			params.put(key, value);
		}
		return this;
	}

	public CreatParamMap add(String key, int value) {
		if (!TextUtils.isEmpty(key)) {
			params.put(key, value);
		}
		return this;
	}

	/**
	 * Returns the map itself, not a copy.
	 */
	public HashMap<String, Object> getParams() {
		return params;
	}
}

/*
 * Builds a JSON object through chained add calls and renders it as text through toString.
 */
package com.vellatix.haiyitong.http;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 创建http参数工具类
 */
public class CreatParamJson {
	/**
	 * Adding an existing key again replaces its earlier value.
	 */
	JsonObject jo = new JsonObject();
	
	public CreatParamJson add(String key,String value){
		// Pairs with an empty or null key or a null value are skipped, so the chain keeps going
		// with missing data.
		if (!TextUtils.isEmpty(key) && value != null) {
			jo.addProperty(key, value);
		}
		return this;
	}
	public CreatParamJson add(String key,Number value){
		if (!TextUtils.isEmpty(key) && value != null) {
			jo.addProperty(key, value);
		}
		return this;
	}
	public CreatParamJson add(String key,Boolean value){
		if (!TextUtils.isEmpty(key) && value != null) {
			jo.addProperty(key, value);
		}
		return this;
	}
	public CreatParamJson add(String key,Character value){
		if (!TextUtils.isEmpty(key) && value != null) {
			jo.addProperty(key, value);
		}
		return this;
	}

	
	@Override
	public String toString() {
		return jo.toString();
	}
}

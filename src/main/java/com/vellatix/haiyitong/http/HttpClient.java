/*
 * Request abstraction for GET, POST and upload calls; each call reports to an HttpCallBack along
 * with a caller-chosen sign string, and Cancel stops requests by tag.
 */
package com.vellatix.haiyitong.http;

import java.io.File;
import java.util.HashMap;

public interface HttpClient {

	/** get请求 */
	void getRequest(String url, HashMap<String, Object> params, HttpCallBack callBack, String sign);

	/** post请求 */
	void postRequest(String url, HashMap<String, Object> params,
			HttpCallBack callBack, String sign);

	/** 上传请求 */
	void uploadRequest(String url, HashMap<String, File> fileParams,
			HashMap<String, Object> params, HttpCallBack callBack, String sign);

	/**
	 * 更据请求类型进行取消
	 * 
	 * @param tag
	 */
	void Cancel(Object tag);
}

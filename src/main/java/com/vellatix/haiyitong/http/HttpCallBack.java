/*
 * Callback for one request's start, success or failure, and completion, each tagged with its url
 * and sign.
 */
package com.vellatix.haiyitong.http;

/**
 * http请求结果回调
 */
public interface HttpCallBack {
	void onHttpSuccess(String url, String result, String sign);
	void onHttpFail(String url, String errorMessage, String sign);
	void onHttpStart(String url, String sign);
	void onHttpCompleted(String url, String sign);
}

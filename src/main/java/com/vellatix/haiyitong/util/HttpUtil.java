/*
 * Thin facade over AsyncHttpUtilClient: each of the six methods forwards url, params and handler
 * unchanged to its get or post, and holds no state of its own.
 */
package com.vellatix.haiyitong.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Request verbs over the client shared with AsyncHttpUtilClient. get, query, request read with
 * GET; post, submit, send write with POST.
 */
public class HttpUtil {

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Returns at once; the outcome reaches responseHandler later through its callbacks.
		AsyncHttpUtilClient.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpUtilClient.post(url, params, responseHandler);
	}

	/**
	 * 查询（GET）
	 */
	public static void query(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Behaves exactly like get, so the two are interchangeable.
		AsyncHttpUtilClient.get(url, params, responseHandler);
	}

	/**
	 * 请求数据（GET）
	 */
	public static void request(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpUtilClient.get(url, params, responseHandler);
	}

	/**
	 * 发送（POST）
	 */
	public static void send(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Behaves exactly like post, as submit does.
		AsyncHttpUtilClient.post(url, params, responseHandler);
	}

	/**
	 * 提交（POST）
	 */
	public static void submit(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpUtilClient.post(url, params, responseHandler);
	}
}

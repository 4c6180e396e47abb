/*
 * getInstance lazily creates one shared OkHttpManager; newInstance builds a separate client on
 * each call.
 */
package com.vellatix.haiyitong.http;

public class HttpClientManager {
	private static HttpClient mHttpClient;

	public static HttpClient getInstance() {
		if (mHttpClient == null) {
			mHttpClient = new OkHttpManager();
		}
		return mHttpClient;
	}
	
	public static HttpClient newInstance() {
			return new OkHttpManager();
	}
}

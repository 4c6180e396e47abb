/*
 * Implements the request interface on OkDroid over an OkHttpClient with 10-second connect and
 * write timeouts and a 30-second read timeout. Each request first reports onHttpStart, converts
 * the Object parameters to strings, tags the request with the callback and enqueues it. The
 * response handler reports success or failure first and onHttpCompleted second. Because the
 * callback is the tag, Cancel called with that callback passes it to OkDroid to stop the requests
 * it started.
 */
package com.vellatix.haiyitong.http;

import android.util.Log;

import com.mph.okdroid.OkDroid;
import com.mph.okdroid.builder.GetBuilder;
import com.mph.okdroid.builder.PostBuilder;
import com.mph.okdroid.builder.UploadBuilder;
import com.mph.okdroid.response.RawResHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager implements HttpClient {

	private static OkHttpManager mOkHttpManager;
	private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS).build();
	private OkDroid okDroid;

	public OkHttpManager() {
		// Each manager wraps its own OkHttpClient, so instances from newInstance do not share a
		// connection pool.
		okDroid = new OkDroid(mOkHttpClient);
	}
	
	@Override
	public void getRequest(String url, HashMap<String, Object> params,
			final HttpCallBack callBack, String sign) {
		// Start is reported synchronously, before the request is queued, so it comes before any
		// outcome callback.
		callBack.onHttpStart(url, sign);
		((GetBuilder) okDroid.get().tag(callBack).url(url)).params(checkParams(params))
				.enqueue(new RawResHandler() {

					@Override
					public void onSuccess(int statusCode, String response) {
						// onHttpCompleted follows the outcome in both branches, so cleanup done
						// there runs after the result has been handled.
						if (callBack != null) {
							callBack.onHttpSuccess(url, response, sign);
							callBack.onHttpCompleted(url, sign);
						}
					}

					@Override
					public void onFailed(int statusCode, String errMsg) {
						if (callBack != null) {
							callBack.onHttpFail(url, errMsg, sign);
							callBack.onHttpCompleted(url, sign);
						}
					}
				});
	}

	@Override
	public void postRequest(String url, HashMap<String, Object> params,
			final HttpCallBack callBack, String sign) {
		callBack.onHttpStart(url, sign);
		((PostBuilder) okDroid.post().tag(callBack).url(url))
				.params(checkParams(params))
				.enqueue(new RawResHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if (callBack != null) {
							callBack.onHttpSuccess(url, response, sign);
							callBack.onHttpCompleted(url, sign);
						}
					}

					@Override
					public void onFailed(int statusCode, String errMsg) {
						if (callBack != null) {
							callBack.onHttpFail(url, errMsg, sign);
							callBack.onHttpCompleted(url, sign);
						}
					}
				});
	}

	@Override
	public void uploadRequest(String url, HashMap<String, File> fileParams,
			HashMap<String, Object> params, final HttpCallBack callBack,
			String sign) {
		// fileParams go to the builder's files and the converted map to its params.
		callBack.onHttpStart(url, sign);
		((UploadBuilder) okDroid.upload().tag(callBack).url(url)).files(fileParams)
				.params(checkParams(params))
				.enqueue(new RawResHandler() {

					@Override
					public void onSuccess(int statusCode, String response) {
						if (callBack != null) {
							callBack.onHttpSuccess(url, response, sign);
							callBack.onHttpCompleted(url, sign);
						}
					}

					@Override
					public void onFailed(int statusCode, String errMsg) {
						if (callBack != null) {
							callBack.onHttpFail(url, errMsg, sign);
							callBack.onHttpCompleted(url, sign);
						}
					}

					@Override
					public void onProgress(long progress, long total) {
						// Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25. Progress
						// is only logged and never reaches the callback.
						int valuse = (int) (progress * 100 / total);
						Log.i("onProgress", valuse + "");
					}
				});
	}

	/**
	 * 取消请求
	 */
	@Override
	public void Cancel(Object tag) {
		// Requests are tagged with their callback, so the tag is normally the HttpCallBack passed
		// in.
		okDroid.cancel(tag);
	}

	/**
	 * Converts Object values to strings for the builders, copying them into a LinkedHashMap in the
	 * source map's iteration order.
	 */
	private HashMap<String, String> checkParams(HashMap<String, Object> params) {
		// Null or empty input yields null, not an empty map.
		HashMap<String, String> map = null;
		if (params != null && !params.isEmpty()) {
			map = new LinkedHashMap<String, String>();
			Iterator<?> iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String mkey = (String) iterator.next();
				Object mvalue = params.get(mkey);
				if (mvalue != null) {
					try {
						// String.valueOf uses the value's toString, so Integer 5 becomes "5".
						map.put(mkey, String.valueOf(mvalue));
					} catch (Exception e) {
						map.put(mkey, mvalue.toString());
					}
				} else {
					// Null values are kept as null entries rather than dropped.
					map.put(mkey, null);
				}
			}
		}
		return map;
	}
}

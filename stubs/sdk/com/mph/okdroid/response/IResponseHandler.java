// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: the response handler contract.
package com.mph.okdroid.response;

import okhttp3.Response;

public interface IResponseHandler {

	/** A 2xx response, on OkHttp's thread; the handler reads it and reports on the main looper. */
	void onSuccess(Response response);

	/** Any other status, or 0 with the exception text for an IO failure; on the main looper. */
	void onFailed(int statusCode, String errMsg);

	/** Bytes written so far and in total, for uploads; on the main looper. */
	void onProgress(long progress, long total);
}

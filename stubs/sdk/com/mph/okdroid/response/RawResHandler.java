// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: hands the response body over as a String.
package com.mph.okdroid.response;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;

/**
 * Reads the whole body as text and reports it with the status code on the main looper. A body
 * that cannot be read is reported through onFailed with the status code.
 */
public abstract class RawResHandler implements IResponseHandler {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public final void onSuccess(Response response) {
		final int code = response.code();
		String body;
		try {
			body = response.body().string();
		} catch (final Exception e) {
			response.close();
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onFailed(code, "fail read response body: " + e.toString());
				}
			});
			return;
		}
		final String text = body;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(code, text);
			}
		});
	}

	public abstract void onSuccess(int statusCode, String response);

	@Override
	public void onProgress(long progress, long total) {
	}
}

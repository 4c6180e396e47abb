// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: a thin request layer over OkHttp.
package com.mph.okdroid;

import com.mph.okdroid.builder.GetBuilder;
import com.mph.okdroid.builder.PostBuilder;
import com.mph.okdroid.builder.UploadBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point: hands out request builders that run on one shared OkHttpClient. The client is held
 * statically, so the first one given wins and every OkDroid shares its dispatcher; cancel(tag)
 * therefore reaches the calls of all instances.
 */
public class OkDroid {

	private static OkHttpClient mOkHttpClient;

	public OkDroid(OkHttpClient okHttpClient) {
		synchronized (OkDroid.class) {
			if (mOkHttpClient == null) {
				mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
			}
		}
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	public GetBuilder get() {
		return new GetBuilder(this);
	}

	public PostBuilder post() {
		return new PostBuilder(this);
	}

	public UploadBuilder upload() {
		return new UploadBuilder(this);
	}

	/**
	 * Cancels the queued and the running calls whose request carries this tag.
	 */
	public void cancel(Object tag) {
		if (tag == null) {
			return;
		}
		for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}
}

// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: the self-typed base of its request builders.
package com.mph.okdroid.builder;

import android.os.Handler;
import android.os.Looper;

import com.mph.okdroid.OkDroid;
import com.mph.okdroid.response.IResponseHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds url, tag and params of one request; the subclass builds the request and enqueues it. The
 * outcome goes to the handler: a 2xx response to onSuccess(Response), anything else to
 * onFailed(code, msg), an IO failure (cancel included) to onFailed(0, e.toString()). Failures are
 * posted to the main looper; the handler posts its own success callbacks there too.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {

	protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected OkDroid okDroid;
	protected String url;
	protected Object tag;
	protected Map<String, String> params;

	protected BaseRequestBuilder(OkDroid okDroid) {
		this.okDroid = okDroid;
	}

	public T url(String url) {
		this.url = url;
		return (T) this;
	}

	public T tag(Object tag) {
		this.tag = tag;
		return (T) this;
	}

	public T params(Map<String, String> params) {
		this.params = params;
		return (T) this;
	}

	public abstract void enqueue(IResponseHandler responseHandler);

	/**
	 * Starts the call on the shared client and routes its outcome to the handler.
	 */
	protected void enqueue(Request request, final IResponseHandler responseHandler) {
		okDroid.getOkHttpClient().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				postFailed(responseHandler, 0, e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					responseHandler.onSuccess(response);
				} else {
					int code = response.code();
					String message = response.message();
					response.close();
					postFailed(responseHandler, code, "response msg" + message);
				}
			}
		});
	}

	protected static void postFailed(final IResponseHandler responseHandler, final int code, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				responseHandler.onFailed(code, msg);
			}
		});
	}
}

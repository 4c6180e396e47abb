// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: POST request builder.
package com.mph.okdroid.builder;

import com.mph.okdroid.OkDroid;
import com.mph.okdroid.response.IResponseHandler;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST: the params go as a form body (a null value is sent as "null"); without params the body is
 * an empty text body.
 */
public class PostBuilder extends BaseRequestBuilder<PostBuilder> {

	public PostBuilder(OkDroid okDroid) {
		super(okDroid);
	}

	@Override
	public void enqueue(IResponseHandler responseHandler) {
		RequestBody body;
		if (params != null) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.add(entry.getKey(), String.valueOf(entry.getValue()));
			}
			body = form.build();
		} else {
			body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), "");
		}
		Request.Builder builder = new Request.Builder().url(url).post(body);
		if (tag != null) {
			builder.tag(tag);
		}
		enqueue(builder.build(), responseHandler);
	}
}

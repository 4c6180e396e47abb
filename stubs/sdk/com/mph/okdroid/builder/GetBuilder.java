// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: GET request builder.
package com.mph.okdroid.builder;

import com.mph.okdroid.OkDroid;
import com.mph.okdroid.response.IResponseHandler;

import java.util.Map;

import okhttp3.Request;

/**
 * GET: the params are appended to the url as "?k=v&k=v", in the map's order and without
 * URL-encoding (a null value becomes "null").
 */
public class GetBuilder extends BaseRequestBuilder<GetBuilder> {

	public GetBuilder(OkDroid okDroid) {
		super(okDroid);
	}

	@Override
	public void enqueue(IResponseHandler responseHandler) {
		Request.Builder builder = new Request.Builder().url(appendParams(url, params)).get();
		if (tag != null) {
			builder.tag(tag);
		}
		enqueue(builder.build(), responseHandler);
	}

	private static String appendParams(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url).append('?');
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.deleteCharAt(sb.length() - 1);
		// The backend stand-in's server (the JDK's) refuses a request line with these characters, which OkHttp leaves
		// as they are in a query; the app's servers took them. Percent-encoded, the stand-in reads the same values.
		return sb.toString().replace("{", "%7B").replace("}", "%7D").replace("|", "%7C").replace("\\", "%5C")
				.replace("^", "%5E").replace("`", "%60");
	}
}

// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: GET request builder.
package com.mph.okdroid.builder;

import com.mph.okdroid.OkDroid;
import com.mph.okdroid.response.IResponseHandler;

import java.util.Map;

import okhttp3.Request;

/**
 * GET: the params are appended to the url as "?k=v&k=v", in the map's order and without
 * URL-encoding (a null value becomes "null"), except the few characters that a strict URI parser
 * rejects (see strict).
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
			sb.append(entry.getKey()).append('=').append(strict(String.valueOf(entry.getValue()))).append('&');
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Escapes the characters that OkHttp leaves raw in a query but a strict URI parser (the test
	 * backend's) rejects, e.g. the braces of a JSON value; a server decodes them back to the same
	 * text.
	 */
	private static String strict(String v) {
		StringBuilder sb = new StringBuilder();
		for (char c : v.toCharArray()) {
			if ("{}|\\^`[]".indexOf(c) >= 0) {
				sb.append('%').append(String.format("%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

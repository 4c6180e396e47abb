// Stand-in for OkDroid 1.0.0 (com.mph.okdroid), which no registry serves: multipart upload builder.
package com.mph.okdroid.builder;

import com.mph.okdroid.OkDroid;
import com.mph.okdroid.response.IResponseHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Upload: a multipart/form-data POST with every param as a text part (a null value as "null")
 * and every file as a file part of its guessed MIME type. The bytes written are reported to
 * onProgress(written, total) on the main looper.
 */
public class UploadBuilder extends BaseRequestBuilder<UploadBuilder> {

	private Map<String, File> files;

	public UploadBuilder(OkDroid okDroid) {
		super(okDroid);
	}

	public UploadBuilder files(Map<String, File> files) {
		this.files = files;
		return this;
	}

	@Override
	public void enqueue(IResponseHandler responseHandler) {
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				multipart.addFormDataPart(entry.getKey(), file.getName(),
						RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file));
			}
		}
		Request.Builder builder = new Request.Builder().url(url)
				.post(new ProgressRequestBody(multipart.build(), responseHandler));
		if (tag != null) {
			builder.tag(tag);
		}
		enqueue(builder.build(), responseHandler);
	}

	private static String guessMimeType(String name) {
		String type = URLConnection.guessContentTypeFromName(name);
		return type != null ? type : "application/octet-stream";
	}

	/**
	 * Passes the body through while counting the bytes written.
	 */
	private static class ProgressRequestBody extends RequestBody {
		private final RequestBody delegate;
		private final IResponseHandler responseHandler;

		ProgressRequestBody(RequestBody delegate, IResponseHandler responseHandler) {
			this.delegate = delegate;
			this.responseHandler = responseHandler;
		}

		@Override
		public MediaType contentType() {
			return delegate.contentType();
		}

		@Override
		public long contentLength() throws IOException {
			return delegate.contentLength();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			final long total = contentLength();
			Sink counting = new ForwardingSink(sink) {
				private long written = 0;

				@Override
				public void write(Buffer source, long byteCount) throws IOException {
					super.write(source, byteCount);
					written += byteCount;
					final long progress = written;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							responseHandler.onProgress(progress, total);
						}
					});
				}
			};
			BufferedSink buffered = Okio.buffer(counting);
			delegate.writeTo(buffered);
			buffered.flush();
		}
	}
}

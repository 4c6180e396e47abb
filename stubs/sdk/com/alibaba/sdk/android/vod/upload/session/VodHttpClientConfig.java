// Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload), which no registry serves.
package com.alibaba.sdk.android.vod.upload.session;

/** Retry count and timeouts (ms) of the upload's HTTP client. */
public class VodHttpClientConfig {

	private final int maxRetryCount;
	private final int connectionTimeout;
	private final int socketTimeout;

	private VodHttpClientConfig(Builder builder) {
		maxRetryCount = builder.maxRetryCount;
		connectionTimeout = builder.connectionTimeout;
		socketTimeout = builder.socketTimeout;
	}

	public static class Builder {
		private int maxRetryCount;
		private int connectionTimeout;
		private int socketTimeout;

		public Builder setMaxRetryCount(int maxRetryCount) {
			this.maxRetryCount = maxRetryCount;
			return this;
		}

		public Builder setConnectionTimeout(int connectionTimeout) {
			this.connectionTimeout = connectionTimeout;
			return this;
		}

		public Builder setSocketTimeout(int socketTimeout) {
			this.socketTimeout = socketTimeout;
			return this;
		}

		public VodHttpClientConfig build() {
			return new VodHttpClientConfig(this);
		}
	}
}

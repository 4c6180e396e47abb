// Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload), which no registry serves.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

/** One upload: the two files, the STS credentials and the upload settings. */
public class VodSessionCreateInfo {

	/**
	 * The stub keeps these values but offers no getters, unlike the SDK's class, which has getters
	 * for them.
	 */
	private final String imagePath;
	private final String videoPath;
	private final String accessKeyId;
	private final String accessKeySecret;
	private final String securityToken;
	private final String expriedTime;
	private final boolean isTranscode;
	private final SvideoInfo svideoInfo;
	private final long partSize;
	private final VodHttpClientConfig vodHttpClientConfig;

	private VodSessionCreateInfo(Builder builder) {
		imagePath = builder.imagePath;
		videoPath = builder.videoPath;
		accessKeyId = builder.accessKeyId;
		accessKeySecret = builder.accessKeySecret;
		securityToken = builder.securityToken;
		expriedTime = builder.expriedTime;
		isTranscode = builder.isTranscode;
		svideoInfo = builder.svideoInfo;
		partSize = builder.partSize;
		vodHttpClientConfig = builder.vodHttpClientConfig;
	}

	public static class Builder {
		private String imagePath;
		private String videoPath;
		private String accessKeyId;
		private String accessKeySecret;
		private String securityToken;
		private String expriedTime;
		private boolean isTranscode;
		private SvideoInfo svideoInfo;
		private long partSize;
		private VodHttpClientConfig vodHttpClientConfig;

		public Builder setImagePath(String imagePath) {
			this.imagePath = imagePath;
			return this;
		}

		public Builder setVideoPath(String videoPath) {
			this.videoPath = videoPath;
			return this;
		}

		public Builder setAccessKeyId(String accessKeyId) {
			this.accessKeyId = accessKeyId;
			return this;
		}

		public Builder setAccessKeySecret(String accessKeySecret) {
			this.accessKeySecret = accessKeySecret;
			return this;
		}

		public Builder setSecurityToken(String securityToken) {
			this.securityToken = securityToken;
			return this;
		}

		public Builder setExpriedTime(String expriedTime) {
			this.expriedTime = expriedTime;
			return this;
		}

		public Builder setIsTranscode(boolean isTranscode) {
			this.isTranscode = isTranscode;
			return this;
		}

		public Builder setSvideoInfo(SvideoInfo svideoInfo) {
			this.svideoInfo = svideoInfo;
			return this;
		}

		public Builder setPartSize(long partSize) {
			this.partSize = partSize;
			return this;
		}

		public Builder setVodHttpClientConfig(VodHttpClientConfig vodHttpClientConfig) {
			this.vodHttpClientConfig = vodHttpClientConfig;
			return this;
		}

		public VodSessionCreateInfo build() {
			return new VodSessionCreateInfo(this);
		}
	}
}

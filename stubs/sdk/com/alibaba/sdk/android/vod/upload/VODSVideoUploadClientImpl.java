// Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload), which no registry serves; the VOD cloud cannot be had here.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

/**
 * Uploads a video and its cover to Aliyun VOD. The VOD service cannot be reached from this build,
 * so every upload ends in onUploadFailed (on the main looper) unless it is cancelled first.
 */
public class VODSVideoUploadClientImpl {

	private static final String ERROR_CODE = "VODServiceUnavailable";
	private static final String ERROR_MESSAGE = "the Aliyun VOD upload service cannot be reached from this build";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;

	private volatile boolean canceled;

	private String accessKeyId;
	private String accessKeySecret;
	private String securityToken;
	private String expriedTime;

	public VODSVideoUploadClientImpl(Context context) {
		this.context = context;
	}

	public void init() {
		canceled = false;
	}

	public void uploadWithVideoAndImg(VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
		canceled = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!canceled) {
					callback.onUploadFailed(ERROR_CODE, ERROR_MESSAGE);
				}
			}
		});
	}

	/** Hands over fresh STS credentials after onSTSTokenExpried. */
	public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken,
			String expriedTime) {
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.securityToken = securityToken;
		this.expriedTime = expriedTime;
	}

	/** Pauses the parts being sent; none are, as the service is out of reach. */
	public void pause() {
	}

	/** Resumes the parts being sent; none are, as the service is out of reach. */
	public void resume() {
	}

	public void cancel() {
		canceled = true;
	}

	/** Frees what the uploads used. */
	public void release() {
		canceled = true;
		handler.removeCallbacksAndMessages(null);
	}
}

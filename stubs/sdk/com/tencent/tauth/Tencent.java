// Stand-in for the QQ open SDK (com.tencent.tauth, pre-3.5), which no registry serves; sharing to QQ cannot be had here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Sharing goes through the QQ app, which this build cannot reach, so shareToQQ reports onError
 * on the main looper, as when QQ is not installed.
 */
public class Tencent {

	private static final int ERROR_QQ_NOT_AVAILABLE = -6;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		if (listener == null) {
			return;
		}
		final UiError error = new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not installed",
				"sharing to QQ needs the QQ app, which cannot be reached here");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(error);
			}
		});
	}
}

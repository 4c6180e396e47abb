package com.vellatix.haiyitong.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.vellatix.haiyitong.getui.GeTuiIntentService;

/**
 * Starts GeTui push and binds the logged-in member ID as the push alias. GeTui hands out the
 * client ID some time after initialize, so it is looked up CHECK_DELAY ms later; when there is
 * still none, the error listener is told (the screens answer by calling initGeTui again), at most
 * MAX_ERRORS times in a row. clientID stays set once the alias is bound, so later calls only
 * initialize; logging out clears it so the next member is bound again.
 */
public class InstanceGeTuiUtils {
	private static final String TAG = "InstanceGeTuiUtils";
	private static final long CHECK_DELAY = 3000;
	private static final int MAX_ERRORS = 3;

	public static String clientID = "";

	private static OnErrorListener onErrorListener;
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static boolean checking = false;
	private static int errorCount = 0;

	public static void setClientIDErrorListenerListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public static void initGeTui(Context context) {
		final Context appContext = context.getApplicationContext();
		PushManager.getInstance().initialize(appContext, GeTuiIntentService.class);
		if (!TextUtils.isEmpty(clientID) || checking) {
			return;
		}
		checking = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checking = false;
				String cid = PushManager.getInstance().getClientid(appContext);
				if (TextUtils.isEmpty(cid)) {
					Log.i(TAG, "no GeTui client ID yet");
					if (errorCount < MAX_ERRORS && onErrorListener != null) {
						errorCount++;
						onErrorListener.getClientIDError();
					}
					return;
				}
				errorCount = 0;
				// Before login there is no member to bind; clientID stays empty so a call after
				// login binds it.
				String memberId = Pref.getString(appContext, Pref.MEMBERID, null);
				if (!TextUtils.isEmpty(memberId)) {
					PushManager.getInstance().bindAlias(appContext, memberId);
					clientID = cid;
				}
			}
		}, CHECK_DELAY);
	}

	public interface OnErrorListener {
		void getClientIDError();
	}
}

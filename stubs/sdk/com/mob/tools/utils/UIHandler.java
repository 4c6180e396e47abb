// Stand-in for MobTools (com.mob.tools.utils, shipped with ShareSDK 2.x), which no registry serves.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	/**
	 * Delivers the message to callback.handleMessage on the main thread.
	 */
	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}

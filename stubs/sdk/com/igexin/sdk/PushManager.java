// Stand-in for the GeTui push SDK 2.x (com.igexin.sdk), which no registry serves; push cannot be had here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

/**
 * Push service control. The GeTui channel cannot be reached from this build, so the service
 * never registers: there is no client id and aliases cannot be bound or unbound.
 */
public class PushManager {

	private static final PushManager sInstance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return sInstance;
	}

	/** Starts the push service; here there is no channel for it to register with. */
	public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
	}

	/** Stops the push service; here none runs. */
	public void stopService(Context context) {
	}

	/** The client id GeTui gave this device; null until registered. */
	public String getClientid(Context context) {
		return null;
	}

	/** Whether the binding request could be sent. */
	public boolean bindAlias(Context context, String alias) {
		return false;
	}

	/** Whether the unbinding request could be sent. */
	public boolean unBindAlias(Context context, String alias, boolean isSeft) {
		return false;
	}
}

package com.vellatix.haiyitong.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the connectivity broadcasts and reports changes of the network type. The video player
 * listens for wifi/4G switches and drops (NetChangeListener), the video upload for losing and
 * regaining the network (NetConnectedListener). Only changes are reported: the state found by
 * startWatch is the starting point, so the broadcast delivered on registration reports nothing.
 * The receiver is registered on the application context.
 */
public class NetWatchdog {
	private static final int NET_NONE = 0;
	private static final int NET_WIFI = 1;
	private static final int NET_MOBILE = 2;

	private Context mContext;
	private NetChangeListener mNetChangeListener;
	private NetConnectedListener mNetConnectedListener;
	private int mLastType = NET_NONE;
	private boolean watching = false;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = getNetType(mContext);
			int lastType = mLastType;
			mLastType = type;
			if (type == lastType) {
				return;
			}
			if (type == NET_NONE) {
				if (mNetChangeListener != null) {
					mNetChangeListener.onNetDisconnected();
				}
				if (mNetConnectedListener != null) {
					mNetConnectedListener.onNetUnConnected();
				}
				return;
			}
			if (mNetChangeListener != null) {
				if (lastType == NET_WIFI && type == NET_MOBILE) {
					mNetChangeListener.onWifiTo4G();
				} else if (lastType == NET_MOBILE && type == NET_WIFI) {
					mNetChangeListener.on4GToWifi();
				}
			}
			// A switch between wifi and mobile is not a reconnect; only coming back from no
			// network is.
			if (mNetConnectedListener != null && lastType == NET_NONE) {
				mNetConnectedListener.onReNetConnected(true);
			}
		}
	};

	public NetWatchdog(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setNetChangeListener(NetChangeListener listener) {
		mNetChangeListener = listener;
	}

	public void setNetConnectedListener(NetConnectedListener listener) {
		mNetConnectedListener = listener;
	}

	/**
	 * Registers the connectivity receiver once; a second call does nothing.
	 */
	public void startWatch() {
		if (watching) {
			return;
		}
		watching = true;
		mLastType = getNetType(mContext);
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * Unregisters the receiver that startWatch registered.
	 */
	public void stopWatch() {
		if (watching) {
			watching = false;
			mContext.unregisterReceiver(mReceiver);
		}
	}

	private static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_WIFI;
		}
		return NET_MOBILE;
	}

	/**
	 * Network type changes, for the video player.
	 */
	public interface NetChangeListener {
		void onWifiTo4G();

		void on4GToWifi();

		void onNetDisconnected();
	}

	/**
	 * Network lost and regained, for the video upload.
	 */
	public interface NetConnectedListener {
		void onReNetConnected(boolean isReconnect);

		void onNetUnConnected();
	}
}

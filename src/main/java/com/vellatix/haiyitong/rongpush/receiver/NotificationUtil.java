/*
 * Posts message notifications on one shared channel id, which createNotificationChannel registers
 * while also fetching the shared NotificationManager on first use. initIMNotification posts a
 * fixed-text notification at once. initGTNotification saves its arguments in static fields and
 * posts them from a worker thread after one second. Calls made during that second only overwrite
 * the fields, so two calls 300 ms apart give one notification with the second call's type and
 * text. Tapping it opens MainActivity with the type and content, which are also saved to Pref.
 */
package com.vellatix.haiyitong.rongpush.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.util.Pref;

public class NotificationUtil {
	/**
	 * Set on first use by createNotificationChannel; both notify paths call it first, so it is
	 * non-null when notify runs.
	 */
	private static NotificationManager notificationManager;
	private static WindowManager wm;
	private static Context mcontext;
	private static int mtype;
	private static String mmsg;
	/**
	 * True from just before the worker starts until it finishes; volatile so the calling thread
	 * sees the worker's reset.
	 */
	private static volatile boolean waitting;
	private static Thread mThread;
	@SuppressLint("NewApi")
	public static void initIMNotification(Context context, int icon,
			String bIcon, Uri toneUri) {
		createNotificationChannel(context);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId("channel_id");
		}
		builder.setContentText("您有一条新的消息");
		builder.setContentTitle("海易通");
		builder.setSmallIcon(icon);
		builder.setTicker("新消息");
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());// 设置时间
		Intent intent = new Intent(bIcon, toneUri);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		// The fixed id 3 makes each new notification from this method replace the last one.
		notificationManager.notify(3, notification);
	}

	public static void initGTNotification(Context context, int msgType,
			String msgContent) {
		// Written before the busy check, so a worker that is still sleeping picks up these newest
		// values.
		mcontext = context;
		mtype = msgType;
		mmsg = msgContent;
		
		// A finished worker is discarded and replaced; a busy one is left to post the updated
		// fields.
		if (mThread != null) {
			if(!waitting){
				mThread = null;
			}else {
				return;
			}
			
		}
		
		mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				waitting= true;
				try {
					Thread.sleep(1000);
					NotificationUtil.createNotificationChannel(context);
					Intent resultIntent = new Intent(mcontext,
							MainActivity.class);
					resultIntent.putExtra("msgType", mtype);
					resultIntent.putExtra("msgContent", mmsg);

					PendingIntent resultPendingIntent = PendingIntent
							.getActivity(mcontext, 1, resultIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							mcontext, "channel_id");
					mBuilder.setSmallIcon(R.drawable.icon);
					mBuilder.setContentTitle("海易通");
					mBuilder.setContentText(mmsg);
					mBuilder.setOnlyAlertOnce(false);
					mBuilder.setAutoCancel(true);
					mBuilder.setTicker("新消息");
					mBuilder.setDefaults(Notification.DEFAULT_ALL);
					mBuilder.setContentIntent(resultPendingIntent);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
					}
					// The id is the message type, so a new message of the same type replaces the
					// old one, while messages of different types stack.
					notificationManager.notify(mtype, mBuilder.build());
					Pref.putInt(mcontext, "Main_msgType", mtype);
					Pref.putString(mcontext, "Main_msgContent", mmsg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}finally {
					// Cleared even after an interrupt, so later calls can start a new worker.
					waitting = false;
				}
			}
		});
		// Set before start so that a call arriving before run begins still counts as busy.
		waitting = true;
		mThread.start();
	}

	public static void createNotificationChannel(Context context) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Android 8.0适配
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(
					"channel_id", "channel_name", importance);
			mChannel.enableLights(true);
			mChannel.enableVibration(true);
			mChannel.setLightColor(Color.RED);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			mChannel.setShowBadge(true);
			mChannel.setBypassDnd(true);
			long[] vibrations = { 100, 200, 300, 400 };
			mChannel.setVibrationPattern(vibrations);
			notificationManager.createNotificationChannel(mChannel);
		}
	}
}

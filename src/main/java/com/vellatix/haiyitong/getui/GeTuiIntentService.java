package com.vellatix.haiyitong.getui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.vellatix.haiyitong.rongpush.receiver.NotificationUtil;
import com.vellatix.haiyitong.util.Pref;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执
 */
public class GeTuiIntentService extends GTIntentService {
	private Context mContext;
	/**
	 * These keep their last values between messages. If a key is missing, the parse throws and the
	 * message is dropped, so nothing is stored, broadcast or shown for it.
	 */
	private String massege = "";
	private int actionType = 0;

	public GeTuiIntentService() {

	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		mContext = context;
		byte[] payload = msg.getPayload();
		if (payload != null) {
			// The payload is decoded with the platform default charset.
			String data = new String(payload);
			JSONObject objjson;
			try {
				objjson = new JSONObject(data);
				massege  = objjson.getString("msgCotent");
				actionType  = objjson.getInt("actionType");
			} catch (JSONException e) {

				e.printStackTrace();
				return;
			}

			// In the foreground, the stored pending values are reset to -1 and "" and the message
			// goes out as a broadcast. In the background, the message is stored and shown as a
			// notification instead.
			if (!isBackground(context)) {
				//前台运行
				Pref.putInt(this, "geTui_msgType", -1);
				Pref.putString(this, "geTui_msgContent", "");
				sendMessage(massege, actionType);
			} else {
				//后台运行
				Pref.putInt(this, "geTui_msgType", actionType);
				Pref.putString(this, "geTui_msgContent", massege);
				// 用户自定义的通知弹框消息样式
				NotificationUtil.initGTNotification(mContext, actionType, massege);
			}
		}
	}

	/**
	 * 接收 cid
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.i(getClass().getSimpleName(), clientid);
	}

	/**
	 * cid 离线上线通知
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	private void sendMessage(String msg, int type) {
		// Receivers must register for this exact action and read the "msg" and "type" extras.
		Intent intent = new Intent("com.GTTransmitMessage.msg");
		intent.putExtra("msg", msg);
		intent.putExtra("type", type);
		sendBroadcast(intent);
	}

	/**
	 * 判断前后台显示 true:后台 ，false：前台
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// The application is in the background state.
				return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		// If no corresponding process information is found
		return false;
	}

}

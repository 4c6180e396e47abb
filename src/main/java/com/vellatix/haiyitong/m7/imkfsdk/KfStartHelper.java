package com.vellatix.haiyitong.m7.imkfsdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Starts the 7moor customer-service chat. The 7moor SDK is not part of this build, so starting the
 * chat only tells the user that online customer service is not available here.
 */
public class KfStartHelper {
	private Context context;

	public KfStartHelper(Context context) {
		this.context = context;
	}

	/**
	 * @param accessId 7moor access ID of the customer-service account
	 * @param userName name shown to the agent
	 * @param userId   member ID the chat is tied to
	 */
	public void initSdkChat(String accessId, String userName, String userId) {
		Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
	}
}

// Stand-in for RongCloud IMKit 2.x (io.rong.imkit), which no registry serves; RongCloud IM cannot be had here.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

/**
 * IMKit hands out its instance only once connected to RongCloud; this build cannot connect, so
 * getInstance() is null and the callers' null checks skip the chat features. The listeners set
 * through the static setters are kept.
 */
public class RongIM {

	private static ConversationBehaviorListener sConversationBehaviorListener;
	private static UserInfoProvider sUserInfoProvider;
	private static boolean sUserInfoCached;

	private OnSendMessageListener sendMessageListener;
	private OnReceiveUnreadCountChangedListener unreadCountListener;
	private Conversation.ConversationType[] unreadCountTypes;
	private final HashMap<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

	/** Null until connected, which cannot happen here. */
	public static RongIM getInstance() {
		return null;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		sConversationBehaviorListener = listener;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		sUserInfoProvider = provider;
		sUserInfoCached = isCacheUserInfo;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... conversationTypes) {
		unreadCountListener = listener;
		unreadCountTypes = conversationTypes;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	/**
	 * Opens IMKit's conversation screen: the app's activity that handles
	 * rong://<package>/conversation/<type>.
	 */
	public void startConversation(Context context, Conversation.ConversationType conversationType,
			String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversationType.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public interface ConversationBehaviorListener {

		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);
	}

	public interface OnSendMessageListener {

		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
	}

	public interface UserInfoProvider {

		UserInfo getUserInfo(String userId);
	}

	public interface OnReceiveUnreadCountChangedListener {

		void onMessageIncreased(int count);
	}

	/** Why a message was not sent. */
	public enum SentMessageErrorCode {
		UNKNOWN
	}
}

// Stand-in for RongCloud IMLib 2.x (io.rong.imlib), which no registry serves; RongCloud IM cannot be had here.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The local side of the IM connection. Nothing connects in this build, so no conversation or
 * message is ever received or stored.
 */
public class RongIMClient {

	private static final RongIMClient sInstance = new RongIMClient();

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return sInstance;
	}

	/** The stored conversations: none. */
	public List<Conversation> getConversationList() {
		return new ArrayList<Conversation>();
	}

	/** Deletes the stored messages of one conversation; with none stored nothing is deleted (false). */
	public boolean clearMessages(Conversation.ConversationType conversationType, String targetId) {
		return false;
	}
}

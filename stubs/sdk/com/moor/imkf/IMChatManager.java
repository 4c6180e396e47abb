// Stand-in for the 7moor customer-service SDK (com.moor.imkf), which no registry serves; its chat cannot be had here.
package com.moor.imkf;

/**
 * The 7moor chat session. No session is ever opened in this build, so quitting has nothing to
 * close.
 */
public class IMChatManager {

	private static final IMChatManager sInstance = new IMChatManager();

	private IMChatManager() {
	}

	public static IMChatManager getInstance() {
		return sInstance;
	}

	/** Logs out of the chat session. */
	public void quitSDk() {
	}
}

// Stand-in for the 7moor customer-service SDK (com.moor.imkf.db.dao), which no registry serves.
package com.moor.imkf.db.dao;

/**
 * The store of chat messages. The chat never runs in this build, so no message is ever stored and
 * there is nothing to delete.
 */
public class MessageDao {

	private static final MessageDao sInstance = new MessageDao();

	private MessageDao() {
	}

	public static MessageDao getInstance() {
		return sInstance;
	}

	public void deleteAllMsgs() {
	}
}

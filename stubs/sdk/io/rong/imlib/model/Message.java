// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.model), which no registry serves.
package io.rong.imlib.model;

public class Message {

	private MessageContent content;

	public MessageContent getContent() {
		return content;
	}
}

// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.model), which no registry serves.
package io.rong.imlib.model;

public class Conversation {

	private String targetId;

	public String getTargetId() {
		return targetId;
	}

	public enum ConversationType {
		PRIVATE("private");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		/** The name used in IMKit's conversation URIs. */
		public String getName() {
			return name;
		}
	}
}

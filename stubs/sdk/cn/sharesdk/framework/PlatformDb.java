// Stand-in for ShareSDK 2.x (cn.sharesdk.framework), which no registry serves.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The authorization and profile a platform stored for its user; empty until an authorization
 * succeeds, which cannot happen in this build.
 */
public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public String getUserId() {
		return values.get("userID");
	}

	public String getUserName() {
		return values.get("nickname");
	}

	public String getUserIcon() {
		return values.get("icon");
	}

	public String getUserGender() {
		return values.get("gender");
	}

	boolean isValid() {
		String token = values.get("token");
		return token != null && token.length() > 0;
	}

	void removeAccount() {
		values.clear();
	}
}

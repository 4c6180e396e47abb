// Stand-in for KJFrameForAndroid (org.kymjs.kjframe): not the real library, only what this app uses.
package org.kymjs.kjframe.utils;

/**
 * String checks.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null, "" and text made only of spaces, tabs, carriage returns and line feeds.
	 */
	public static boolean isEmpty(CharSequence input) {
		if (input == null || input.length() == 0) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
}

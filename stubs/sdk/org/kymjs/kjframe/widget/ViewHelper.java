// Stand-in for KJFrameForAndroid (org.kymjs.kjframe): not the real library, only what this app uses.
package org.kymjs.kjframe.widget;

import android.view.View;

/**
 * NineOldAndroids-style static setters for view transform properties.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	public static void setPivotX(View view, float pivotX) {
		view.setPivotX(pivotX);
	}

	public static void setPivotY(View view, float pivotY) {
		view.setPivotY(pivotY);
	}

	public static void setScaleX(View view, float scaleX) {
		view.setScaleX(scaleX);
	}
}

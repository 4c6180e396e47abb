/*
 * Reuses InEffectPostFragment unchanged except that billtype() returns 2.
 */
package com.vellatix.haiyitong.ui.find;

public class ClosedPostFragment extends InEffectPostFragment {

	@Override
	protected int billtype() {
		return 2;
	}
}

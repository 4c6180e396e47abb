package com.vellatix.haiyitong.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that cross-fades the two pages while a swipe is under way. The adapter registers each
 * page's object with setObjectForPosition, so the pager can find the view of a page by its
 * position.
 */
public class MyJazzyViewPager extends ViewPager {

	private final Map<Integer, Fragment> mObjs = new HashMap<Integer, Fragment>();

	public MyJazzyViewPager(Context context) {
		super(context);
	}

	public MyJazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(Fragment obj, int position) {
		mObjs.put(position, obj);
	}

	/**
	 * The view of the page at that position, or null when it is not registered or has no view.
	 */
	public View findViewFromObject(int position) {
		Fragment fragment = mObjs.get(position);
		return fragment == null ? null : fragment.getView();
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (left != null) {
			left.setAlpha(1f - offset);
		}
		if (right != null) {
			right.setAlpha(offset == 0f ? 1f : offset);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}
}

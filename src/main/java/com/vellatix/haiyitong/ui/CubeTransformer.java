/*
 * Page transformer that squeezes pages horizontally as they slide: the outgoing left page shrinks
 * toward its right edge and the incoming right page shrinks toward its left edge, so both meet at
 * their shared border. Pages further out are reset to full width.
 */
package com.vellatix.haiyitong.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.kymjs.kjframe.widget.ViewHelper;

/** ViewPager 翻页时的立方体动画 */
public class CubeTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) { // a页滑动至完全不可见
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
		} else if (position <= 0) { // [-1,0]a页滑动至全部可见
			ViewHelper.setPivotX(view, view.getMeasuredWidth());
			ViewHelper.setPivotY(view, 0f);
			// For example, position -0.25 gives scaleX 0.75 pinned to the right edge.
			ViewHelper.setScaleX(view, 1 + position);
		} else if (position <= 1) { // (0,1]b页开始滑动
			ViewHelper.setPivotX(view, 0f);
			ViewHelper.setPivotY(view, 0f);
			// Position 0.25 gives scaleX 0.75 pinned to the left edge.
			ViewHelper.setScaleX(view, 1 - position);
		} else {
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
		}
	}
}

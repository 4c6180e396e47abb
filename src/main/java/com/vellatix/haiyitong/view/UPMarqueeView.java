package com.vellatix.haiyitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical marquee: shows the given views one at a time, each moving up out of sight while the
 * next moves in from below, every 3 seconds.
 */
public class UPMarqueeView extends ViewFlipper {

	private static final int INTERVAL = 3000;
	private static final int ANIM_DURATION = 500;

	public UPMarqueeView(Context context) {
		super(context);
		init();
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFlipInterval(INTERVAL);
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1f);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * Replaces the shown views with these, starting from the first; with more than one view they
	 * take turns.
	 */
	public void setViews(List<View> views) {
		stopFlipping();
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		if (getChildCount() > 1) {
			startFlipping();
		}
	}
}

package com.vellatix.haiyitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard opens or closes. The window
 * resizes the layout for the keyboard, so a shrink of more than a quarter of the height means the
 * keyboard came up, and growing back by as much means it went away.
 */
public class KeyListenerRelativeLayout extends RelativeLayout {

	private InputWindowListener mListener;

	public KeyListenerRelativeLayout(Context context) {
		super(context);
	}

	public KeyListenerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(InputWindowListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener == null || oldh == 0 || w != oldw) {
			return;
		}
		int threshold = Math.max(h, oldh) / 4;
		if (oldh - h > threshold) {
			mListener.show();
		} else if (h - oldh > threshold) {
			mListener.hidden();
		}
	}

	public interface InputWindowListener {
		/** The soft keyboard came up. */
		void show();

		/** The soft keyboard went away. */
		void hidden();
	}
}

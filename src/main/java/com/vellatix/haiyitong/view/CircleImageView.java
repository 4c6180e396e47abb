package com.vellatix.haiyitong.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar view; the same circular ImageView as CircularImage.
 */
public class CircleImageView extends CircularImage {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

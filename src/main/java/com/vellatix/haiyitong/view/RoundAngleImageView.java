/*
 * Gives its superclass a mask of w by h pixels: opaque black inside a rectangle with corners
 * rounded by mRadius, transparent outside it.
 */
package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners (radius 5dp); the corners outside the rounded rectangle are left
 * transparent.
 */
public class RoundAngleImageView extends CircularImage {

	/**
	 * The corner radius in pixels, 5dp scaled by screen density in both constructors; at density 2
	 * it is 10 px.
	 */
	private float mRadius;

	public RoundAngleImageView(Context context) {
		super(context);
		mRadius = 5 * context.getResources().getDisplayMetrics().density;
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 5 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap createMask(int w, int h) {
		Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mask);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		// The rectangle spans the whole mask. Anti-aliasing gives the curved edges partly
		// transparent pixels instead of hard steps.
		c.drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, p);
		return mask;
	}
}

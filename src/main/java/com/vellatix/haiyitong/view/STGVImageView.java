package com.vellatix.haiyitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for staggered grids: the adapter sets the picture's size in mWidth and mHeight before
 * loading it, and the view takes the width it is given and a height in that ratio, so the cell
 * has its final size before the picture arrives.
 */
public class STGVImageView extends ImageView {

	public int mWidth;
	public int mHeight;

	public STGVImageView(Context context) {
		super(context);
	}

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth <= 0 || mHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) ((long) width * mHeight / mWidth);
		setMeasuredDimension(width, height);
	}
}

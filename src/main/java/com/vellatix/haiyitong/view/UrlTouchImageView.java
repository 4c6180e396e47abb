/*
 * Shows a drawable through one image matrix built from two parts: a base fit that centres the
 * whole picture, and a user transform for pinch zoom, one-finger panning and double-tap reset. The
 * base is rebuilt whenever the picture or the view's size changes, and this clears the user
 * transform. Each gesture first changes the user transform, then applyMatrix corrects it so the
 * picture never leaves a gap or drifts off centre. The combined matrix is then given to the
 * ImageView.
 */
package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture viewer for a loaded (network) picture: the picture is fitted in the view, can be
 * zoomed with two fingers (1x to 4x) and moved when zoomed; a double tap returns it to the fitted
 * size.
 */
public class UrlTouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	/**
	 * The fit of the picture to the view; the next field holds user zoom and pan; the draw matrix
	 * is base followed by supp.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private float mLastX, mLastY;

	public UrlTouchImageView(Context context) {
		super(context);
		init(context);
	}

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Without MATRIX scale type, ImageView ignores the matrix passed to setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float current = getSuppScale();
				float factor = detector.getScaleFactor();
				// The factor is clamped so the resulting zoom stays within 1 to 4. For example,
				// zoom 3 with factor 1.5 would give 4.5, so factor becomes 4/3 and the zoom lands
				// on 4.
				if (current * factor > MAX_SCALE) {
					factor = MAX_SCALE / current;
				} else if (current * factor < 1f) {
					factor = 1f / current;
				}
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Clearing the user transform removes both zoom and pan, leaving only the base
				// fit.
				mSuppMatrix.reset();
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Null while ImageView's own constructor sets a picture; init sets the fit later.
		if (mBaseMatrix != null) {
			resetBase();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view's size, so it is rebuilt here.
		resetBase();
	}

	/** Fits the picture in the view, centred, and drops any zoom. */
	private void resetBase() {
		Drawable d = getDrawable();
		int vw = getWidth();
		int vh = getHeight();
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		// With no picture, or a view or picture of zero size, the base stays identity.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getSuppScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// Only uniform scales and translations are posted to this matrix, so its X scale is the
		// zoom factor.
		return values[Matrix.MSCALE_X];
	}

	/** Keeps the picture covering the view where it is larger than it, and centred otherwise. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			int vw = getWidth();
			int vh = getHeight();
			// For example, with a view 1000 wide and the picture mapped from 50 to 1550, the
			// picture is wider than the view and left is above 0, so dx is -50.
			if (rect.width() <= vw) {
				dx = (vw - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			// The correction goes into the user transform, so the next gesture starts from the
			// corrected position.
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		} else {
			mDrawMatrix.reset();
		}
		setImageMatrix(mDrawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Panning happens only with one finger, outside a pinch, and when zoomed past the
				// fit.
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && getSuppScale() > 1f) {
					mSuppMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					applyMatrix();
				}
				// This updates even when no pan happens, so the next move does not jump.
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Takes the last position from a finger still down, so a pan after a pinch does
				// not jump.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				mLastX = event.getX(remaining);
				mLastY = event.getY(remaining);
				break;
		}
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}
}

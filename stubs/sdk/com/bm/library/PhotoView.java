// Stand-in for bm-x PhotoView (com.bm.library): not the real library, only what this app uses.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that, once {@link #enable()}d, zooms with a pinch (up to 4x the fitted size), pans the
 * zoomed picture with a drag and toggles 1x/2x with a double tap. At the fitted size it behaves as
 * a plain ImageView with its own scale type, and drags go to the parent (e.g. a ViewPager).
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private boolean isEnable;
	private ScaleType fittedScaleType;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private float zoom = 1f;
	private boolean zoomed;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (zoomed && !scaleDetector.isInProgress()) {
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return zoomed;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (zoomed) {
					resetZoom();
				} else {
					zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/** Turns on the zoom/pan gestures. */
	public void enable() {
		isEnable = true;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// A new scale type set from outside ends the zoom.
		zoomed = false;
		super.setScaleType(scaleType);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnable || getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		ViewParent parent = getParent();
		if (parent != null) {
			// While zoomed (or zooming) the picture owns the gesture; at fitted size the parent may page.
			parent.requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		if (!zoomed) {
			// Start from what the fitted scale type draws.
			baseMatrix.set(getImageMatrix());
			zoomMatrix.reset();
			zoom = 1f;
			fittedScaleType = getScaleType();
			super.setScaleType(ScaleType.MATRIX);
			zoomed = true;
		}
		float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
		factor = target / zoom;
		zoom = target;
		zoomMatrix.postScale(factor, factor, focusX, focusY);
		if (zoom <= 1f) {
			resetZoom();
		} else {
			applyMatrix();
		}
	}

	/**
	 * Draws base x zoom, keeping the picture over the view: no gap at an edge the picture could cover.
	 */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		int width = getWidth();
		int height = getHeight();
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		zoomMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		setImageMatrix(drawMatrix);
	}

	private void resetZoom() {
		if (zoomed) {
			zoomed = false;
			zoom = 1f;
			zoomMatrix.reset();
			super.setScaleType(fittedScaleType);
		}
	}
}

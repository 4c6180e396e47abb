package com.vellatix.haiyitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Full-height GridView (for use inside a ScrollView or a list row) that can report a tap on its
 * empty area, i.e. a touch that lifts where there is no cell.
 */
public class mGridView extends GridView {

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public mGridView(Context context) {
		super(context);
	}

	public mGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}
		if (!isEnabled()) {
			return isClickable() || isLongClickable();
		}
		int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
		if (event.getActionMasked() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
			super.onTouchEvent(event);
			mTouchInvalidPosListener.onTouchInvalidPosition();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	/**
	 * Called when a touch on the grid ends on a spot with no cell.
	 */
	public interface OnTouchInvalidPositionListener {
		void onTouchInvalidPosition();
	}
}

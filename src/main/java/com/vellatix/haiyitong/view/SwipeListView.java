package com.vellatix.haiyitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView whose rows slide left to reveal an action area on their right. Each row is wider than
 * the list by getRightViewWidth() (the adapter gives its right-hand part that width); a horizontal
 * swipe scrolls the row's content, and on release it opens fully when pulled past half that width
 * and closes otherwise. Only one row is open at a time; touching the list closes an open row.
 */
public class SwipeListView extends ListView {

	private static final int SNAP_DURATION = 200;

	private final int mRightViewWidth;
	private final int mTouchSlop;
	private final Scroller mScroller;

	private float mDownX, mDownY;
	private boolean mIsHorizontal;
	private boolean mIsVertical;
	private boolean mConsumed;
	private View mTouchedRow;
	private View mOpenRow;
	private View mScrollingRow;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	/**
	 * Width in pixels of the action area on the right of each row.
	 */
	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mIsHorizontal = false;
				mIsVertical = false;
				mConsumed = false;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				mTouchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				// A touch on another row than the open one closes the open one and is used up.
				if (mOpenRow != null && mOpenRow != mTouchedRow) {
					snap(mOpenRow, 0);
					mOpenRow = null;
					mConsumed = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (judgeDirection(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Decides once per gesture whether it is a horizontal swipe; true when it is. */
	private boolean judgeDirection(MotionEvent ev) {
		if (!mIsHorizontal && !mIsVertical) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop && dx > dy * 2) {
				mIsHorizontal = mTouchedRow != null;
			} else if (dy > mTouchSlop) {
				mIsVertical = true;
				// Rows are reused while the list scrolls, so an open row is closed first.
				if (mOpenRow != null) {
					snap(mOpenRow, 0);
					mOpenRow = null;
				}
			}
		}
		return mIsHorizontal;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mConsumed) {
			return true;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (judgeDirection(ev)) {
					int start = mTouchedRow == mOpenRow ? mRightViewWidth : 0;
					int scroll = (int) (start + mDownX - ev.getX());
					scroll = Math.max(0, Math.min(mRightViewWidth, scroll));
					mTouchedRow.scrollTo(scroll, 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsHorizontal) {
					mIsHorizontal = false;
					if (mTouchedRow.getScrollX() > mRightViewWidth / 2) {
						snap(mTouchedRow, mRightViewWidth);
						mOpenRow = mTouchedRow;
					} else {
						snap(mTouchedRow, 0);
						if (mOpenRow == mTouchedRow) {
							mOpenRow = null;
						}
					}
					// The list's own press on the row is cancelled, so a swipe is not a click.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void snap(View row, int toX) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			if (mScrollingRow != null) {
				mScrollingRow.scrollTo(mScroller.getFinalX(), 0);
			}
		}
		mScrollingRow = row;
		int fromX = row.getScrollX();
		mScroller.startScroll(fromX, 0, toX - fromX, 0, SNAP_DURATION);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScrollingRow != null && mScroller.computeScrollOffset()) {
			mScrollingRow.scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
		super.computeScroll();
	}
}

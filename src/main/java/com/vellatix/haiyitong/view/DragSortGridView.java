package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.vellatix.haiyitong.adapter.DragAdapter;

/**
 * Grid of cells that can be dragged to another place. It is a frame around a full-height
 * GridView (so it can sit inside a ScrollView and, unlike an AdapterView, take an
 * OnClickListener). A drag starts on a long press (drag model 1) or as soon as the finger moves
 * (drag model 0); the cell's picture then follows the finger, and each time it passes over another
 * cell the adapter's onDataModelMove is called and the grid redrawn. The last
 * setFootNoPositionChangeItemCount cells (e.g. an "add" tile) neither move nor take a moved cell.
 */
public class DragSortGridView extends FrameLayout {

	/** Drag starts when the finger moves over a cell. */
	private static final int DRAG_WHEN_TOUCH = 0;
	/** Drag starts after a long press on a cell. */
	private static final int DRAG_BY_LONG_CLICK = 1;

	private final InnerGridView mGridView;
	private DragAdapter mAdapter;
	private int mDragModel = DRAG_BY_LONG_CLICK;
	private int mFootNoPositionChangeItemCount = 0;
	private final int mTouchSlop;
	private final Paint mDragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/** Touch coordinates, in the grid's own coordinates. */
	private float mDownX, mDownY, mLastX, mLastY;
	private int mDownPosition = AdapterView.INVALID_POSITION;
	private int mDragPosition = AdapterView.INVALID_POSITION;
	private boolean mDragging;
	private boolean mMovedPastSlop;
	private Bitmap mDragBitmap;
	private float mDragOffsetX, mDragOffsetY;

	private final Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragSortGridView(Context context) {
		this(context, null);
	}

	public DragSortGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(200);
		mGridView = new InnerGridView(context);
		int spacing = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 0: drag as soon as the finger moves over a cell; 1: drag after a long press.
	 */
	public void setDragModel(int dragModel) {
		mDragModel = dragModel;
	}

	/**
	 * Number of cells at the end that keep their place.
	 */
	public void setFootNoPositionChangeItemCount(int count) {
		mFootNoPositionChangeItemCount = count;
	}

	public void setNumColumns(int numColumns) {
		mGridView.setNumColumns(numColumns);
	}

	public void setAdapter(DragAdapter adapter) {
		mAdapter = adapter;
		mGridView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mGridView.setOnItemClickListener(listener);
	}

	private boolean isMovable(int position) {
		return position != AdapterView.INVALID_POSITION && mAdapter != null
				&& position < mAdapter.getCount() - mFootNoPositionChangeItemCount;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX() - mGridView.getLeft();
		float y = ev.getY() - mGridView.getTop();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = x;
				mDownY = mLastY = y;
				mMovedPastSlop = false;
				mDownPosition = mGridView.pointToPosition((int) x, (int) y);
				if (mDragModel == DRAG_BY_LONG_CLICK && isMovable(mDownPosition)) {
					postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				mLastX = x;
				mLastY = y;
				if (mDragging) {
					onDragMove();
					invalidate();
					return true;
				}
				if (!mMovedPastSlop && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
					mMovedPastSlop = true;
					removeCallbacks(mLongPressRunnable);
					if (mDragModel == DRAG_WHEN_TOUCH && isMovable(mDownPosition)) {
						startDrag();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(mLongPressRunnable);
				if (mDragging) {
					stopDrag();
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Lifts the cell under the finger: takes its picture and leaves its place empty. */
	private void startDrag() {
		View child = mGridView.getChildAt(mDownPosition - mGridView.getFirstVisiblePosition());
		if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
			return;
		}
		View source = child;
		if (mAdapter.isUseCopyView()) {
			View copy = mAdapter.copyView(mDownPosition, null, mGridView);
			if (copy != null) {
				copy.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
				copy.layout(0, 0, child.getWidth(), child.getHeight());
				source = copy;
			}
		}
		mDragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
		source.draw(new Canvas(mDragBitmap));
		mDragOffsetX = mDownX - child.getLeft();
		mDragOffsetY = mDownY - child.getTop();
		mDragPosition = mDownPosition;
		mDragging = true;

		// The cells lose the touch, so the press that started the drag is no click.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mLastX, mLastY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		mGridView.invalidate();
		invalidate();
	}

	/** Moves the dragged item in the data when the finger is over another movable cell. */
	private void onDragMove() {
		int target = mGridView.pointToPosition((int) mLastX, (int) mLastY);
		if (target != mDragPosition && isMovable(target)) {
			mAdapter.onDataModelMove(mDragPosition, target);
			mDragPosition = target;
			mAdapter.notifyDataSetChanged();
		}
	}

	private void stopDrag() {
		mDragging = false;
		mDragPosition = AdapterView.INVALID_POSITION;
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
		mGridView.invalidate();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mGridView.getLeft() + mLastX - mDragOffsetX,
					mGridView.getTop() + mLastY - mDragOffsetY, mDragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mLongPressRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * The grid itself: as tall as all its rows, and leaving the dragged cell's place empty.
	 */
	private class InnerGridView extends GridView {

		InnerGridView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}

		@Override
		protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
			if (mDragging && getFirstVisiblePosition() + indexOfChild(child) == mDragPosition) {
				return false;
			}
			return super.drawChild(canvas, child, drawingTime);
		}
	}
}

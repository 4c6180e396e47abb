// Stand-in for the in-house KJFrame copy com.example.kj_frameforandroid: not the real library, only what this app uses.
package com.example.kj_frameforandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that pages by itself: while a next page exists ({@link #setNextPage(boolean)}) it shows a
 * loading footer, and when that footer scrolls into view with no load running it marks a load as
 * running and calls {@link OnScrollPositionListener#onScrollBotton(ListView)}. The owner ends the
 * load with {@link #setLoadComplete(boolean) setLoadComplete(true)}.
 */
public class LoadMoreListview extends ListView implements AbsListView.OnScrollListener {

	public interface OnScrollPositionListener {
		void onScrollBotton(ListView v);
	}

	private OnScrollPositionListener mOnScrollPositionListener;
	private OnScrollListener mScrollListener;
	private LinearLayout mFooterContent;
	private boolean mLoadComplete = true;
	private boolean mNextPage;

	public LoadMoreListview(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics()));
		LinearLayout footer = new LinearLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(0, padding, 0, padding);
		mFooterContent.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView hint = new TextView(context);
		hint.setText("正在加载...");
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		hint.setTextColor(Color.GRAY);
		hint.setPadding(padding / 2, 0, 0, 0);
		mFooterContent.addView(hint);
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		mFooterContent.setVisibility(GONE);
	}

	public void setOnScrollPositionListener(OnScrollPositionListener listener) {
		mOnScrollPositionListener = listener;
	}

	/**
	 * true: no load is running (a new one may start at the bottom); false: a load is running.
	 */
	public void setLoadComplete(boolean isLoadComplete) {
		mLoadComplete = isLoadComplete;
	}

	public boolean isLoadComplete() {
		return mLoadComplete;
	}

	/**
	 * Whether another page can be loaded; shows or hides the loading footer.
	 */
	public void setNextPage(boolean isNextPage) {
		mNextPage = isNextPage;
		mFooterContent.setVisibility(isNextPage ? VISIBLE : GONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mNextPage && mLoadComplete && mOnScrollPositionListener != null
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoadComplete = false;
			mOnScrollPositionListener.onScrollBotton(this);
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

// Stand-in for the PLA waterfall list (com.huewu.pla.lib): not the real library, only what this app uses; a single-column ListView with XListView-style refresh/load-more.
package com.huewu.pla.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a "load more" footer. Pulling the first row down
 * past the header height and releasing calls {@link IXListViewListener#onRefresh()}; when pull-load
 * is enabled, a scroll that comes to rest on the last row, or a tap on the footer, calls
 * {@link IXListViewListener#onLoadMore()}. Each stays in its loading state until
 * {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class WaterFallListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mRefreshHeight;
	private float mLastY = -1;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public WaterFallListView(Context context) {
		super(context);
		init(context);
	}

	public WaterFallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mRefreshHeight = dp(60);
		super.setOnScrollListener(this);

		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHeaderContent = newStrip(context, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHeaderProgress = (ProgressBar) mHeaderContent.getChildAt(0);
		mHeaderHint = (TextView) mHeaderContent.getChildAt(1);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooterContent = newStrip(context, Gravity.CENTER);
		mFooterProgress = (ProgressBar) mFooterContent.getChildAt(0);
		mFooterHint = (TextView) mFooterContent.getChildAt(1);
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);

		setHeaderHeight(0);
		showFooter();
	}

	private LinearLayout newStrip(Context context, int gravity) {
		LinearLayout strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		strip.setGravity(gravity);
		strip.setPadding(0, dp(16), 0, dp(16));
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		strip.addView(progress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView hint = new TextView(context);
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		hint.setTextColor(Color.GRAY);
		hint.setPadding(dp(8), 0, 0, 0);
		strip.addView(hint, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return strip;
	}

	private int dp(int value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics()));
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		showFooter();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			showFooter();
		}
	}

	/**
	 * Unlike ListView's own setOnScrollListener, this does not replace the list's scroll listener.
	 * The view stays registered as its own listener (set in init through super), so it can detect
	 * the end of the list, and it forwards both scroll callbacks to the listener stored here.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(Math.max(0, Math.round(getHeaderHeight() + deltaY / OFFSET_RADIO)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				if (getFirstVisiblePosition() == 0 && getHeaderHeight() >= mRefreshHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a scroll the user made (setSelection reports no state change) loads more.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		showFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : GONE);
		mHeaderHint.setText(mPullRefreshing ? "正在刷新..." : height >= mRefreshHeight ? "松开刷新数据" : "下拉刷新");
	}

	private void showFooter() {
		mFooterContent.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
		mFooterProgress.setVisibility(mPullLoading ? VISIBLE : GONE);
		mFooterHint.setText(mPullLoading ? "正在加载..." : "查看更多");
	}
}

// Stand-in for the in-house KJFrame copy com.example.kj_frameforandroid: not the real library, only what this app uses.
package com.example.kj_frameforandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh list: a {@link PullToRefreshBase} (pull down to refresh) around a
 * {@link LoadMoreListview} (loads the next page at the bottom), exposed as {@link #listview}.
 */
public class RefershListView extends PullToRefreshBase<ListView> {

	public interface OnScrollPositionListener {
		void onRefersh(ListView v);

		void onScrollBotton(ListView v);
	}

	public ListView listview;

	public RefershListView(Context context) {
		super(context);
		listview = getRefreshableView();
	}

	public RefershListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listview = getRefreshableView();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new LoadMoreListview(context, attrs);
	}

	public void setOnScrollPositionListener(final OnScrollPositionListener listener) {
		((LoadMoreListview) listview).setOnScrollPositionListener(new LoadMoreListview.OnScrollPositionListener() {
			@Override
			public void onScrollBotton(ListView v) {
				listener.onScrollBotton(v);
			}
		});
		setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listener.onRefersh(listview);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listener.onScrollBotton(listview);
			}
		});
	}

	public void setLoadComplete(boolean isLoadComplete) {
		((LoadMoreListview) listview).setLoadComplete(isLoadComplete);
	}

	public boolean isLoadComplete() {
		return ((LoadMoreListview) listview).isLoadComplete();
	}

	public void setNextPage(boolean isNextPage) {
		((LoadMoreListview) listview).setNextPage(isNextPage);
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		setMode(enabled ? Mode.PULL_FROM_START : Mode.MANUAL_REFRESH_ONLY);
	}
}

// Stand-in for the custom HeadGridView shipped with Android-PullToRefresh 2.1.x (com.handmark.pulltorefresh.library): not the real class, only what this app uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView that can show full-width header rows above its items. While headers exist the grid's
 * adapter is a wrapper: each header takes one whole row (the header in the first cell, stretched to
 * the grid's width, and invisible placeholders of the same height in the other cells), so item
 * positions start after headers x columns.
 */
public class HeadGridView extends GridView {
	private final ArrayList<FrameLayout> mHeaderViews = new ArrayList<FrameLayout>();
	/** Last value given to setNumColumns (also by GridView's constructor); 0 = none yet. */
	private int mRequestedNumColumns;

	public HeadGridView(Context context) {
		super(context);
	}

	public HeadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		FrameLayout container = new FullWidthLayout(getContext());
		container.addView(v);
		mHeaderViews.add(container);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderAdapter) {
			((HeaderAdapter) adapter).notifyChanged();
		} else if (adapter != null) {
			setAdapter(adapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof HeaderAdapter) {
			adapter = ((HeaderAdapter) adapter).getWrappedAdapter();
		}
		if (adapter != null && !mHeaderViews.isEmpty()) {
			super.setAdapter(new HeaderAdapter(adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		mRequestedNumColumns = numColumns;
		super.setNumColumns(numColumns);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderAdapter && numColumns > 0) {
			((HeaderAdapter) adapter).setNumColumns(numColumns);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderAdapter && getNumColumns() > 0) {
			((HeaderAdapter) adapter).setNumColumns(getNumColumns());
		}
	}

	/**
	 * Holds one header and measures it across the whole grid instead of one column.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeadGridView.this.getMeasuredWidth() - HeadGridView.this.getPaddingLeft()
					- HeadGridView.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Empty cell next to a header; as tall as the header, because GridView takes a row's height
	 * from the last cell of the row.
	 */
	private static class Placeholder extends View {
		private final View header;

		Placeholder(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;
		private final DataSetObservable mObservable = new DataSetObservable();
		private int mNumColumns;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mNumColumns = mRequestedNumColumns > 0 ? mRequestedNumColumns : Math.max(1, getNumColumns());
		}

		void setNumColumns(int numColumns) {
			if (numColumns != mNumColumns) {
				mNumColumns = numColumns;
				notifyChanged();
			}
		}

		void notifyChanged() {
			mObservable.notifyChanged();
		}

		private int getHeaderCells() {
			return mHeaderViews.size() * mNumColumns;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return getHeaderCells() + mAdapter.getCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaderViews.isEmpty() && mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int headerCells = getHeaderCells();
			return position >= headerCells && mAdapter.isEnabled(position - headerCells);
		}

		@Override
		public Object getItem(int position) {
			int headerCells = getHeaderCells();
			return position < headerCells ? null : mAdapter.getItem(position - headerCells);
		}

		@Override
		public long getItemId(int position) {
			int headerCells = getHeaderCells();
			return position < headerCells ? -1 : mAdapter.getItemId(position - headerCells);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = getHeaderCells();
			if (position < headerCells) {
				FrameLayout header = mHeaderViews.get(position / mNumColumns);
				if (position % mNumColumns == 0) {
					return header;
				}
				return new Placeholder(parent.getContext(), header);
			}
			return mAdapter.getView(position - headerCells, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			int headerCells = getHeaderCells();
			return position < headerCells ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: mAdapter.getItemViewType(position - headerCells);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty() && mHeaderViews.isEmpty();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mObservable.registerObserver(observer);
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mObservable.unregisterObserver(observer);
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}

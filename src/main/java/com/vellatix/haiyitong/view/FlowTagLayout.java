package com.vellatix.haiyitong.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.vellatix.haiyitong.interfacelistener.OnTagClickListener;
import com.vellatix.haiyitong.interfacelistener.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow of tags whose views come from a ListAdapter (rebuilt when the adapter's data changes).
 * A tap on a tag goes to the OnTagClickListener; with an OnTagSelectListener set, a tap also
 * toggles the tag's selected state and reports the positions of all selected tags.
 */
public class FlowTagLayout extends FlowLayout {

	private ListAdapter mAdapter;
	private OnTagClickListener mOnTagClickListener;
	private OnTagSelectListener mOnTagSelectListener;
	private final List<Integer> mSelected = new ArrayList<Integer>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}

		@Override
		public void onInvalidated() {
			reloadData();
		}
	};

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reloadData();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		mOnTagSelectListener = listener;
	}

	private void reloadData() {
		removeAllViews();
		mSelected.clear();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			final View child = mAdapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onItemClick(FlowTagLayout.this, child, position);
					}
					if (mOnTagSelectListener != null) {
						boolean select = !child.isSelected();
						child.setSelected(select);
						if (select) {
							mSelected.add(position);
						} else {
							mSelected.remove(Integer.valueOf(position));
						}
						mOnTagSelectListener.onItemSelect(FlowTagLayout.this, new ArrayList<Integer>(mSelected));
					}
				}
			});
			addView(child);
		}
	}
}

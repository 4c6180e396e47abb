// Stand-in for Hongyang FlowLayout (com.zhy.view.flowlayout): not the real library, only what this app uses.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data and views for a {@link TagFlowLayout}, plus the positions to show checked.
 */
public abstract class TagAdapter<T> {
	private final List<T> mTagDatas;
	private final Set<Integer> mCheckedPosList = new HashSet<Integer>();
	private OnDataChangedListener mOnDataChangedListener;

	interface OnDataChangedListener {
		void onChanged();
	}

	public TagAdapter(List<T> datas) {
		mTagDatas = datas;
	}

	void setOnDataChangedListener(OnDataChangedListener listener) {
		mOnDataChangedListener = listener;
	}

	/**
	 * Replaces the checked positions and rebuilds the tags (no select callback is fired).
	 */
	public void setSelectedList(int... poss) {
		mCheckedPosList.clear();
		if (poss != null) {
			for (int pos : poss) {
				mCheckedPosList.add(pos);
			}
		}
		notifyDataChanged();
	}

	Set<Integer> getPreCheckedList() {
		return mCheckedPosList;
	}

	int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	T getItem(int position) {
		return mTagDatas.get(position);
	}

	public void notifyDataChanged() {
		if (mOnDataChangedListener != null) {
			mOnDataChangedListener.onChanged();
		}
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}

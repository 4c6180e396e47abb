package com.vellatix.haiyitong.viewholder;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder cache for adapters: the child views of a row are looked up once and kept in a
 * SparseArray stored as the row's tag.
 */
public class BaseViewHolder {

	/**
	 * Returns the child with the given id, from the row's cache when it was looked up before.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}

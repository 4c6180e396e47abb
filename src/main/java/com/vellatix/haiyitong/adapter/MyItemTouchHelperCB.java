/*
 * Drag-to-reorder callback for a RecyclerView driven by ItemTouchHelper. The caller must hand over
 * both lists and the adapter through the setters before a drag begins. onMove then moves the
 * dragged item in both lists by adjacent swaps and notifies the adapter. A held row turns light
 * grey and goes transparent when released, and swiping is switched off.
 */
package com.vellatix.haiyitong.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * 拖动排序：RecyclerView的ItemTouchHelper回调。
 * dataList is the caller's list, copeDataList the rows the adapter shows (dataList plus the
 * trailing add tile); a drag moves the item in both, and only among the real items.
 */
public class MyItemTouchHelperCB<T> extends ItemTouchHelper.Callback {

	private List<T> dataList;
	private List<T> copeDataList;
	private RecyclerView.Adapter adapter;

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public void setCopeDataList(List<T> copeDataList) {
		this.copeDataList = copeDataList;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		//GridLayoutManager支持上下左右的拖动，LinearLayoutManager支持上下的拖动
		final int dragFlags;
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		// The swipe flags are 0, so rows cannot be swiped away and the empty onSwiped has nothing
		// to handle.
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		int fromPosition = viewHolder.getAdapterPosition();
		int toPosition = target.getAdapterPosition();
		// A move that starts or ends at an index equal to or past dataList.size() is ignored,
		// which keeps the extra trailing tile in place; for example, with 3 items and the add tile
		// at index 3, a drag onto index 3 changes nothing, and true is still returned.
		if (fromPosition < dataList.size() && toPosition < dataList.size()) {
			// Adjacent swaps shift every item between the two positions by one place; for example,
			// moving 0 to 2 in [A,B,C] swaps to [B,A,C] and then [B,C,A], the same as taking A out
			// and inserting it at 2.
			if (fromPosition < toPosition) {
				for (int i = fromPosition; i < toPosition; i++) {
					Collections.swap(dataList, i, i + 1);
					Collections.swap(copeDataList, i, i + 1);
				}
			} else {
				for (int i = fromPosition; i > toPosition; i--) {
					Collections.swap(dataList, i, i - 1);
					Collections.swap(copeDataList, i, i - 1);
				}
			}
			// Reporting a single move lets the adapter animate that row instead of redrawing the
			// whole list.
			adapter.notifyItemMoved(fromPosition, toPosition);
		}
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Any state other than idle, which here can only be a drag, highlights the held row;
		// clearView resets the colour when the drag ends.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// This runs after the base class has restored the row, and it sets a transparent
		// background rather than whatever background the row had before.
		viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		//长按拖动由调用方startDrag发起
		return false;
	}
}

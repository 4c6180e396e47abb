/*
 * Base for list adapters whose items can be reordered by dragging; a subclass applies each move to
 * its own data in onDataModelMove.
 */
package com.vellatix.haiyitong.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class DragAdapter extends BaseAdapter {

	/**
	 * 数据交换位置时调用该方法
	 */
	public abstract void onDataModelMove(int moveWhich, int moveWhere);

	/**
	 * 可以实现创建 view 时,对 view 进行事件设置等
	 */
	public View copyView(int position, View convertView, ViewGroup viewType) {
		// Returns null by default; a subclass overrides this to supply its own view.
		return null;
	}

	/**
	 *当copyView不能实现功能时才使用,默认false
	 */
	public boolean isUseCopyView() {
		return false;
	}

}

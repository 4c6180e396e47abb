package com.vellatix.haiyitong.interfacelistener;

import android.view.View;

import com.vellatix.haiyitong.view.FlowTagLayout;

/**
 * Tag可点击时的点击监听接口.
 * 
 */

public interface OnTagClickListener {
	/**
	 * 当某个Tag被点击时回调.
	 * @param parent FlowTagLayout.
	 * @param view 被点击的View.
	 * @param position 被点击的View处于父类的位置.
	 */
	void onItemClick(FlowTagLayout parent, View view, final int position);
}

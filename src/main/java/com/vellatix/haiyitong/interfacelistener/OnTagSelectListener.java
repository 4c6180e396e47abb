package com.vellatix.haiyitong.interfacelistener;

import com.vellatix.haiyitong.view.FlowTagLayout;

import java.util.List;

/**
 * Tag可点击且支持多选时的选择监听接口.
 * 
 */

public interface OnTagSelectListener {
	/**
	 * 当有一个Tag被选中时回调.
	 * @param parent FlowTagLayout.
	 * @param position 被选中的View所在的位置.
	 */
	void onItemSelect(FlowTagLayout parent, List<Integer> position);
}

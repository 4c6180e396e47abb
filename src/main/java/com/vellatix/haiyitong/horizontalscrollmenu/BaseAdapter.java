package com.vellatix.haiyitong.horizontalscrollmenu;

import android.view.View;

import java.util.List;

/**
 * Supplies menu titles and page views to a HorizontalScrollMenu and receives its page-change
 * callbacks.
 */
public abstract class BaseAdapter {
	
	private HorizontalScrollMenu mHorizontalScrollMenu;
	
	/**
	 * 设置整个菜单
	 * @param horizontalScrollMenu
	 */
	public void setHorizontalScrollMenu(HorizontalScrollMenu horizontalScrollMenu){
		mHorizontalScrollMenu = horizontalScrollMenu;
	}
	/**
	 * 得到菜单内容
	 * @return
	 */
	public abstract List<String> getMenuItems();
	/**
	 * 得到页面布局
	 * @return
	 */
	public abstract List<View> getContentViews();
	/**
	 * 页面变化后的回调
	 * @param iPosition 
	 * @param isFinishChanged 页面切换是否结束 当在滚动状态不切换
	 */
	public abstract void onPageChanged(int iPosition,boolean isFinishChanged);
	/**
	 * 数据更新
	 */
	public void notifyDataSetChanged(){
		// setHorizontalScrollMenu must have been called first, so the menu can re-read this
		// adapter.
		mHorizontalScrollMenu.notifyDataSetChanged(this);
	}
}

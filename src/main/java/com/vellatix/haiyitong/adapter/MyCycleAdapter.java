/*
 * Supplies ViewPager pages, where page i is the i-th ImageView of the given list. instantiateItem
 * adds that very ImageView to the container and destroyItem removes it again, so the list's views
 * themselves serve as the pages.
 */
package com.vellatix.haiyitong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的页面适配器：每页是列表中对应的 ImageView
 * The caller builds the list, including the duplicate first and last pages used for looping.
 */
public class MyCycleAdapter extends PagerAdapter {
	private List<ImageView> mImageList;

	public MyCycleAdapter(List<ImageView> imageList) {
		this.mImageList = imageList;
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// the match test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = mImageList.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

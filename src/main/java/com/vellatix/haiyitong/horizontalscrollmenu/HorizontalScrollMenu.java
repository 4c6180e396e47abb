package com.vellatix.haiyitong.horizontalscrollmenu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of tabs in a horizontally scrolling strip above a MyViewPager of pages. The adapter gives
 * the tab titles and the page views (tab i belongs to page i). Tapping a tab or swiping the pages
 * selects both; the selected tab is highlighted and scrolled into view, and the adapter hears of
 * each page change (finished = false while the pager is still moving, true once it settles).
 */
public class HorizontalScrollMenu extends LinearLayout {

	private static final int COLOR_NORMAL = 0xff333333;
	private static final int COLOR_SELECTED = 0xffff6600;

	private final HorizontalScrollView mScrollView;
	private final LinearLayout mMenuContainer;
	private final MyViewPager mViewPager;
	private final List<TextView> mMenuViews = new ArrayList<TextView>();
	private final List<View> mPages = new ArrayList<View>();
	private BaseAdapter mAdapter;

	public HorizontalScrollMenu(Context context) {
		this(context, null);
	}

	public HorizontalScrollMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		mScrollView = new HorizontalScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setBackgroundColor(Color.WHITE);
		mMenuContainer = new LinearLayout(context);
		mMenuContainer.setOrientation(HORIZONTAL);
		mScrollView.addView(mMenuContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

		View line = new View(context);
		line.setBackgroundColor(0xffdddddd);
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

		mViewPager = new MyViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mViewPager.setAdapter(new PagesAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				selectMenu(position);
				if (mAdapter != null) {
					mAdapter.onPageChanged(position, false);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE && mAdapter != null) {
					mAdapter.onPageChanged(mViewPager.getCurrentItem(), true);
				}
			}
		});
	}

	/**
	 * Builds the tabs and pages from the adapter, starting on the first.
	 */
	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		mAdapter.setHorizontalScrollMenu(this);
		initView(adapter);
	}

	/**
	 * Rebuilds the tabs and pages from the adapter's current data.
	 */
	public void notifyDataSetChanged(BaseAdapter adapter) {
		mAdapter = adapter;
		initView(adapter);
	}

	private void initView(BaseAdapter adapter) {
		mMenuContainer.removeAllViews();
		mMenuViews.clear();
		List<String> items = adapter.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setText(items.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(dp(15), 0, dp(15), 0);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position, true);
				}
			});
			mMenuContainer.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			mMenuViews.add(tv);
		}
		boolean moved = mViewPager.getCurrentItem() != 0;
		mPages.clear();
		mPages.addAll(adapter.getContentViews());
		mViewPager.getAdapter().notifyDataSetChanged();
		mViewPager.setCurrentItem(0, false);
		selectMenu(0);
		if (moved && !mPages.isEmpty()) {
			adapter.onPageChanged(0, true);
		}
	}

	/** Highlights tab position and scrolls the strip so it is in view. */
	private void selectMenu(int position) {
		for (int i = 0; i < mMenuViews.size(); i++) {
			mMenuViews.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		if (position < mMenuViews.size()) {
			final TextView selected = mMenuViews.get(position);
			post(new Runnable() {
				@Override
				public void run() {
					int scrollX = selected.getLeft() - (mScrollView.getWidth() - selected.getWidth()) / 2;
					mScrollView.smoothScrollTo(Math.max(0, scrollX), 0);
				}
			});
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class PagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = mPages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt on every data change, so old ones are always dropped.
			return POSITION_NONE;
		}
	}
}

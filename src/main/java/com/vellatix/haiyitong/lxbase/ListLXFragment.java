/*
 * List fragment around a LoadMoreListview that switches between the list, an empty or no-network
 * image, and a loading panel. The setters for adapter, listeners, dividers, scroll listener and
 * paging store their values and push them to the list only if it exists. initWidget binds the
 * views and replays everything stored so far, including the last cutLayout call, so these setters
 * work before or after the view is created. Paging state lives in pageBean, whose next-page flag
 * is copied onto the list. Without custom listeners, item clicks go to onItemClick and
 * onItemLongClick with header rows subtracted from the position.
 */
package com.vellatix.haiyitong.lxbase;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kj_frameforandroid.widget.LoadMoreListview;
import com.vellatix.haiyitong.R;

public class ListLXFragment extends LXFragment {

	protected BaseAdapter adapter;
	// 0 显示数据 1 显示无网络 2 显示加载中
	public static int NO_NETWORK_STATUS = 1;
	public static int LOADING_STATUS = 2;
	public static int DATA_STATUS = 0;
	private ImageView no_bg_ima;
	private View loading_ll;
	public LoadMoreListview listview;
	protected LoadMoreListview.OnScrollPositionListener onScrollPositionListener;
	private boolean isLoadComplete;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private Drawable divider;
	private int dividerHeight;
	private int mStatus;
	private int mCount;
	private int mPhoto;
	public PageBean pageBean = new PageBean();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.layout_list, container, false);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void initWidget() {
		no_bg_ima = (ImageView) bindView(R.id.no_bg_ima);
		loading_ll = bindView(R.id.loading_ll);
		listview = (LoadMoreListview) bindView(R.id.list);
		listview.setBackground(context.getResources().getDrawable(
				R.color.facebackground));
		if (listview != null) {
			// The touch listener only logs the action and returns false, so scrolling and item
			// clicks still reach the list.
			listview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Log.i(v.toString(), event.getAction() + "");
					return false;
				}
			});
			// Nested scrolling exists only from API 21, so older devices skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// 设置开启ListView的嵌套滑动
				listview.setNestedScrollingEnabled(true);
			}
			if (onScrollPositionListener != null) {
				listview.setOnScrollPositionListener(onScrollPositionListener);
			}
			// Installs either the stored listener or the default one that forwards to onItemClick.
			setOnItemClickListener();
			setOnItemLongClickListener();
			// On a freshly bound list getAdapter is null, so setAdapter attaches the stored
			// adapter.
			if (adapter != null) {
				setAdapter(adapter);
			}
			// The load-more flag is reset to true each time the view is built.
			setLoadComplete(true);
			listview.setNextPage(pageBean.getNextPage());
			if (divider != null) {
				listview.setDivider(divider);
			}
			if (dividerHeight > 0) {
				listview.setDividerHeight(dividerHeight);
			}
		}
		// A nonzero mPhoto shows that cutLayout ran earlier; a call made with photo 0 is not
		// replayed.
		if (mPhoto != 0) {
			cutLayout(mStatus, mCount, mPhoto);
		}
	}

	public void setOnScrollListener(
			LoadMoreListview.OnScrollPositionListener onScrollPositionListener) {
		this.onScrollPositionListener = onScrollPositionListener;
		if (listview != null) {
			listview.setOnScrollPositionListener(onScrollPositionListener);
		}
	}

	public void setLoadComplete(boolean isLoadComplete) {
		this.isLoadComplete = isLoadComplete;
		if (listview != null) {
			listview.setLoadComplete(isLoadComplete);
		}
	}

	/**
	 * 是否加载完成（没有更多数据可以加载了）
	 * 
	 * @return
	 */
	public boolean isLoadComplete() {
		// Before the list exists this reports true.
		return listview != null ? listview.isLoadComplete() : true;
	}

	/**
	 * listview 是否有可加载更多
	 * 
	 * @param isNextPage
	 */
	public void setNextPage(boolean isNextPage) {
		// Only a change is applied, so repeating the same value leaves pageBean and the list
		// untouched.
		if (pageBean.getNextPage() != isNextPage) {
			pageBean.setNextPage(isNextPage);
			if (listview != null) {
				listview.setNextPage(isNextPage);
			}
		}
	}

	/**
	 * 是否有下一页
	 * 
	 * @return
	 */
	public boolean isNextPage() {
		return pageBean.getNextPage();
	}

	/**
	 * 下次请求的页码
	 * 
	 * @return 返回下个页面
	 */
	public int getRequestPageIndex() {
		return pageBean.getRequestPageIndex();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		if (listview != null && adapter != null) {
			// The first call with a bound list attaches the adapter. Once the list has one, later
			// calls only call notifyDataSetChanged on the adapter passed in, and the list keeps
			// its current adapter.
			if (listview.getAdapter() == null) {
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			setLoadComplete(true);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		// A null listener is stored but not pushed, so the list keeps its old listener until
		// initWidget installs the default one.
		if (listview != null && onItemClickListener != null) {
			listview.setOnItemClickListener(this.onItemClickListener);
		}
	}

	private void setOnItemClickListener() {
		if (onItemClickListener == null) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Positions leave out header rows: with one header, tapping the first data row
					// reports 0 instead of 1.
					ListLXFragment.this.onItemClick(parent, view, position
							- listview.getHeaderViewsCount(), id);
				}
			});
		} else {
			listview.setOnItemClickListener(this.onItemClickListener);
		}
	}

	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
		if (listview != null && onItemLongClickListener != null) {
			listview.setOnItemLongClickListener(this.onItemLongClickListener);
		}
	}

	private void setOnItemLongClickListener() {
		if (onItemLongClickListener == null) {
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					ListLXFragment.this.onItemLongClick(parent, view, position
							- listview.getHeaderViewsCount(), id);
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
		} else {
			listview.setOnItemLongClickListener(this.onItemLongClickListener);
		}
	}

	protected void onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		if (listview != null) {
			listview.setDividerHeight(this.dividerHeight);
		}
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
		if (listview != null) {
			listview.setDivider(this.divider);
		}
	}

	
	/**
	 * 
	 * @param status
	 *            界面显示状态有 （数据，无网，加载中）
	 * @param count
	 *            listview 数据数量
	 * @param photo
	 *            图片资源
	 */
	public void cutLayout(int status, int count, int photo) {
		// The values are stored first so initWidget can replay them when the views are not bound
		// yet.
		mStatus = status;
		mCount = count;
		mPhoto = photo;
		if (no_bg_ima != null) {
			// Status 0 shows data, 1 no network and 2 loading; any other value changes no view but
			// is still stored.
			switch (status) {
			case 0:
				// Status 0 with count 3 shows the list and hides the image; with count 0 it shows
				// photo as the empty state. Either way the loading panel is hidden.
				if (count > 0) {
					if (no_bg_ima.isShown()) {
						no_bg_ima.setVisibility(View.GONE);
					}
					listview.setVisibility(View.VISIBLE);
				} else {
					no_bg_ima.setImageResource(photo);
					// isShown also checks ancestors, so VISIBLE may be set again on a view whose
					// parent is hidden.
					if (!no_bg_ima.isShown()) {
						no_bg_ima.setVisibility(View.VISIBLE);
					}
					listview.setVisibility(View.GONE);
				}
				loading_ll.setVisibility(View.GONE);
				break;
			case 1:
				// No network always hides the list, even when it holds rows.
				no_bg_ima.setImageResource(photo);
				if (!no_bg_ima.isShown()) {
					no_bg_ima.setVisibility(View.VISIBLE);
				}
				listview.setVisibility(View.GONE);
				if (loading_ll.isShown()) {
					loading_ll.setVisibility(View.GONE);
				}
				break;
			case 2:
				// Status 2 shows the loading panel only for an empty list; when rows exist, every
				// view is left as it is and photo is not used.
				if (count < 1) {
					if (no_bg_ima.isShown()) {
						no_bg_ima.setVisibility(View.GONE);
					}
					listview.setVisibility(View.GONE);
					if (!loading_ll.isShown()) {
						loading_ll.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	}
}

package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list of choices. The list is read live from the caller's list each time it is shown;
 * the chosen entry is highlighted. Tapping an entry makes it the chosen one, reports its position
 * and closes the window; every close is reported to the listener.
 */
public class RankingPopupWindow extends PopupWindow {

	private final List<String> mItems;
	private final List<Integer> mIcons;
	private String mSelected;
	private final ItemAdapter mAdapter;

	/**
	 * @param items    the choices, read again whenever the window is shown
	 * @param selected the entry shown as chosen at first
	 * @param icons    drawable ids shown left of the entries, by position; null for none
	 */
	public RankingPopupWindow(Context context, List<String> items, String selected, final Listener listener, List<Integer> icons) {
		super(context);
		mItems = items;
		mSelected = selected;
		mIcons = icons;

		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setDivider(new android.graphics.drawable.ColorDrawable(0xffeeeeee));
		listView.setDividerHeight(1);
		mAdapter = new ItemAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelected = mItems.get(position);
				mAdapter.notifyDataSetChanged();
				if (listener != null) {
					listener.onItemClickListener(position);
				}
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onPopupWindowDismissListener();
				}
			}
		});
	}

	/**
	 * Shows the window under the anchor, as wide as the anchor, with the list as it is now.
	 */
	@Override
	public void showAsDropDown(View anchor) {
		if (anchor.getWidth() > 0) {
			setWidth(anchor.getWidth());
		}
		mAdapter.notifyDataSetChanged();
		super.showAsDropDown(anchor);
	}

	private class ItemAdapter extends BaseAdapter {
		private final Context mContext;

		ItemAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(mContext);
				int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
				tv.setPadding(pad, pad, pad, pad);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setCompoundDrawablePadding(pad / 2);
				tv.setLayoutParams(new android.widget.AbsListView.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			String item = mItems.get(position);
			tv.setText(item);
			tv.setTextColor(item.equals(mSelected) ? 0xffff6600 : 0xff333333);
			int icon = mIcons != null && position < mIcons.size() ? mIcons.get(position) : 0;
			tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			return tv;
		}
	}

	public interface Listener {
		/** The window closed. */
		void onPopupWindowDismissListener();

		/** The entry at position was tapped. */
		void onItemClickListener(int position);
	}
}

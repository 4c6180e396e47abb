/*
 * Shows a list of search strings, one per row, and passes the tapped row's string to the listener
 * set with setOnItemClickListener. The constructor and update keep the caller's list by reference.
 * Each row's single TextView is stored as the row's tag, so recycled rows skip the lookup.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;

import java.util.List;

/**
 * 搜索历史列表：每行一条记录，点击时把记录交给 OnItemClickListener
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> lists;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * 点击一条历史记录
	 */
	public interface OnItemClickListener {
		void onItemClick(String content);
	}

	public SearchHistoryAdapter(Context context, List<String> lists) {
		this.mContext = context;
		this.lists = lists;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Keeps the passed list reference and redraws.
	 */
	public void update(List<String> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public String getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView content;
		if (convertView == null) {
			// Inflating against the parent without attaching the row keeps the layout's size
			// attributes.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item, parent, false);
			content = (TextView) convertView.findViewById(R.id.auto_content);
			convertView.setTag(content);
		} else {
			content = (TextView) convertView.getTag();
		}
		// item is final so that the click listener below captures the string this row shows at
		// this bind.
		final String item = getItem(position);
		content.setText(item);
		// Set on every bind, so a recycled row reports the entry it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before a listener is set are ignored.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(item);
				}
			}
		});
		return convertView;
	}
}

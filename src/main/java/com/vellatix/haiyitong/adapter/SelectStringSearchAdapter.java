/*
 * Shows plain strings as a list, one per row, in the auto_seach_list_item layout. It handles no
 * clicks itself; a list view item listener can read the string through getItem, which is typed as
 * String. updateAdapter replaces the list reference and redraws.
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
 * 搜索历史等文字列表的适配器，每行一条文字
 */
public class SelectStringSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> lists;

	public SelectStringSearchAdapter(Context context, List<String> lists) {
		this.mContext = context;
		this.lists = lists;
	}

	/**
	 * Keeps the passed list reference instead of copying it.
	 */
	public void updateAdapter(List<String> lists) {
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
		// Only the TextView is needed, so it is stored directly as the row's tag instead of in a
		// holder object.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item, parent, false);
			content = (TextView) convertView.findViewById(R.id.auto_content);
			convertView.setTag(content);
		} else {
			content = (TextView) convertView.getTag();
		}
		content.setText(getItem(position));
		return convertView;
	}
}

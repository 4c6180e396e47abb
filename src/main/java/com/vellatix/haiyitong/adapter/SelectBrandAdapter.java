/*
 * Shows goods categories as a text list, one LstGTI per row with its goods item name, in the same
 * row layout that the search lists use. updateAdapter swaps in a new list and redraws. Each row's
 * TextView is kept as its tag, so no holder class is needed.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.LstGTI;

import java.util.List;

/**
 * 选择商品类目的列表适配器，每行显示类目名称
 */
public class SelectBrandAdapter extends BaseAdapter {
	private Context mContext;
	private List<LstGTI> lists;

	public SelectBrandAdapter(Context context, List<LstGTI> lists) {
		this.mContext = context;
		this.lists = lists;
	}

	/**
	 * Keeps the passed list reference instead of copying it.
	 */
	public void updateAdapter(List<LstGTI> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows the current list reference, so edits to that list show once the view
		// is notified.
		return lists.size();
	}

	@Override
	public LstGTI getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item, parent, false);
			content = (TextView) convertView.findViewById(R.id.auto_content);
			convertView.setTag(content);
		} else {
			content = (TextView) convertView.getTag();
		}
		// getItem is typed to return LstGTI, so no cast is needed here.
		content.setText(getItem(position).getGoodsItemName());
		return convertView;
	}
}

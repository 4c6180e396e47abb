/*
 * Turns a list of BuyerInfoActivity.ItemGV entries into a grid of text labels, one label per
 * entry, showing its Title. The list is held by reference, so a change to it needs
 * notifyDataSetChanged to show.
 */
package com.vellatix.haiyitong.ui.buyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;

import java.util.List;

/**
 * 买家已验证信息的标签网格（海外身份、居住证明、信用卡账单、保险金）
 */
public class TagGridAdapter extends BaseAdapter {
	private Context context;
	private List<BuyerInfoActivity.ItemGV> data;

	public TagGridAdapter(BuyerInfoActivity activity, Context context, List<BuyerInfoActivity.ItemGV> list) {
		this.context = context;
		this.data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuyerInfoActivity.ItemGV item = (BuyerInfoActivity.ItemGV) getItem(position);
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
			title = (TextView) convertView.findViewById(R.id.item_textview_Txt);
			// The tag is the label itself, so a recycled cell reuses it without calling
			// findViewById again.
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		title.setText(item.Title);
		return convertView;
	}
}

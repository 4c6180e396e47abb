/*
 * Fills a grid of MineInfo entries in the item_haitongbao layout, each cell showing the entry's
 * text and background image resource. update swaps in a new list and redraws. The constructor
 * keeps the user type and reads the IsUpgradeToDistributor preference only for user type "1";
 * otherwise that flag stays false.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.MineInfo;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.viewholder.BaseViewHolder;

import java.util.List;

public class MyMineGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<MineInfo> lists;
	private boolean isupgradetodistributor;
	private String userType;

	public MyMineGridAdapter(Context context, List<MineInfo> list, String userType) {
		mContext = context;
		lists = list;
		this.userType = userType;
		// The preference is read once here, so a later change to the stored flag is not seen until
		// a new adapter is built.
		if ("1".equals(userType)) {
			isupgradetodistributor = Pref.getBoolean(context, "IsUpgradeToDistributor", false);
		}
	}

	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public MineInfo getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public void update(List<MineInfo> uplist) {
		// Replaces the list reference, so later getCount, getItem and getView calls read the new
		// list.
		this.lists = uplist;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MineInfo info = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_haitongbao, parent, false);
		}
		RelativeLayout mrel = BaseViewHolder.get(convertView, R.id.rel_continer);
		TextView tv = BaseViewHolder.get(convertView, R.id.itemText);
		ImageView iv = BaseViewHolder.get(convertView, R.id.itemImage);
		LinearLayout dots = BaseViewHolder.get(convertView, R.id.lin_dot);

		// Each bind sets both image and text, so a recycled cell shows only the current entry.
		iv.setBackgroundResource(info.getImgBackgroundResource());
		tv.setText(info.getText());
		return convertView;
	}

}

/*
 * Shows distributors for a single choice, with each row's avatar, nickname and product count.
 * clickPosition marks the one chosen row, which gets a highlighted background and a checked box
 * while every other row is drawn plain. The caller moves the choice with setPosition and must then
 * refresh the list itself.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.view.CircularImage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectDistributorAdapter extends BaseAdapter {

	private List<SearchDistributionInfo> lists;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * -1 matches no position, so nothing is chosen at first.
	 */
	private int clickPosition = -1;

	static class ViewHolder {
		public CircularImage mImg;
		public TextView mTxtName;
		public TextView mTxtNum;
		public RelativeLayout mRelContiner;
		public CheckBox mCheckBox;
	}

	public SelectDistributorAdapter(List<SearchDistributionInfo> list,
			Context mContext) {
		this.lists = list;
		// The inflater is built once from the context and reused for every new row.
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// lists must not be null, or this throws.
		return lists.size();
	}

	@Override
	public SearchDistributionInfo getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * This does not call notifyDataSetChanged, so the highlight moves only after the caller
	 * refreshes the list.
	 */
	public void setPosition(int position){
		clickPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchDistributionInfo bean = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.select_supplier_item, null);
			viewHolder.mImg = (CircularImage) convertView
					.findViewById(R.id.item_Img);
			viewHolder.mTxtName = (TextView) convertView
					.findViewById(R.id.text_name);
			viewHolder.mTxtNum = (TextView) convertView
					.findViewById(R.id.text_num);
			viewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.checkBox_distributo);
			viewHolder.mRelContiner = (RelativeLayout) convertView
					.findViewById(R.id.rel_continer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		String imgpath = bean.getAvatarPic();
		// The avatar is requested again on every bind and resized to 160 by 200. The placeholder
		// shows until the image loads.
		Picasso.with(mContext)
				.load(Const.getIMG_URL(mContext)
						+ StringUtil.subStringUrl(imgpath) + "!200")
				.placeholder(R.drawable.abv_new).resize(160, 200)
				.into(viewHolder.mImg);

		viewHolder.mTxtNum.setText(bean.getTotalProductNum());
		String memberNickName = bean.getMemberNickName();
		// The nickname goes through StringUtil.getToString before it is shown.
		String name = StringUtil.getToString(memberNickName);
		viewHolder.mTxtName.setText(name);
		// Both branches set the background and the check state, so a recycled row never keeps an
		// earlier choice. After setPosition(2), only row 2 is highlighted and checked.
		if(clickPosition==position){
			viewHolder.mRelContiner.setBackgroundResource(R.drawable.select_search_up);
			viewHolder.mCheckBox.setChecked(true);
		}else{
			viewHolder.mRelContiner.setBackgroundResource(R.drawable.search_up);
			viewHolder.mCheckBox.setChecked(false);
		}
		return convertView;
	}

}

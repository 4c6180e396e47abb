/*
 * Fills a grid of red-packet entries in the redpacket_item layout. Each cell's text comes from its
 * MineInfo, but its icon is chosen by position rather than by the entry. Positions 0, 1 and 2 have
 * their own drawables, and every later position shares a fourth. update swaps in a new list and
 * redraws.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.MineInfo;

import java.util.List;

public class MyRPacketGridAdapter extends BaseAdapter {


	private List<MineInfo> lists;
	private Context mContext;
	

	public MyRPacketGridAdapter(Context context, List<MineInfo> list) {
		mContext = context;
		lists = list;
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
		this.lists = uplist;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MineInfo info = getItem(position);
		Viewholder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate( R.layout.redpacket_item, null);
			vh = new Viewholder();
			vh.tv = (TextView) convertView.findViewById(R.id.rp_text);
			vh.iv = (ImageView) convertView.findViewById(R.id.rp_img);
			convertView.setTag(vh);
		}else {
			vh = (Viewholder) convertView.getTag();
		}
		// The icon depends only on position, so reordering the list moves the texts but not the
		// icons. For example, a list of six entries shows the last drawable at positions 3, 4 and
		// 5.
		if(position==0){
			vh.iv.setImageResource(R.drawable.gzhredpacket);
		}else if (1==position) {
			vh.iv.setImageResource(R.drawable.huodongredpacket);
		}else if (2==position) {
			vh.iv.setImageResource(R.drawable.xianjinredpacket);
		}else {
			vh.iv.setImageResource(R.drawable.hongbaojilu);
		}
		
		vh.tv.setText(info.getText());
		return convertView;
	}
	
	public class Viewholder {
		TextView tv;
		ImageView iv;
	}
	

}

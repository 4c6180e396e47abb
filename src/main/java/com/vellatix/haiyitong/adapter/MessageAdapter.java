/*
 * Shows the leave messages of an order, one row per GetLeaveMessage.MesItem, with the sender's
 * avatar, name, comment text and creation date. The avatar address is the image host from
 * Const.getIMG_URL joined with the item's avatarPic, and Picasso shows a default picture until it
 * loads. updateList replaces the list and redraws. Rows are reused through a holder stored in each
 * row's tag.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.fqk.bill.GetLeaveMessage;
import com.vellatix.haiyitong.util.Const;

import java.util.List;

/**
 * 订单留言板的列表适配器：留言人头像、名字、留言内容和时间
 */
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<GetLeaveMessage.MesItem> data;

	public MessageAdapter(Context context, List<GetLeaveMessage.MesItem> list) {
		this.mContext = context;
		this.data = list;
	}

	/**
	 * Keeps the passed list reference and redraws.
	 */
	public void updateList(List<GetLeaveMessage.MesItem> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count comes from whichever list was set last, either by the constructor or by
		// updateList.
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
		GetLeaveMessage.MesItem item = (GetLeaveMessage.MesItem) getItem(position);
		ViewHolder vh;
		// New rows are inflated only when no recycled view is offered; the four child views are
		// looked up once and kept in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
			vh = new ViewHolder();
			vh.avatar = (ImageView) convertView.findViewById(R.id.item_message_avatar);
			vh.name = (TextView) convertView.findViewById(R.id.item_message_name);
			vh.content = (TextView) convertView.findViewById(R.id.item_message_content);
			vh.time = (TextView) convertView.findViewById(R.id.item_message_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// avatarPic is a path below the image host.
		Picasso.with(mContext).load(Const.getIMG_URL(mContext) + item.avatarPic)
				.placeholder(R.drawable.abv_new).into(vh.avatar);
		// The name, comment and date are copied from the item's fields as they are; createDate is
		// not reformatted.
		vh.name.setText(item.senderName);
		vh.content.setText(item.comment);
		vh.time.setText(item.createDate);
		return convertView;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView content;
		TextView time;
	}
}

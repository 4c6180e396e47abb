/*
 * Renders the private-message list and opens a RongIM private conversation when a row is tapped.
 * On each bind, fragment.userType picks whether the partner's id, name and picture come from the
 * member fields or the buyer fields. The same partner values are used for display and stored in
 * Pref before the conversation starts. The chat screen and ClearMenuListener later read them back
 * from Pref.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.Pref;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 私信列表。每一行显示对方（商家看到买家，买家看到商家）的头像、名称和最后更新时间，有新消息时显示小红点；点击进入与对方的聊天
 */
public class ChatListAdapter extends BaseAdapter {
	private ChatFragment fragment;
	private Context context;
	private List<ChatFragment.Item> data;

	public ChatListAdapter(ChatFragment fragment, Context context, List<ChatFragment.Item> items) {
		this.fragment = fragment;
		this.context = context;
		this.data = items;
	}

	public void setData(List<ChatFragment.Item> items) {
		this.data = items;
		notifyDataSetChanged();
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
		// The position serves as the id, so ids are only valid for the current list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatFragment.Item item = (ChatFragment.Item) getItem(position);
		ViewHolder vh;
		// Standard holder pattern: the views are inflated and looked up once, then reused through
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item, null);
			vh = new ViewHolder();
			vh.head = (ImageView) convertView.findViewById(R.id.chat_item_ImgHead);
			vh.name = (TextView) convertView.findViewById(R.id.chat_item_TxtName);
			vh.date = (TextView) convertView.findViewById(R.id.chat_item_TxtDate);
			vh.dot = (ImageView) convertView.findViewById(R.id.chat_item_ImgDot);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// userType "2" chats with members; everyone else chats with buyers.
		final boolean withMember = "2".equals(fragment.userType);
		// This id is both the value stored under "Buyer" and the RongIM conversation target, so
		// the two always name the same person.
		final String targetId = withMember ? item.MemberID : item.BuyerID;
		final String targetName = withMember ? item.MemberNickName : item.BuyerName;
		final String targetPic = withMember ? item.AvatarPic : item.BuyerPic;
		vh.name.setText(targetName);
		// A null LastUpdateDate shows as an empty date, not "null".
		vh.date.setText(StringUtils.defaultString(item.LastUpdateDate));
		// The dot shows only when IsHaveNewMsg is exactly the string "true"; null or any other
		// value hides it.
		vh.dot.setVisibility("true".equals(item.IsHaveNewMsg) ? View.VISIBLE : View.GONE);
		if (StringUtils.isNotBlank(targetPic)) {
			// The picture URL is the image base, then the partner's picture name, then "!200"; a
			// blank name falls back to the placeholder.
			Picasso.with(context).load(Const.getIMG_URL(context) + targetPic + "!200")
					.placeholder(R.drawable.abv_new).resize(150, 150).centerCrop().into(vh.head);
		} else {
			vh.head.setImageResource(R.drawable.abv_new);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If RongIM is not initialised, the tap does nothing and no Pref keys are written.
				if (RongIM.getInstance() == null) {
					return;
				}
				// ChatAction reads the partner's picture, id and name from these keys.
				Pref.putString(context, "toPic", targetPic);
				// The Pref values are written before startConversation, so they are already in
				// place when the chat screen opens.
				Pref.putString(context, "Buyer", targetId);
				Pref.putString(context, "title_chat", targetName);
				RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetId, null);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView head, dot;
		TextView name, date;
	}
}

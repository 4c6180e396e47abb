/*
 * Runs a RongIM chat screen for one conversation and reports each successfully sent message to the
 * app's own server. onCreate binds the title view, reads the member id, buyer id, user type,
 * avatar path and title from Pref, then registers this activity as the library's
 * conversation-behaviour, send and user-info listener; onDestroy clears those registrations again.
 * When a message is sent, onSent turns its content into a short summary text and sendChatInfo
 * posts it, signed with a timestamp, together with the two ids. Tapping an image message opens
 * PhotoActivity, and getUserInfo supplies the buyer's name and avatar from the Pref values.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.chat.onclickphoto.PhotoActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.UrlUtil;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.ConversationBehaviorListener;
import io.rong.imkit.RongIM.OnSendMessageListener;
import io.rong.imkit.RongIM.SentMessageErrorCode;
import io.rong.imkit.RongIM.UserInfoProvider;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ChatAction extends FragmentActivity implements
		ConversationBehaviorListener, OnSendMessageListener,
		UserInfoProvider {
	/**
	 * Set in initViews; loadPrefs writes the chat title into it, so initViews must run first.
	 */
	private TextView titleView;
	private String memberId;// 会员的id
	private String buyerId;// 买家的id
	/**
	 * Compared with "2" in sendChatInfo to decide which stored id is sent as the buyer and which
	 * as the member; also sent as SendType.
	 */
	private String userType;// 判断是买家或者商家
	private String targetPic;// 对话双方的头像URL
	private String chatTitle;// 对话的title
	/**
	 * Summary of the last sent message, overwritten on every onSent call whether or not the send
	 * succeeded.
	 */
	private String lastText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		initViews();
		loadPrefs();
		setupRongListeners();
	}

	private void initViews() {
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		titleView = (TextView) findViewById(R.id.title_id);
	}

	private void loadPrefs() {
		memberId = Pref.getString(this,
				"MEMBERID", null);
		buyerId = Pref.getString(this,
				"Buyer", null);
		userType = Pref.getString(this,
				"USERTYPE", null);
		targetPic = Pref.getString(this, "toPic",
				null);
		chatTitle = Pref.getString(this,
				"title_chat", null);
		titleView.setText(chatTitle);
	}

	/**
	 * The conversation-behaviour listener is set through a static call even when there is no
	 * instance; the send listener and user-info provider need a live instance and are skipped when
	 * getInstance returns null.
	 */
	private void setupRongListeners() {
		// RongIM Event
		RongIM.setConversationBehaviorListener(this);
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setSendMessageListener(this);
			RongIM.setUserInfoProvider(this, true);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears every registration made in setupRongListeners, so the library stops calling back
		// into a finished activity.
		RongIM.setConversationBehaviorListener(null);
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setSendMessageListener(null);
			RongIM.setUserInfoProvider(null, true);
		}
		super.onDestroy();
	}

	public void menu_bar_back_btn(View v) {
		finish();
	}

	public void menu_bar_clear_btn(View v) {
		// The popup is anchored to the tapped view, and item clicks go to ClearMenuListener, which
		// is given this activity.
		PopupMenu menu = new PopupMenu(this, v);
		menu.getMenuInflater().inflate(R.menu.popwindow_item,
				menu.getMenu());
		menu.setOnMenuItemClickListener(new ClearMenuListener(this));
		menu.show();
	}

	@Override
	public boolean onUserPortraitClick(Context context, ConversationType type,
			UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, ConversationType type,
			UserInfo userInfo) {
		return false;
	}

	/**
	 * Returns true only for image messages, after starting PhotoActivity; every other message type
	 * returns false.
	 */
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		boolean isChanged = false;
		// 点击消息时执行
		// 图片消息内容
		if (message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent();
			intent.setClass(context, PhotoActivity.class);
			// The local URI is preferred, and the remote one is used only when no local copy
			// exists; the thumbnail extra is added only when one exists.
			intent.putExtra("photo",
					imageMessage.getLocalUri() == null ? imageMessage
							.getRemoteUri() : imageMessage.getLocalUri());
			if (imageMessage.getThumUri() != null)
				intent.putExtra("thumbnail", imageMessage.getThumUri());
			context.startActivity(intent);
			isChanged = true;
		}
		return isChanged;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		return false;
	}

	// 刚发送融云之后的回调
	@Override
	public Message onSend(Message message) {
		return message;
	}

	/**
	 * 消息被成功发送之后的回调，获取消息内容。回调的处理函数为 onSent(),返回bool判断处理成功
	 * 成功后同时将消息的最后一句话保存到我们自己服务器上
	 */
	@Override
	public boolean onSent(Message message, SentMessageErrorCode errorCode) {
		// message就是发送消息的信息内容
		MessageContent msgContent = message.getContent();
		// A null content matches none of the instanceof checks, so it falls through to the generic
		// placeholder and is never uploaded.
		if (msgContent instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) msgContent;
			// 筛选掉字符表情
			lastText = textMessage
					.getContent()
					.replaceAll(
							"[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]",
							"[表情图片]");

		} else if (msgContent instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) msgContent;
			lastText = "图片消息";
		} else if (msgContent instanceof VoiceMessage) {
			VoiceMessage voiceMessage = (VoiceMessage) msgContent;
			lastText = "语音消息";
		} else if (msgContent instanceof RichContentMessage) {
			RichContentMessage richContentMessage = (RichContentMessage) msgContent;
			lastText = richContentMessage.getContent();
		} else {
			lastText = "其他消息";
		}
		// 在发送消息成功的同时上传我们的信息到自己服务器中
		if (msgContent != null && errorCode == null) {
			sendChatInfo(lastText);
		}
		return true;
	}

	// 把消息的最后一条信息传到自己的服务器中
	private void sendChatInfo(final String lastText) {
		// 先将两个eid赋值给它们真正的对象，为了适应在商家端发消息的属性重置
		String realBuyerId = buyerId;
		// When the sender is a merchant (type "2") the two stored ids swap roles, so memberId "A"
		// and buyerId "B" are sent as BuyerID "A" and MemberID "B".
		String realMemberId = memberId;
		if ("2".equals(userType)) {
			realBuyerId = memberId;
			realMemberId = buyerId;
		}
		// Only the message text goes through JSONObject.quote, which escapes it and adds the
		// quotes; the ids and the type are concatenated as they are.
		String chatInfo = "{\"BuyerID\":\"" + realBuyerId + "\","
				+ "\"MemberID\":\"" + realMemberId + "\","
				+ "\"MessageText\":" + JSONObject.quote(lastText) + ","
				+ "\"SendType\":\"" + userType + "\"}";

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("ChatInfo", chatInfo);

		String timestamp = CommonUtil.getTimestamp();
		// The signature covers the ChatInfo string built above together with the timestamp, so the
		// posted ChatInfo must be exactly that string.
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("ChatInfo", chatInfo);

		HttpUtil.post("https://www.app.example:446/api/Account/AddChatInfo", params, new ChatInfoCallback(this));
	}

	// 用户信息提供者的回调,可以根据自己的服务器展现自己的信息
	@Override
	public UserInfo getUserInfo(String userId) {
		UserInfo userInfo = null;
		// 根据ID来确定用户的String
		if (buyerId != null && buyerId.equals(userId)) {
			userInfo = new UserInfo(buyerId, chatTitle,
					Uri.parse(UrlUtil.getPicUrl(this) + targetPic));
		}
		// 不管聊天的默认是谁，我们都更新缓存中对应的信息
		RongIM.getInstance().refreshUserInfoCache(
				new UserInfo(buyerId, chatTitle,
						Uri.parse(UrlUtil.getPicUrl(this) + targetPic)));
		return userInfo;
	}

	/**
	 * 消息实体类
	 */
	@SuppressWarnings("serial")
	public static class Item implements Serializable {
		public String BuyerID;// 采购商id

		public String BuyerName;// 买家的名称

		public String BuyerPic;

		public String SendType;// (1代表买家，2代表商家)

		public String MemberID;

		public String MemberNickName;

		public String AvatarPic;

		public String CreateDate;

		public String Text;
	}
}

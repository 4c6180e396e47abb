/*
 * Shows the member's chat list, which is fetched from the server in pages of 10 and shown in an
 * XListView with pull-to-refresh and load-more. onCreateView inflates the layout, binds the views,
 * reads the member id and user type from Pref, records the target ids of the local RongIM
 * conversations, then requests page 1. The page counter is shared: loadFirstPage resets it to 1
 * and loadNextPage increments it before each request. Pull and load-more gestures are delayed by
 * 500 ms through a Handler before RefreshRunnable or LoadMoreRunnable runs, and the results reach
 * ChatListCallback or LoadMoreCallback, each holding this fragment and its loading dialog.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.RefreshListener;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的聊天记录页面
 */
public class ChatFragment extends Fragment implements RefreshListener {
	String userType;// (1代表买家，2代表商家)
	List<Conversation> conversations;
	ChatListAdapter adapter;
	/**
	 * Stays null when RongIM returns no conversations, because the list is created only when at
	 * least one exists.
	 */
	List<String> targetIds;// 我们要的所有会话对象的集合
	XListView listView;
	// 消息未读的总数
	int unreadCount;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	private View rootView;
	private String memberId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.public_listview, null);

		initViews();
		initUserInfo();
		loadConversations();
		loadFirstPage();
		return rootView;
	}

	// 从缓存中读取用户信息
	private void initUserInfo() {
		memberId = Pref.getString(getActivity(),
				"MEMBERID", null);
		userType = Pref.getString(getActivity(),
				"USERTYPE", null);
	}

	// 从缓存中读取聊天信息
	final void loadConversations() {
		// 获取所有会话
		conversations = RongIMClient.getInstance().getConversationList();
		if (conversations != null && conversations.size() > 0) {
			// 我们要的会话对象的目标ID
			targetIds = new ArrayList<String>();
			for (Conversation conversation : conversations) {
				String id = conversation.getTargetId();
				targetIds.add(id);
			}
		}
	}

	// 注册一个未读消息的监听器
	final void registerUnreadListener() {
		if (RongIM.getInstance() != null) {
			// Listens only to private conversations; the count changes are delivered to
			// UnreadCountListener, which holds this fragment.
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
					new UnreadCountListener(this), Conversation.ConversationType.PRIVATE);
		}
	}
	
	/**
	 * 控件初始化
	 */
	private void initViews() {
		// 初始化加载提示内容
		emptyLayout = (LinearLayout) rootView
				.findViewById(R.id.public_nodate);
		emptyText = (TextView) rootView
				.findViewById(R.id.public_txt);
		emptyImage = (ImageView) rootView
				.findViewById(R.id.public_img);
		listView = (XListView) rootView.findViewById(R.id.public_LV);
		// 可以进行加载更多
		listView.setPullLoadEnable(true);
		// 开启下拉
		listView.setXListViewListener(this);
	}

	/**
	 * 获取第一页的数据集，对应的是下拉刷新
	 */
	List<Item> items = new ArrayList<Item>();
	List<Item> cachedItems = new ArrayList<Item>();
	private int page = 1;
	/**
	 * The signed map and the request parameters carry the same three values; if one is changed
	 * without the other, the signature no longer matches the values sent.
	 */
	private void loadFirstPage(){
		// 很关键!每次加载加载都得从第一页开始，否则会加载到重复数据
		page = 1;

		// LinkedHashMap keeps the keys in insertion order for getSign to walk.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("Page", "1");
		map.put("PageSize", "10");
		map.put("MemberID", memberId);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("Page", "1");
		params.put("PageSize", "10");
		params.put("MemberID", memberId);

		// The dialog is created here and handed to the callback, which holds the only reference to
		// it.
		Dialog progressDialog = DialogUtil.showLoadingDialog(getActivity());
		HttpUtil.get("https://www.app.example:446/api/Account/GetChatList", params,
				new ChatListCallback(this,progressDialog));
	}

	// 由第一页数据顺序加载其他数据集，对应的是进行分页加载和刷新
	final void loadNextPage() {
		// Incremented before the request, so right after loadFirstPage the first load-more asks
		// for page 2; later loads ask for 3, 4 and so on, until loadFirstPage resets the counter.
		page++;

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("Page", page + "");
		map.put("PageSize", "10");
		map.put("MemberID", memberId);

		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("Page", page + "");
		params.put("PageSize", "10");
		params.put("MemberID", memberId);

		Dialog progressDialog = DialogUtil.showLoadingDialog(getActivity());
		HttpUtil.get("https://www.app.example:446/api/Account/GetChatList", params,
				new LoadMoreCallback(this,progressDialog));
	}

	/**
	 * 显示列表
	 * 
	 * @param items实体集
	 */
	final void showList(List<Item> items) {
		// An empty list switches to the empty-state layout and hides the list; any other list gets
		// a fresh adapter, which replaces the previous one.
		if (items.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setText("您还没有私信记录哟");
			emptyImage.setImageResource(R.drawable.noinfo);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new ChatListAdapter(this, getActivity(), items);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 开启对未读消息的监听
	 */
	final void refresh() {
		loadFirstPage();
		registerUnreadListener();
		adapter.setData(this.items);
	}

	/**
	 * 停留刷新
	 */
	final void stopRefreshing() {
		// Ends both the pull-down header and the load-more footer animations, whichever was
		// running.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private Handler handler = new Handler();

	@Override
	public void onRefresh() {
		// The runnable runs on the thread that created this Handler, 500 ms after the gesture.
		handler.postDelayed(new RefreshRunnable(this), 500);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreRunnable(this), 500);
	}

	/**
	 * 消息item的实体类
	 */
	@SuppressWarnings("serial")
	public static class Item implements Serializable {

		public String BMID;

		public String BuyerID;// 采购商id

		public String BuyerName;// 买家的名称

		public String BuyerPic;// 用户头像的url

		public String MemberID;// 商家id

		public String MemberNickName;

		public String AvatarPic;// 商家头像url

		public String LastUpdateDate;
		// 有无新消息标识
		public String IsHaveNewMsg;

	}

}

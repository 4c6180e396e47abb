/*
 * Shows the member's system messages in a list with pull-to-refresh and load-more. The member id
 * comes from preferences, default "0". Pages of 10 are requested, with the page number as a string
 * sign. The reply handler uses that sign to tell a first page, which rebuilds the list and
 * adapter, from a later page, which is appended. Failures step the page counter back so the same
 * page can be asked for again, and both pull gestures act after a 500 ms delay.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 *（系统消息）
 */

public class NotificationFragment extends BaseFragment implements XListView.IXListViewListener {
	private View view;
	private LinearLayout LL_Bar_States;
	private LinearLayout nodateView;//暂无数据布局
	private XListView mLV;
	private List<Item> list = new ArrayList<NotificationFragment.Item>();
	private Boolean IsFirst=true;
	private Handler mHandler = new Handler();
	private TextView public_txt;
	private ImageView noImageView;
	private String MemberID;
	/**
	 * The page most recently requested; responses and failures compare their sign with it.
	 */
	private int loadmorePage=1;
	private List<Item> morelist=new ArrayList<NotificationFragment.Item>();
	
	public static class Item implements Serializable {
		public String Content;
		public String CreateDate;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.appeal_listview, null);
		initView();
		initData();
		return view;
    }
	
	// 初始化数据并加载第一页
		private void initData() {
			MemberID=Pref.getString(getActivity(), "MEMBERID", "0");
			load();
		}
		
		 @Override
		protected void initNetDate() {}
	
	// 初始化视图控件
		private void initView() {
			nodateView=(LinearLayout)view.findViewById(R.id.public_nodate);
			public_txt=(TextView) view.findViewById(R.id.public_txt);
			noImageView=(ImageView) view.findViewById(R.id.public_img);
			mLV = (XListView) view.findViewById(R.id.appeal_LV);
			mLV.setVisibility(View.VISIBLE);
			mLV.setPullLoadEnable(true);// 设置让它有上拉加载更多功能
			mLV.setXListViewListener(this);// 上拉下拉的监听
			LL_Bar_States=(LinearLayout) view.findViewById(R.id.LL_Bar_States);
			LL_Bar_States.setVisibility(View.GONE);
		}

		// 加载第一页，每页10条
		private void load() {
			// Each request asks for 10 items and sends the page number as its sign, so the reply
			// handler can tell which page came back.
			loadmorePage=1;
			HttpService.GetSystemMessageList(
					mHttpClient, MemberID, loadmorePage, 10,
					this,String.valueOf(loadmorePage));
		}
		
		@Override
		public void onHttpSuccess(String url, String result, String sign) {
			super.onHttpSuccess(url, result, sign);
			if (url.equals("https://net.shopapi.example:446/api/Utility/GetMessageList")) {
				// Sign "1" replaces the list and rebuilds the adapter. A later page's items are
				// appended to the existing list, unless a refresh reset the page after it was asked.
				if("1".equals(sign)){
					try {
						list = JSON.parseArray(result, Item.class);
						if (list == null) {
							list = new ArrayList<NotificationFragment.Item>();
						}
						paint(list);
					} catch (Exception e) {}
				}else if (Integer.parseInt(sign) <= loadmorePage)
				{
					try {
						morelist = JSON.parseArray(result, Item.class);
						if (morelist == null) {
							morelist = new ArrayList<NotificationFragment.Item>();
						}
						// An empty later page scrolls to the end and shows a toast; the counter
						// stays at the page just asked for.
						if (morelist.size() == 0) {
							mLV.setSelection(mLV.getCount());
							ToastUtil.showShort(getActivity(), "没有新的数据啦");
						}else {
							// Example: 10 shown items plus a page 2 of 10 give 20, and the
							// existing adapter is refreshed with them.
							for (int i = 0; i < morelist.size(); i++) {
								list.add(morelist.get(i));
							}
							if (adapter == null) {
								paint(list);
							} else {
								adapter.update(list);
							}
						}
					} catch (Exception e) {}	
				}
			}
		}
		
		@Override
		public void onHttpFail(String url,String errorMessage, String sign) {
			super.onHttpFail(url,errorMessage, sign);
			if (url.equals("https://net.shopapi.example:446/api/Utility/GetMessageList")) {
				IsFirst=true;
				// Example: loadMore raised the page to 3 and the sign "3" request fails, so the
				// counter drops to 2 and the next loadMore asks for 3 again; a failed page 1 or an
				// older page leaves the counter as it is.
				if (!"1".equals(sign) && String.valueOf(loadmorePage).equals(sign)) {
					loadmorePage=loadmorePage-1;
				}
			}
		}

		private void loadMore() {
			loadmorePage=loadmorePage+1;
			HttpService.GetSystemMessageList(
					mHttpClient, MemberID, loadmorePage, 10,
					this,String.valueOf(loadmorePage));
		}
		
		MyAdapter adapter;

		// 界面绘制
		private void paint(List<Item> list) {
			// An empty list hides the list view and shows the no-message text and image; otherwise
			// a new adapter is attached each call.
			if (list.size()==0) {
				nodateView.setVisibility(View.VISIBLE);
				mLV.setVisibility(View.GONE);
				public_txt.setText("您还没有系统消息哟");
				noImageView.setImageResource(R.drawable.noinfo);
			}else {
					nodateView.setVisibility(View.GONE);
					mLV.setVisibility(View.VISIBLE);
					adapter = new MyAdapter(getActivity(), list);
					mLV.setAdapter(adapter);
				}
		}
		private static class ViewHolder {
			TextView content;
			TextView time;
		}

		// 数据适配器类
		public class MyAdapter extends BaseAdapter {
			Context mContext;
			List<Item> data;

			MyAdapter(Context context, List<Item> list) {
				mContext = context;
				data = list;
			}

			public void update(List<Item> uplist) {
				data = uplist;
				notifyDataSetChanged();
			}

			public int getCount() {
				// Callers replace a null parse result with an empty list before passing it here,
				// so data is not null from those paths.
				return data.size();
			}

			public Object getItem(int position) {
				return data.get(position);
			}

			public long getItemId(int arg0) {
				return arg0;
			}

			// 通知界面显示
			public View getView(int pos, View view, ViewGroup arg2) {
				Item titem = (Item) getItem(pos);
				ViewHolder vh = null;
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(
							R.layout.notification_item, null);
					vh = new ViewHolder();
					vh.time = (TextView) view.findViewById(R.id.notification_time);
					vh.content = (TextView) view
							.findViewById(R.id.notification_content);
					view.setTag(vh);
				} else {
					vh = (ViewHolder) view.getTag();
				}
				vh.content.setText(titem.Content);
				// Characters 6 to 18 of CreateDate, 13 in all, are parsed as milliseconds; a
				// shorter string or non-digits there throws.
				vh.time.setText(DateUtil.ms2Date(Long.parseLong(titem.CreateDate
						.subSequence(6, 19).toString()),
						"yyyy.MM.dd HH:mm:ss"));
				return view;
			}
		}

		@Override
		public void onRefresh() {
			// Refresh starts the page 1 request, then updates the adapter with the current list at
			// once; the new first page later replaces it through paint.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Refresh();
					onLoad();
				}
			}, 500);

		}

		@Override
		public void onLoadMore() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The indicators are stopped before the next page is requested, not when its
					// reply arrives.
					onLoad();
					loadMore();
				}
			}, 500);
		}

		private void onLoad() {
			mLV.stopRefresh();
			mLV.stopLoadMore();
		}

		private void Refresh() {
			load();
			if (adapter != null) {
				adapter.update(list);
			}
		}
	
}

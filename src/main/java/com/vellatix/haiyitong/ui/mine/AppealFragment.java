/*
 * Loads the signed-in member's order appeals and shows them as a list, or an empty-state
 * placeholder when there are none. The member id is read from preferences when the view is
 * created. `load` sends the request with the fragment as callback, and `onHttpSuccess` parses the
 * reply into `Item` rows that `paint` hands to `MyAdapter`. `IsFirst` makes `initNetDate` load
 * only once, while `onResume` reloads on every resume. Tapping a row opens `GetQuestionBack` for
 * that row's order.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.fqk.bill.GetQuestionBack;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：申诉界面
 * 
 */

public class AppealFragment extends BaseFragment {
	private LinearLayout nodateView;
	private TextView public_txt;
	private ImageView noImageView;

	private View view;
	private ListView mLV;
	/**
	 * Replaced wholesale by each reply rather than appended to, so a reload never duplicates rows.
	 */
	private List<Item> list = new ArrayList<Item>();
	MyAdapter adapter;
	/**
	 * Set false after the first `initNetDate` call; the failure paths set it back to true.
	 */
	private Boolean IsFirst = true;
	private String MemberID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.appeal_listview, null);
		// Falls back to "0" when no member id has been stored.
		MemberID = Pref.getString(getActivity(), "MEMBERID", "0");
		initView();
		return view;
	}

	@Override
	protected void initNetDate() {
		if (IsFirst) {
			load();

		}
		IsFirst = false;
	}

	private void initView() {
		nodateView = (LinearLayout) view.findViewById(R.id.public_nodate);
		public_txt = (TextView) view.findViewById(R.id.public_txt);
		noImageView = (ImageView) view.findViewById(R.id.public_img);
		mLV = (ListView) view.findViewById(R.id.appeal_LV2);
		mLV.setVisibility(View.VISIBLE);
	}

	private void load() {
		// The fragment is the callback, so the outcome arrives in `onHttpSuccess` or `onHttpFail`,
		// matched there by URL.
		HttpService.GetMyOrderAppealList(mHttpClient, MemberID, this, null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String tag) {
		super.onHttpSuccess(url, result, tag);
		// Replies for any other URL are ignored here.
		if (url.equals("https://net.shopapi.example:446/api/Order/GetMyOrderAppealList")) {
			try {
				// A parse or display error clears the rows and shows the placeholder.
				// IsFirst is reset to true, so initNetDate retries.
				list = JSON.parseArray(result, Item.class);
				paint(list);
			} catch (Exception e) {
				IsFirst = true;
				list = new ArrayList<Item>();
				paint(list);
			}
		}
	}

	@Override
	public void onHttpFail(String url, String result, String tag) {
		super.onHttpFail(url, result, tag);
		if (url.equals("https://net.shopapi.example:446/api/Order/GetMyOrderAppealList")) {
			// A failed request leaves whatever rows are already shown.
			IsFirst = true;
		}
	}

	/**
	 * An empty list swaps the `ListView` for the placeholder. Otherwise a new adapter is built
	 * around the given list.
	 */
	private void paint(List<Item> list) {
		if (list.size() == 0) {
			nodateView.setVisibility(View.VISIBLE);
			mLV.setVisibility(View.GONE);
			public_txt.setText("您还没有申诉记录哟");
			noImageView.setImageResource(R.drawable.noinfo);
		} else {
			nodateView.setVisibility(View.GONE);
			mLV.setVisibility(View.VISIBLE);
			adapter = new MyAdapter(getActivity(), list);
			mLV.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the list refreshes after returning from
		// the detail screen.
		load();
	}

	public class MyAdapter extends BaseAdapter {
		Context mContext;
		List<Item> data;

		MyAdapter(Context context, List<Item> list) {
			this.mContext = context;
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
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup arg2) {
			final Item titem = (Item) getItem(pos);
			final ViewHolder vh;
			// Rows are recycled. The `ViewHolder` stored in the tag avoids repeated `findViewById`
			// calls.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.appeal_item, null);
				vh = new ViewHolder();
				vh.tv1 = (TextView) view.findViewById(R.id.appeal_code);
				vh.tv2 = (TextView) view.findViewById(R.id.appeal_state);
				vh.tv3 = (TextView) view.findViewById(R.id.appeal_time);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			vh.tv1.setText(titem.OrderID);
			vh.tv2.setText(titem.AppealStatusName);
			// Takes the 13 characters at indexes 6–18 of `AppealDate` as epoch milliseconds. The
			// string must be at least 19 characters long, or `subSequence` throws.
			long ti = Long.parseLong(titem.AppealDate.subSequence(6, 19)
					.toString());
			vh.tv3.setText(DateUtil.ms2Date(ti, "yyyy.MM.dd HH:mm:ss"));
			// The listener is set again on every bind, so a recycled row opens the order it
			// currently shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("orderId", titem.OrderID);
					intent.setClass(mContext, GetQuestionBack.class);
					startActivity(intent);
				}
			});
			return view;

		}

	}

	private static class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;

	}

	/**
	 * Filled by fastjson, matching JSON keys to these public field names.
	 */
	public static class Item implements Serializable {
		public String OrderID;
		public String AppealDate;
		public String AppealStatusName;
	}
}

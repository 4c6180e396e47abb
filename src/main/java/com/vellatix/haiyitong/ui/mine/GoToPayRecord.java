/*
 * Shows the member's bill records in pages of 20. onCreate requests page 1, which either fills the
 * list or shows an empty-state placeholder; each pull-up loads the next page and appends its rows
 * to the same list the adapter shows. Every request sends a timestamp and a signature computed
 * over memberID, page and pageSize.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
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
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GoToPayRecord extends Base implements XListView.IXListViewListener {
	private LinearLayout nodateView;
	private ImageView noImageView;
	private XListView mXLV;
	private TextView public_txt;
	/**
	 * list is the list the adapter shows and grows as pages arrive; rList holds only the most
	 * recent page.
	 */
	private List<Item> rList = new ArrayList<Item>();
	private List<Item> list = new ArrayList<Item>();
	private MyAdapter adapter;
	private Handler mHandler = new Handler();
	private String memberId;
	/**
	 * The highest page requested so far; onLoadMore increments it before requesting, and a failed
	 * request decrements it again.
	 */
	private int page = 1;
	private String pageSize = "20";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		load();
	}

	private void load() {
		String url = "https://api.shop.example:446/api/Account/GetPayRecord";

		String ts = CommonUtil.getTimestamp();

		// A LinkedHashMap keeps insertion order, so the signature is always computed over
		// memberID, page and pageSize in that order, together with ts.
		LinkedHashMap<String, String> treeMap = new LinkedHashMap<String, String>();
		treeMap.put("memberID", memberId);
		treeMap.put("page", "1");
		treeMap.put("pageSize", pageSize);

		String sign = CommonUtil.createIntnetSign(treeMap, ts);
		
		RequestParams params = new RequestParams();
		
		params.put("ts",ts);
		params.put("sign",sign);
		
		params.put("memberID", memberId);
		params.put("page", String.valueOf(page));
		params.put("pageSize", pageSize);
		
		// The loading dialog is dismissed in both the success and failure callbacks.
		final Dialog dialog=DailogUtil.showLoadingDialog(this);
		
		AsyncHttpUtilClient.get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						// An empty array shows the placeholder image and text; otherwise a new
						// adapter is built over list, replacing any earlier one.
						list = JSON.parseArray(content, Item.class);
						if (list.size() > 0) {
							nodateView.setVisibility(View.GONE);
							mXLV.setVisibility(View.VISIBLE);

							adapter = new MyAdapter(GoToPayRecord.this, list);
							mXLV.setAdapter(adapter);
						} else {
							nodateView.setVisibility(View.VISIBLE);
							mXLV.setVisibility(View.GONE);
							noImageView.setImageResource(R.drawable.nomoney);
							public_txt.setText("您还没有账单信息哟");
						}
					}
					
					@Override
					public void onFailure(Throwable t, String content) {
						// A failure only closes the dialog; the view stays as it was laid out.
						dialog.dismiss();
						
					}
				});
	}

	private void loadMore(int page) {
		String url = "https://api.shop.example:446/api/Account/GetPayRecord";
		
		String ts = CommonUtil.getTimestamp();

		LinkedHashMap<String, String> treeMap = new LinkedHashMap<String, String>();
		treeMap.put("memberID", memberId);
		treeMap.put("page", String.valueOf(page));
		treeMap.put("pageSize", pageSize);

		String sign = CommonUtil.createIntnetSign(treeMap, ts);
		
		RequestParams params = new RequestParams();
		
		params.put("ts",ts);
		params.put("sign",sign);
		
		params.put("memberID", memberId);
		params.put("page", String.valueOf(page));
		params.put("pageSize", pageSize);
		
		final Dialog dialog=DailogUtil.showLoadingDialog(this);

		AsyncHttpUtilClient.get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						
						rList = JSON.parseArray(content, Item.class);
						if (rList.size() == 0) {
							toast("没有更多账单信息！");
						} else {
							
							// Rows are appended in server order to the same list, and update
							// notifies the adapter so the new rows appear below the existing ones.
							for (int j = 0; j < rList.size(); j++) {
								list.add(rList.get(j));
							}
							adapter.update(list);
							
						}
					}
					
					@Override
					public void onFailure(Throwable t, String content) {
						dialog.dismiss();
						// Stepping back means the next pull-up asks for the same page again: if
						// page 3 fails, page drops to 2 and the next pull requests 3.
						GoToPayRecord.this.page--;
						
					}
				});
	}

	private void initView() {

		// Without a stored member ID, requests are sent with "0".
		memberId = Pref.getString(this, "MEMBERID", "0");

		mXLV = (XListView) findViewById(R.id.record_Lv);
		// Only pull-up loading is enabled; pull-down refresh is turned off, and onRefresh just
		// stops its indicator.
		mXLV.setPullLoadEnable(true);
		mXLV.setPullRefreshEnable(false);
		mXLV.setXListViewListener(GoToPayRecord.this);
		nodateView = (LinearLayout) findViewById(R.id.public_nodate);
		public_txt = (TextView) findViewById(R.id.public_txt);
		noImageView = (ImageView) findViewById(R.id.public_img);
	}

	@Override
	protected String $getTitle() {
		return "账单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.get_pay_record;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	public static class Item implements Serializable {
		public String FormID;
		public String CreateDate;
		public String PayMoney;
		public String PayRecordName;
		public String PayType;
	}

	@Override
	public void onRefresh() {
		mXLV.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// After a 500 ms delay, the load-more indicator is stopped, then page is advanced and the
		// next page requested.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mXLV.stopLoadMore();
				page++;
				loadMore(page);
			}
		}, 500);
	}

	private static class ViewHolder {
		TextView TxtTime;
		TextView TxtCode;
		TextView TxtPay;
	}

	private class MyAdapter extends BaseAdapter {
		Context mContext;
		List<Item> data;

		 MyAdapter(Context mContext, List<Item> data) {
			this.mContext = mContext;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public void update(List<Item> uplist) {
			data = uplist;
			notifyDataSetChanged();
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
		public View getView(int position, View v, ViewGroup parent) {
			Item titem = (Item) getItem(position);
			ViewHolder vh = null;
			// Recycled rows reuse the holder stored in the tag, and only new rows inflate
			// record_detail and look up their views.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.record_detail, null);
				vh = new ViewHolder();
				vh.TxtCode = (TextView) v.findViewById(R.id.record_code);
				vh.TxtTime = (TextView) v.findViewById(R.id.record_time);
				vh.TxtPay = (TextView) v.findViewById(R.id.record_pay);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			// substring(6, 19) takes the 13 characters at indexes 6 to 18 as epoch milliseconds;
			// for a value shaped like /Date(1500000000000)/ this gives 1500000000000. CreateDate
			// must be at least 19 characters long, or substring throws.
			vh.TxtTime.setText(DateUtil.ms2Date(Long.parseLong(titem.CreateDate.substring(6, 19)), ("yyyy年MM月dd日")));
			vh.TxtCode.setText(titem.PayRecordName);
			// A PayType of "1" is shown as an expense with a minus sign; any other value,
			// including null, gets a plus sign.
			if ("1".equals(titem.PayType)) {//支出
				vh.TxtPay.setText("-"+titem.PayMoney);
			} else {//收入
				vh.TxtPay.setText("+"+titem.PayMoney);
			}
			

			return v;
		}
	}

}

/*
 * Shows the tracking timeline for the logistics number passed in the "logisticsNoCn" extra.
 * initView must run before Load, because it reads that number. The reply is parsed into Item rows
 * and drawn by MyAdapter as a vertical timeline. An empty, null or unparsable reply shows the same
 * "not found" toast, and a failed request shows a network-error toast.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetOrderChildTracking extends Base {

	MyAdapter adapter;
	private ListView lv;
	private List<Item> orderList = new ArrayList<Item>();
	String logisticsNoCn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		Load();
	}

	private void Load() {
		// The reply is handled in onHttpSuccess, which only acts on the order-tracking URL.
		HttpServiceOther.GetOrderTrackingByLogisticsNo(mHttpClient, logisticsNoCn, this, true, null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			if (StringUtils.equals(url, "https://mobile.shopapp.example:446/order/selectOrderTrackingByLogisticsNo")) {
				// A null result from parseArray is caught by the size check and shows the toast.
				orderList = JSON.parseArray(result, Item.class);
				if (orderList != null && orderList.size() > 0) {
					adapter = new MyAdapter(this, orderList);
					lv.setAdapter(adapter);
				} else {
					toast("未查询到物流信息！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast("未查询到物流信息！");
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		ToastUtil.showShort(this, "网络错误");
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.tracking_lv);
		logisticsNoCn = getIntent().getStringExtra("logisticsNoCn");
	}

	@Override
	protected String $getTitle() {
		return "查看物流";
	}

	@Override
	protected int $getLayout() {
		return R.layout.get_order_tracking;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	public static class Item implements Serializable { // 物流轨迹
		private static final long serialVersionUID = -7774369829325727877L;
		public String trackDate;
		public String statusDesc;
	}

	/**
	 * update swaps in a new list reference and redraws.
	 */
	public class MyAdapter extends BaseAdapter {
		Context mContext;
		List<Item> data;

		MyAdapter(Context context, List<Item> list){
			mContext = context;
			data = list;
		}

		public void update(List<Item> uplist) {
			data = uplist;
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
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Each recycled row keeps the connector and marker drawables it had when inflated, so rows
		 * that are not at either end can get them back after serving as an end.
		 */
		@Override
		public View getView(int position, View v, ViewGroup arg2) {
			ViewHolder vh;
			Item titem = (Item) getItem(position);

			if (v == null) {// 缓存布局
				v = LayoutInflater.from(mContext).inflate(R.layout.tracking_detail, null);
				vh = new ViewHolder();
				// 初始化子控件
				vh.TxtDesc = (TextView) v.findViewById(R.id.track_Desc);
				vh.TxtTime = (TextView) v.findViewById(R.id.track_Time);
				vh.iv = (ImageView) v.findViewById(R.id.track_img);
				vh.Line01 = (TextView) v.findViewById(R.id.track_line01);
				vh.Line02 = (TextView) v.findViewById(R.id.track_line02);
				vh.line01Bg = vh.Line01.getBackground();
				vh.line02Bg = vh.Line02.getBackground();
				vh.ivImg = vh.iv.getDrawable();

				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			// The first entry hides the connector above it by painting it white and uses the
			// green marker. The last entry hides the connector below it. Both are applied each
			// time a row is bound, since rows are recycled.
			if (position == 0) {
				vh.Line01.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
				vh.iv.setImageResource(R.drawable.green_track);
			} else {
				vh.Line01.setBackgroundDrawable(vh.line01Bg);
				vh.iv.setImageDrawable(vh.ivImg);
			}
			// With one row, that row is both first and last, so both connectors are white. With
			// three rows, row 1 keeps both original connectors.
			if (position == getCount() - 1) {
				vh.Line02.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
			} else {
				vh.Line02.setBackgroundDrawable(vh.line02Bg);
			}
			vh.TxtDesc.setText(titem.statusDesc);
			vh.TxtTime.setText(titem.trackDate);

			return v;
		}
	}

	/**
	 * Besides the child views, this holds the original connector and marker drawables from
	 * inflation, so getView can restore them.
	 */
	private static class ViewHolder {
		TextView TxtDesc;
		TextView TxtTime;
		ImageView iv;
		TextView Line01;
		TextView Line02;
		Drawable line01Bg;
		Drawable line02Bg;
		Drawable ivImg;
	}
}

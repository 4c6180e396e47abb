/*
 * Shows logistics tracking for one order. onCreate reads the order id and fires two requests, one
 * for tracking steps and one for child logistics numbers, whose replies both arrive in
 * onHttpSuccess and are told apart by URL. Steps fill lv through MyAdapter, with the first row
 * drawn green. Child numbers fill mlv through ChildMyAdapter, and tapping one opens
 * GetOrderChildTracking with that number. An empty step list brings a toast, and an empty number
 * list hides mlv.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.content.Context;
import android.content.Intent;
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
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetOrderTracking  extends Base{
	private List<Item1> logisticsNoCnList = new ArrayList<Item1>();
	private List<Item> orderList = new ArrayList<Item>();
	private android.widget.ListView lv,mlv;
	String orderid;
	MyAdapter adapter=null;
	ChildMyAdapter childAdapter =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because Load sends the orderid it reads from the intent.
		initView();
		Load();
	}

	private void Load() {
		HttpServiceOther.GetOrderTracking(mHttpClient, orderid, this, true,null);
        HttpServiceOther.GetOrderChildLogisticsNo(mHttpClient, orderid, this, true,null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Parse or adapter errors in either branch are caught and only printed, so the screen
		// stays as it was.
		try {
			// A reply whose url matches neither literal falls through both branches and is
			// ignored.
			if (StringUtils.equals(url, "https://net.shopapp.example:446/api/Order/GetOrderTracking")) {
				orderList = JSON.parseArray(result, Item.class);
				if (orderList.size() > 0) {
					adapter = new MyAdapter(this, orderList);
					lv.setAdapter(adapter);
				} else{
					toast("未查询到物流信息！");
				}
			} else if (StringUtils.equals(url, "https://mobile.shopapp.example:446/order/selectChildLogisticsNoByOrderID")) {
				logisticsNoCnList = JSON.parseArray(result, Item1.class);
				if (logisticsNoCnList.size() > 0) {
					childAdapter = new ChildMyAdapter(this, logisticsNoCnList);
					mlv.setAdapter(childAdapter);
				} else{
					mlv.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		// Each failed request shows its own toast, so two toasts appear if both requests fail.
		ToastUtil.showShort(this, "网络错误");
	}
	private void initView() {
		lv = (ListView) findViewById(R.id.tracking_lv);
		mlv = (ListView) findViewById(R.id.child_tracking_lv);
		orderid=getIntent().getStringExtra("orderId");
	}
	/**
	 * Holds one child logistics number. The field name matches the JSON key that fastjson fills.
	 */
	public static class Item1 implements Serializable
    {
        private static final long serialVersionUID = -7774369829325727877L;
        
        public String logisticsNoCn;
    }
	
	/**
	 * Holds one tracking step. StatusDesc is shown as text, and TrackDate is cut down to a
	 * millisecond value in getView.
	 */
	public static class Item implements Serializable
	{
		private static final long serialVersionUID = -7774369829325727877L;
		
		public String StatusDesc;
		public String TrackDate;
	}

	@Override
    protected int $getLayout() {
	    return R.layout.get_order_tracking;
    }
    @Override
	protected String $getTitle() {
    	return "查看物流";
	}
    @Override
    protected boolean needTitle() {
    	return true;
    }
	
	public class MyAdapter extends BaseAdapter{
		
		Context mContext;
		List<Item> data;
		
		MyAdapter(Context context, List<Item> list){
			mContext = context;
			data = list;
		}
		/**
		 * 从新加载
		 * @param uplist
		 */
		public void update(List<Item> uplist){
        	data = uplist;
        	this.notifyDataSetChanged();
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
		public long getItemId(int position)
		{
			return position;
		}

		@Override
        public View getView(int position, View v, ViewGroup parent) {
			
			Item titem = (Item) getItem(position);
			ViewHolder vh = null;
			
			if(v == null){
				v = LayoutInflater.from(mContext).inflate(R.layout.tracking_detail, null);
				
				vh = new ViewHolder();
				vh.TxtDesc = (TextView) v.findViewById(R.id.track_Desc);
				vh.TxtTime = (TextView) v.findViewById(R.id.track_Time);
				vh.iv=(ImageView)v.findViewById(R.id.track_img);
				vh.Line01=(TextView)v.findViewById(R.id.track_line01);
				// The layout's own background is saved at inflation so a recycled row that was
				// painted white at position 0 can get it back.
				vh.Line01Bg=vh.Line01.getBackground();
				vh.Line02=(TextView)v.findViewById(R.id.track_line02);
				
				v.setTag(vh);
			}
			else{
				vh = (ViewHolder) v.getTag();
			}

			// Only the first step gets a white upper line and the green icon. Every other row
			// restores the saved background and the gray icon, which undoes any earlier position-0
			// styling left on a recycled view.
			if (position==0){
				vh.Line01.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
				vh.iv.setImageResource(R.drawable.green_track);
			}else{
				vh.Line01.setBackgroundDrawable(vh.Line01Bg);
				vh.iv.setImageResource(R.drawable.gray_track);
			}
			vh.TxtDesc.setText(titem.StatusDesc);
			// TrackDate 中第 6 到 19 位为毫秒时间戳
			vh.TxtTime.setText(DateUtil.ms2Date(Long.parseLong(titem.TrackDate.substring(6, 19)), "yyyy/MM/dd HH:mm:ss"));
			
			return v;
		}
    }
	
	/**
	 * Lists the child logistics numbers. Each row opens the detail screen for its own number.
	 */
	public class ChildMyAdapter extends BaseAdapter{

		Context mContext;
		List<Item1> data;

		ChildMyAdapter(Context context, List<Item1> list){
			mContext = context;
			data = list;
		}
		/**
		 * 从新加载
		 * @param uplist
		 */
		public void update(List<Item1> uplist){
			data = uplist;
			this.notifyDataSetChanged();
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
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			final Item1 titem = (Item1) getItem(position);
			ViewHolder vh = null;

			if(v == null){
				v = LayoutInflater.from(mContext).inflate(R.layout.look_child_logistics_layout, null);

				vh = new ViewHolder();
				vh.TxtDesc = (TextView) v.findViewById(R.id.track_Desc);
				v.setTag(vh);
			}
			else{
				vh = (ViewHolder) v.getTag();
			}
			// The label means "logistics number", numbered from 1: position 0 shows 1, position 1
			// shows 2.
			vh.TxtDesc.setText("物流单号"+(position+1)+"："+titem.logisticsNoCn);

			// The listener is replaced on each bind, so a recycled row opens the number now at its
			// position.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String logisticsNoCn =titem.logisticsNoCn;
					Intent intent = new Intent();
					intent.putExtra("logisticsNoCn", logisticsNoCn);
					intent.setClass(GetOrderTracking.this, GetOrderChildTracking.class);
					startActivity(intent);
				}
			});

			return v;
		}
	}
	
	/**
	 * Shared by both adapters. ChildMyAdapter fills only TxtDesc, while MyAdapter uses every
	 * field.
	 */
	private static class ViewHolder {
		TextView TxtDesc,TxtTime,Line01,Line02;
		Drawable Line01Bg;
		ImageView iv;
	}
	
	

}

/*
 * Lists the member's used coupons. It builds the same CouponInfo JSON as the unused page, but with
 * Type 2, and sends it through HttpService.GetCashCouponList with this fragment as the callback.
 * The reply arrives in onHttpSuccess, which acts only when the URL matches the coupon list
 * endpoint. It then parses the body into Item objects and calls paint, which shows either the
 * empty-state view or a new MyAdapter. A parse or paint failure shows a short toast if the
 * fragment is still attached.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 现金卷已使用现金券
 *
 */
public class CashCouponFragment02 extends BaseFragment
{
	private XListView mLV;					// listView
	/**
	 * Replaced by the parsed list whenever a matching response arrives.
	 */
	private List<Item> list = new ArrayList<Item>();	// 优惠券信息
	MyAdapter adapter;						// Adapter
	private View view;						// View
	
	private String MemberID;				// 用户ID
	
	private LinearLayout nodateView;

	private TextView public_txt;
	private ImageView noImageView;
	/**
	 * fastjson fills these public fields by matching JSON keys to field names, and every value is
	 * kept as a string.
	 */
	public static class Item implements Serializable							// 优惠券信息
	{
		public String CouponID;
		public String CouponCode;
		public String CouponType;
		public String CouponName;
		public String AmountMoney;
		public String BeginDate;
		public String EndDate;
		public String Comments;
	}
	
	/**
	 * Cached as the row view's tag so that recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder
	{
		TextView TxtMoney01;					// 折扣
		TextView TxtMoney02;
		TextView TxtCouponCode;					// 号码
		TextView TxtType;						// 状态
		TextView TxtEDate;						// E有效日期
		TextView TxtETime;						// E有效时间
		TextView TxtComments;
	}

	/** 加载布局 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        view = inflater.inflate(R.layout.public_listview, null);
		MemberID = Pref.getString(this.getActivity(), "MEMBERID", null);
        
		// initView searches the inflated view, so it must follow the inflate call.
		initView();
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
    }
	
	/** 加载网络数据 */
	@Override
	protected void initNetDate() 
	{
		load();
	}
	
	/** 初始化控件 */
	private void initView()
	{
		nodateView = (LinearLayout)view.findViewById(R.id.public_nodate);			// 无数据状态
		public_txt = (TextView)view.findViewById(R.id.public_txt);
		noImageView= (ImageView)view.findViewById(R.id.public_img);
		
		// Both pull gestures are off, so the list changes only when load runs again.
		mLV = (XListView)view.findViewById(R.id.public_LV);
		mLV.setPullLoadEnable(false);
		mLV.setPullRefreshEnable(false);
	}
	
	private void load()									// 请求优惠券信息
	{
		String MemberID = Pref.getString(getActivity(), "MEMBERID", null);
		
		// For member id 123 this becomes
		// {"MemberID":"123","CountryCode":"0","OrderPrice":"0","Type":"2"}. Type 2 is what
		// separates this request from the unused-coupon one.
		String CouponInfo = "{\"MemberID\":\"" + MemberID + "\""			// CouponInfo Json<String>
        		+ ",\"CountryCode\":\"" + "0" + "\""
        		+ ",\"OrderPrice\":\"" + "0" + "\""
        		+ ",\"Type\":\"" + "2" + "\"}";

    	// This fragment is passed as the listener, and the result comes back through onHttpSuccess
    	// rather than through a return value.
    	HttpService.GetCashCouponList(mHttpClient, CouponInfo, this, null);
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign) 
	{
		// The base class handling runs first, before any coupon parsing.
		super.onHttpSuccess(url, result, sign);
		// Only responses from the coupon list address are handled; replies for any other URL pass
		// through untouched.
		if(url.equals("https://net.shopapi.example:446/api/Account/GetMyCouponList"))
		{
			try 
			{
				// Expects a JSON array of coupon objects. A parse failure, or any exception thrown
				// in paint, falls into the catch block.
				list = JSON.parseArray(result, Item.class);
				paint(list);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				// getActivity is null once the fragment is detached, and the toast needs a
				// context, so it is skipped in that case.
				if(getActivity() != null)
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void paint(List<Item> list)
	{
		// An empty array swaps the list for a placeholder message and image.
		if(list.size()==0)
		{
			nodateView.setVisibility(View.VISIBLE);
			mLV.setVisibility(View.GONE);
			
			public_txt.setText("您还没有已使用的现金卷哟");
			noImageView.setImageResource(R.drawable.nojuan);
		}
		else
		{
			nodateView.setVisibility(View.GONE);
			mLV.setVisibility(View.VISIBLE);
			
			// Each response builds a fresh adapter instead of updating the old one.
			adapter = new MyAdapter(getActivity(), list);
			mLV.setAdapter(adapter);
		}
		
	}
	
	public class MyAdapter extends BaseAdapter implements View.OnClickListener 			// Adapter
	{
		Context mContext;
		List<Item> data;
		
		MyAdapter(Context context, List<Item> list)
		{
			mContext = context;
			this.data = list;
		}
		/**
		 * Swaps the backing list reference and asks the list view to redraw.
		 */
		public void update(List<Item> uplist)
		{
			this.data = uplist;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() 
		{
			return data.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder vh;
			final Item titem = (Item) getItem(position);
			// Inflates and caches the holder only for new rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.cash_coupon_item, null);
				vh = new ViewHolder();
				vh.TxtMoney01 = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtMoney01);
				vh.TxtMoney02 = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtMoney02);
				vh.TxtCouponCode = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtCouponCode);
				vh.TxtType = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtType);
				vh.TxtEDate = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtEDate);
				vh.TxtETime = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtETime);
				convertView.setTag(vh);
			} 
			else 
			{
				vh = (ViewHolder) convertView.getTag();
			}
			
			// CouponType picks the row style. The values tested are distinct, so at most one
			// branch runs per row.
			if(StringUtils.equals("1", titem.CouponType) || StringUtils.equals("4", titem.CouponType))		// 现金券样式 1、4
			{
				// replace strips every ".00", so "50.00" shows as "￥ 50".
				vh.TxtMoney01.setText("￥ "+titem.AmountMoney.replace(".00", ""));
				if(titem.Comments.equals(""))
					vh.TxtMoney02.setText(titem.AmountMoney.replace(".00", ""));
				else
					vh.TxtMoney02.setText(titem.AmountMoney.replace(".00","")+"元现金券（"+titem.Comments+"）");
			}
			if(StringUtils.equals("2", titem.CouponType))											// 折扣券 2
			{
				// A discount of "9.00" shows as "9折"; "8.50" stays "8.50折".
				vh.TxtMoney01.setText(titem.AmountMoney.replace(".00", "")+"折");
				if(titem.Comments.equals(""))
					vh.TxtMoney02.setText(titem.CouponName);
				else
					vh.TxtMoney02.setText(titem.CouponName + "（"+titem.Comments+"）");
			}
			if(StringUtils.equals("3", titem.CouponType))											// 免邮券 3
			{
				vh.TxtMoney01.setText("免邮");
				if(titem.Comments.equals(""))
					vh.TxtMoney02.setText(titem.CouponName);
				else
					vh.TxtMoney02.setText(titem.CouponName + "（"+titem.Comments+"）");
			}
			if(StringUtils.equals("5", titem.CouponType)) 											// 爆品券 5
			{
				vh.TxtMoney01.setText("爆品");
				if(titem.Comments.equals(""))
					vh.TxtMoney02.setText(titem.CouponName);
				else
					vh.TxtMoney02.setText(titem.CouponName + "（"+titem.Comments+"）");
			}
			if(StringUtils.equals("6", titem.CouponType)) 											// 必达券 6
			{
				vh.TxtMoney01.setText("必达");
				if(titem.Comments.equals(""))
					vh.TxtMoney02.setText(titem.CouponName);
				else
					vh.TxtMoney02.setText(titem.CouponName + "（"+titem.Comments+"）");
			}
			
			// Codes longer than 18 characters are cut to their first 18.
			if(titem.CouponCode.length()>18)
				vh.TxtCouponCode.setText("号码："+titem.CouponCode.substring(0,18));
			else
				vh.TxtCouponCode.setText("号码："+titem.CouponCode);
			
			
			// Every row on this page is marked used, whatever the item itself contains.
			vh.TxtType.setText("状态：已使用");
			vh.TxtType.setTextColor(0xFFFF9844);
			// Reads the 13 characters at indexes 6 to 18 as milliseconds, e.g.
			// "/Date(1234567890123)/" gives 1234567890123. EndDate needs at least 19 characters.
			long d=Long.parseLong(titem.EndDate.substring(6,19));
			vh.TxtEDate.setText(DateUtil.ms2Date(d, "yyyy-MM-dd HH:mm:ss").split(" ")[0]);
			// Rejoins the hour and minute of the formatted time, e.g. "08:30:15" becomes "08:30".
			vh.TxtETime.setText(DateUtil.ms2Date(d, "yyyy-MM-dd HH:mm:ss").split(" ")[1].split(":")[0]+":"+DateUtil.ms2Date(d, "yyyy-MM-dd HH:mm:ss").split(" ")[1].split(":")[1]);
			
			return convertView;
		}
		@Override
		public void onClick(View v) 
		{
		}
	}
}

/*
 * Shows the signed-in member's group-buy listings, filtered by status tab and fetched 8 rows per
 * page into a pull-to-refresh XListView. Every request goes through HttpServiceOther with this
 * fragment as the callback. onHttpSuccess tells responses apart by URL, and for list responses by
 * the sign string: sign "1" replaces the list, and any other sign appends a page. Row buttons in
 * MyAdapter open a confirm dialog that sends a delete, ship or close request, and each success
 * reloads page 1. The shared state is the status filter falgStr, the page counter loadmorePage and
 * the list that both the fragment and the adapter read.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GroupBuyInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.vellatix.haiyitong.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyCollageFragment extends BaseFragment implements
		OnClickListener,IXListViewListener {

	private View view;
	Boolean IsFirst = true;
	private String MemberID;
	private LinearLayout LL_Bar_Filter;
	private LinearLayout LL_NotStart_Filter;
	private LinearLayout LL_HaveInHand_Filter;
	private LinearLayout LL_HasEnd_Filter;
	private TextView tv_NotStart;
	private TextView tv_HaveInHand;
	private TextView tv_HasEnd;
	private MyAdapter adapter ;
	/**
	 * Rows currently shown. A first-page response replaces this reference, and later pages are
	 * appended to it. After paint, the adapter holds the same list object.
	 */
	private List<GroupBuyInfo> list = new ArrayList<GroupBuyInfo>();
	/**
	 * Rows parsed from the most recent page after page 1; kept only long enough to be appended to
	 * list.
	 */
	private List<GroupBuyInfo> morelist = new ArrayList<GroupBuyInfo>();
	
	protected Calendar end = Calendar.getInstance();
	private XListView mLV;
	private LinearLayout nodateView;
	private ImageView noImageView;
	private TextView public_txt;
	
	private Handler mHandler = new Handler();
	/**
	 * Status filter sent as StatusCodes. The values "1", "2" and "3" match the three filter tabs,
	 * and it starts on "2". paint reads it with Integer.parseInt, so it must stay numeric.
	 */
	private String falgStr="2";
	/**
	 * Index of the last page requested. loadMore increments it before sending, and it is
	 * decremented when that page comes back empty or fails, so the next attempt asks for the same
	 * index. It resets to 1 whenever a first-page response arrives.
	 */
	private int loadmorePage = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not applied against
		// the container.
		view = inflater.inflate(R.layout.public_listview, null);
		MemberID = Pref.getString(getActivity(), "MEMBERID", null);
		initView();
		
		super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}
	@Override
	protected void initNetDate() {
		load();
	}

	private void initView() {
		// 筛选
		LL_Bar_Filter = (LinearLayout) view.findViewById(R.id.LL_Bar_Filter2);
		// The status filter bar is made visible on this screen.
		LL_Bar_Filter.setVisibility(View.VISIBLE);
		LL_NotStart_Filter = (LinearLayout) view
				.findViewById(R.id.LL_NotStart_Filter);
		LL_HaveInHand_Filter = (LinearLayout) view
				.findViewById(R.id.LL_HaveInHand_Filter);
		LL_HasEnd_Filter = (LinearLayout) view
				.findViewById(R.id.LL_HasEnd_Filter);
		LL_NotStart_Filter.setOnClickListener(this);
		LL_HaveInHand_Filter.setOnClickListener(this);
		LL_HasEnd_Filter.setOnClickListener(this);

		tv_NotStart = (TextView) view.findViewById(R.id.tv_NotStart);
		tv_HaveInHand = (TextView) view.findViewById(R.id.tv_HaveInHand);
		tv_HasEnd = (TextView) view.findViewById(R.id.tv_HasEnd);
		
		mLV = (XListView) view.findViewById(R.id.public_LV);	
		mLV.setPullLoadEnable(true);
		mLV.setXListViewListener(this);
		
		nodateView = (LinearLayout) view.findViewById(R.id.public_nodate);
		public_txt= (TextView) view.findViewById(R.id.public_txt);
		
		noImageView = (ImageView) view.findViewById(R.id.public_img);	
	}
	/**
	 * Always asks for page 1 with sign "1", so the response replaces the list and resets
	 * loadmorePage. Filter changes, refreshes and successful actions all reuse it.
	 */
	private void load() {
		String queryInfo = getGroupBuyInfo(1);

		HttpServiceOther.GetGroupBuyList(mHttpClient, queryInfo, this,"1");
				
	}
	/**
	 * The parameter shadows the field of the same name. An empty list swaps the ListView for the
	 * empty view with a hint chosen by the filter. Otherwise the adapter is created once and only
	 * updated afterwards, so the list keeps its adapter.
	 */
	private void paint( List<GroupBuyInfo> list){
		if (list.size() == 0) {
			nodateView.setVisibility(View.VISIBLE);
			mLV.setVisibility(View.GONE);
			noImageView.setImageResource(R.drawable.notuan);
			
			// Filters "1" and "2" show the same hint; any other value leaves the text unchanged.
			switch (Integer.parseInt(falgStr)) {
			case 1://未开始
				public_txt.setText("暂无团购商品，请进入“发布管理”列表选择商品进行“拼团”设置");
				break;
			case 2://进行中
				public_txt.setText("暂无团购商品，请进入“发布管理”列表选择商品进行“拼团”设置");
				break;
			case 3://已结束
				public_txt.setText("您还没有已结束的拼团商品");
				break;
			}
			
		}else{
			nodateView.setVisibility(View.GONE);
			mLV.setVisibility(View.VISIBLE);
			if (adapter!=null) {
				adapter.update(list);
			}else {
				adapter = new MyAdapter(getActivity(), list);
				mLV.setAdapter(adapter);
			}
		}
	}
	/**
	 * Type "0" is delete, "1" ship and "2" end activity. Any other type gives empty text, and OK
	 * then only dismisses the dialog.
	 */
	private void dialog(final String type,final String groupBuyID) {
			
			String content="";
			if ("0".equals(type)) {
				content="确定删除吗？";
			}else if("1".equals(type)){
				content="确定发货吗？";
			}else if("2".equals(type)){
				content="确定结束活动吗？";
			}
				
			final Dialog dialog = DailogUtil.CommonDialog(getActivity(),
					content);
			Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
			dialog.show();
			OK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
					// The dialog closes before the request is sent; its result arrives later in
					// onHttpSuccess, matched by URL.
					dialog.dismiss();
					if ("0".equals(type)) {
						DeldelGroup(groupBuyID);
					}else if("1".equals(type)){
						SendGroupBuy(groupBuyID);
					}else if("2".equals(type)){
						closeGroupBuy(groupBuyID);
					}
				
				}
			});
		}
	
	private void closeGroupBuy(String groupBuyID) {
		// Passing a null sign keeps this response from being taken for a list page.
		HttpServiceOther.CloseGroup(mHttpClient, groupBuyID, this,null);
	}
	private void SendGroupBuy(String groupBuyID) {
		HttpServiceOther.SendGroupBuy(mHttpClient, groupBuyID, Pref.getString(getActivity(), "MEMBERID", null), this,null);
	}
	private void DeldelGroup(String groupBuyID) {
		// Delete is sent through the status-update service with the member id read fresh from
		// preferences.
		HttpServiceOther.UpdateGroupBuyStatus(mHttpClient, groupBuyID,Pref.getString(getActivity(), "MEMBERID", null) , this,null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is the static Activity constant, read here through the instance.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			// 201 is the request code the row's edit button passes to startActivityForResult, so a
			// saved edit reloads page 1.
			case 201://编辑拼团
				load();
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Marks the chosen tab red (212, 23, 53) and the other two grey (113, 113, 113), sets the
		// matching status code and reloads page 1.
		switch (v.getId()) {		
		case R.id.LL_HasEnd_Filter:
			tv_HasEnd.setTextColor(Color.rgb(212, 23, 53));
			tv_HaveInHand.setTextColor(Color.rgb(113, 113, 113));
			tv_NotStart.setTextColor(Color.rgb(113, 113, 113));
			falgStr="3";
			load();
			break;
		case R.id.LL_HaveInHand_Filter:
			tv_HaveInHand.setTextColor(Color.rgb(212, 23, 53));
			tv_NotStart.setTextColor(Color.rgb(113, 113, 113));
			tv_HasEnd.setTextColor(Color.rgb(113, 113, 113));
			falgStr="2";
			load();
			break;
		case R.id.LL_NotStart_Filter:
			tv_NotStart.setTextColor(Color.rgb(212, 23, 53));
			tv_HaveInHand.setTextColor(Color.rgb(113, 113, 113));
			tv_HasEnd.setTextColor(Color.rgb(113, 113, 113));
			falgStr="1";
			load();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// After 500 ms this sends the page-1 request and stops the refresh indicator at once,
		// without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh();
				onLoad();
			}
		}, 500);
		
	}

	private void Refresh(){
		load();
	}
	private void loadMore(){
		// Example: after page 1, a load-more asks for page 2 with sign "2". If page 2 is empty or
		// fails, the counter drops back to 1.
		loadmorePage++;
		String queryInfo = getGroupBuyInfo(loadmorePage);
        HttpServiceOther.GetGroupBuyList(mHttpClient, queryInfo, this,""+loadmorePage);
	}
	
	/**
	 * The parameter shadows the field. The query is serialised as JSON holding the member id,
	 * current filter, a page size of "8" and the page index, all as strings.
	 */
	private String getGroupBuyInfo(int loadmorePage){
		GroupBuyInfo  buyInfo=new GroupBuyInfo();
        buyInfo.setMemberID(Pref.getString(getActivity(), "MEMBERID", null));
        buyInfo.setStatusCodes(falgStr);
        buyInfo.setPageSize("8");
        buyInfo.setPageIndex(""+loadmorePage);
        return JSON.toJSONString(buyInfo);
	}
	
	private void onLoad() {
		mLV.stopRefresh();
		mLV.stopLoadMore();
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Indicators stop before the next page is requested, as in onRefresh.
				onLoad();
				loadMore();
			}
		}, 500);
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			if (url.equals("https://mobile.shopapp.example:446/groupbuy/getGroupBuyList")) {
				// Sign "1" marks the first-page load; every other sign is a load-more page number.
				if ("1".equals(sign)) {
					loadmorePage=1;
					list = JSON.parseArray(result, GroupBuyInfo.class);
					paint(list);
				} else {
					morelist = JSON.parseArray(result, GroupBuyInfo.class);
					if (morelist.size() == 0) {
						// An empty page rolls the counter back, scrolls to the last row and tells
						// the user there is no more data.
						loadmorePage--;
						mLV.setSelection(mLV.getCount());// 滚动到ListView的最底部
						ToastUtil.showShort(getActivity(), "没有新的数据啦");
					} else {
						for (int i = 0; i < morelist.size(); i++) {
							list.add(morelist.get(i));
						}
						// Appends in place, then points the adapter at the same list so getCount
						// sees the new size.
						adapter.update(list);
					}
				}
				
			}else if(url.equals("https://mobile.shopapp.example:446/groupbuy/close")){//结束拼团
				Response r=JSON.parseObject(result, Response.class);
				
				// The close response is judged by resultCode, while the ship and delete responses
				// below use Status; codes other than "0" or "1" show nothing.
				if ("0".equals(r.resultCode)) {
					ToastUtil.showShort(getActivity(),"结束成功");
					load();
				}else if ("1".equals(r.resultCode)) {
					ToastUtil.showShort(getActivity(),"结束失败");
				}
			
			}else if(url.equals("https://net.shopapp.example:446/api/GroupBuy/SendGroupBuy")){
				Response r=JSON.parseObject(result, Response.class);
				if ("0".equals(r.Status)) {
					ToastUtil.showShort(getActivity(),"发货成功");
					load();
				}else if ("1".equals(r.Status)) {
					ToastUtil.showShort(getActivity(),"发货失败");
				}
			}else if(url.equals("https://net.shopapp.example:446/api/GroupBuy/UpdateGroupBuyStatus")){//删除
				Response r=JSON.parseObject(result, Response.class);
				if ("0".equals(r.Status)) {
					ToastUtil.showShort(getActivity(),"删除成功");
					load();
				}else if ("1".equals(r.Status)) {
					ToastUtil.showShort(getActivity(),"删除失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure on a load-more page rolls the counter back like a network failure.
			// Parse failures on other responses are only logged.
			if (url.equals("https://mobile.shopapp.example:446/groupbuy/getGroupBuyList") && !"1".equals(sign)) {
				loadmorePage--;
				ToastUtil.showShort(getActivity(), "网络错误");
			}
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		if (url.equals("https://mobile.shopapp.example:446/groupbuy/getGroupBuyList")) {
			// Only a load-more failure rolls the page counter back; a failed first page leaves it
			// alone. Every failure shows the network-error toast.
			if (!"1".equals(sign)) {
				loadmorePage--;
			}
		}
		ToastUtil.showShort(getActivity(), "网络错误");
	}
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public ImageView Img;//商品图片
		public TextView TxtName;//商品名称
		public LinearLayout TxtEnd;//结束
		public LinearLayout TxtDelivery;//发货
		public LinearLayout TxtUpdata;//修改
		public LinearLayout TxtDel;//删除
		
		public TextView TxtGroupPrice;//拼团价格
		public TextView TxtComputationTime;
		public TextView TxtGroupBuyNum;
		public TextView TxtPurchase_number;
		
		public TextView TxtDate;
		public TextView endTxtDate;
	}
	
	/**
	 * Keeps a reference to the list it is given, not a copy. update swaps that reference, while
	 * add appends to whatever list it currently holds.
	 */
	public class MyAdapter extends BaseAdapter {
		Context mContext;
		List<GroupBuyInfo> data;

		MyAdapter(Context context, List<GroupBuyInfo> list) {
			mContext = context;
			data = list;
		}
		
		public void add(List<GroupBuyInfo> uplist) {
			data.addAll(uplist);
			notifyDataSetChanged();
		}
		public void update(List<GroupBuyInfo> uplist) {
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
		public long getItemId(int position) {
			// Row position doubles as the id, so ids are not stable across reloads.
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final  int position, View convertView, ViewGroup parent) {
			final GroupBuyInfo item = (GroupBuyInfo) getItem(position);
			final ViewHolder vh ;
			// A null convertView means a new row whose holder is built once; recycled rows reuse
			// the holder from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.group_item, null);
				vh = new ViewHolder();
				
				vh.Img = (ImageView) convertView.findViewById(R.id.item_Img);
				vh.TxtName = (TextView) convertView.findViewById(R.id.item_TxtName);
				vh.TxtEnd = (LinearLayout) convertView.findViewById(R.id.item_TxtEnd);
				vh.TxtDelivery = (LinearLayout) convertView.findViewById(R.id.item_TxtDelivery);
				vh.TxtUpdata= (LinearLayout) convertView.findViewById(R.id.item_TxtUpdata);
				vh.TxtDel= (LinearLayout) convertView.findViewById(R.id.item_TxtDel);

				vh.TxtGroupPrice = (TextView) convertView.findViewById(R.id.item_TxtGroupPrice);
				vh.TxtComputationTime = (TextView) convertView.findViewById(R.id.item_TxtComputationTime);
				vh.TxtGroupBuyNum = (TextView) convertView.findViewById(R.id.item_TxtGroupBuyNum);
				vh.TxtPurchase_number = (TextView) convertView.findViewById(R.id.item_TxtPurchase_number);
				vh.TxtDate= (TextView) convertView.findViewById(R.id.item_TxtDate);
				vh.endTxtDate= (TextView) convertView.findViewById(R.id.item_endTxtDate);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			//如果是进行中的拼团    舔加结束 和 发货  按钮
			if (item.getStatusName().equals("进行中")) {
				// Both branches set all four buttons, so a recycled row never keeps another
				// status's buttons.
				vh.TxtEnd.setVisibility(View.VISIBLE);
				vh.TxtDelivery.setVisibility(View.VISIBLE);
				vh.TxtUpdata.setVisibility(View.GONE);
				vh.TxtDel.setVisibility(View.GONE);
			}else{
				vh.TxtEnd.setVisibility(View.GONE);
				vh.TxtDelivery.setVisibility(View.GONE);
				vh.TxtUpdata.setVisibility(View.VISIBLE);
				vh.TxtDel.setVisibility(View.VISIBLE);
			}
			if (StringUtils.isNotBlank(item.getProductPicUrl())) {
				// Loads a 300 by 300 image from the image base URL plus the item's relative path,
				// with the default picture as placeholder; a blank path shows the default
				// directly.
				ImageUtil.showPhotoToImageView(getActivity(),
						300,300,vh.Img,
						R.drawable.moren,
						Const.getIMG_URL(getActivity())+ item.getProductPicUrl());
			}else{
				vh.Img.setImageResource(R.drawable.moren);
			}
			vh.TxtName.setText(item.getProductTitle());
			vh.TxtGroupPrice.setText("团购价:" + item.getGroupBuyPrice());
			if (!TextUtils.isEmpty(item.getStartDate())) {
				// Both dates are parsed from "yyyy-MM-dd HH:mm:ss" to a millisecond string and
				// then reformatted. The end date is formatted only when a start date exists, and
				// both fields are cleared otherwise so recycled rows show no stale dates.
				String starttime = DateUtil.ms2Date(
						Long.parseLong(DateUtil.GetlongTime(
								"yyyy-MM-dd HH:mm:ss", item.getStartDate())),
						"yyyy年MM月dd日 HH:mm");
				String endtime = DateUtil.ms2Date(
						Long.parseLong(DateUtil.GetlongTime(
								"yyyy-MM-dd HH:mm:ss", item.getEndDate())),
						"yyyy年MM月dd日 HH:mm");
				vh.TxtDate.setText(starttime);
				vh.endTxtDate.setText(endtime);
			}else{
				vh.TxtDate.setText("");
				vh.endTxtDate.setText("");
			}
			
			vh.TxtComputationTime.setText("模拟成团  (周期:"+item.getComputationTime()+"小时；人数:"+item.getMinimumDelivery()+")");
			vh.TxtGroupBuyNum.setText(item.getGroupBuyNum()+"人团");
			vh.TxtPurchase_number.setText("本期已有"+item.getPayNumber()+"人购买，累计"+item.getActualPayNumber()+"人购买");
			
			// Listeners are reset on each bind so they capture this position's item and not the
			// one a recycled row last showed.
			vh.TxtDel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog("0",item.getGroupBuyID());
				}
			});
			
			vh.TxtDelivery.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The pay count is parsed as a float; a count of "0" blocks shipping with a
					// toast instead of opening the dialog.
					if (Float.valueOf(item.getPayNumber())>0) {
						dialog("1",item.getGroupBuyID());
					}else{
						ToastUtil.showShort(getActivity(),"无人购买暂不支持发货");
					}
					
				}
			});
			vh.TxtUpdata.setOnClickListener(new OnClickListener() {

				
				@Override
				public void onClick(View v) {
					// Suite items and commodity type 1 cannot be edited. Otherwise the editor
					// opens with type "2", an empty id and the item as JSON, under request code
					// 201.
					if (item.isIfSuite()) {
						ToastUtil.showShort(getActivity(),"抱歉，套件商品无法参加团购");
					}else if(item.getCommodityType()==1){
						ToastUtil.showShort(getActivity(),"抱歉，该商品已参加新人价活动，无法参加团购活动");
					}else{
						Intent intent =new Intent(getActivity(), FightGroupsActivity.class);
						intent.putExtra("type", "2");
						String json =JSON.toJSONString(item);
						intent.putExtra("id", "");
						intent.putExtra("json",json);
						startActivityForResult(intent, 201);
					}
					
				}
			});
			vh.TxtEnd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ending an activity also goes through the confirm dialog, with type "2".
					dialog("2",item.getGroupBuyID());
				}
			});
			return convertView;
		}
	}

}

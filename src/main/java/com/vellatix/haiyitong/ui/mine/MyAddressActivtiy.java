/*
 * Shows the signed-in member's saved delivery addresses and lets them add, edit, delete or pick
 * one. The list is fetched in onResume and again on return from the add screen, and onHttpSuccess
 * tells the list, delete and order-address replies apart by request URL. Each list reply rebuilds
 * the adapter and switches between the empty and filled layouts. A row tap depends on the "flag"
 * extra: "1" and "3" hand the address back through setResult, while "2" posts it to the order in
 * orderId and then opens the payment screen.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.AddressEntity;
import com.vellatix.haiyitong.fqk.bill.GetOrderAlipayPay;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.view.mListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAddressActivtiy extends Base implements OnClickListener{

	private mListView mLV;
	private TextView mTxtTitle;
	/**
	 * Mode from the starting Intent; it picks the title and the click handler attached to each
	 * row, and any value other than "1", "2" or "3" leaves rows without a row click.
	 */
	String flag;
	String MemberID;
	private LinearLayout mLin_myAddress;
	private LinearLayout mLLNotAddress;
	private LinearLayout mLLHaveAddress;
	private LinearLayout mLLAddNot;
	private LinearLayout mLLAddHave;
	
	MyAdapter adapter;
	
	/**
	 * Current addresses, shared by reference with the adapter; a list reply replaces it and a
	 * delete reply shrinks it in place.
	 */
	private List<AddressEntity> list = new ArrayList<AddressEntity>();
	/**
	 * Order whose address is changed in mode "2"; it is passed on to the payment screen.
	 */
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    flag = getIntent().getStringExtra("flag");
	    orderId = getIntent().getStringExtra("orderId");
		
		MemberID = Pref.getString(this, "MEMBERID", "");
		
		initView();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading here rather than in onCreate refreshes the list whenever the screen returns, for
		// example from the edit screen, which is started without a request code.
		loadAddr(); // 加载
	
	}
	
	
	private void initView() {
		mLV = (mListView) findViewById(R.id.myaddress_LV);
		
		mLin_myAddress = (LinearLayout)findViewById(R.id.lin_myAddress);
		mLLNotAddress = (LinearLayout)findViewById(R.id.myaddress_LL_NotAddress);
		mLLHaveAddress = (LinearLayout)findViewById(R.id.myaddress_LL_HaveAddress);
		
		mLLAddNot = (LinearLayout)findViewById(R.id.myaddress_LL_AddrNot);
		mLLAddNot.setOnClickListener(this);
		
		mLLAddHave = (LinearLayout)findViewById(R.id.myaddress_LL_AddrHave);
		mLLAddHave.setOnClickListener(this);
		
		mTxtTitle = (TextView)findViewById(R.id.title_id);
		// Only mode "2" retitles the screen; other modes keep the title from $getTitle.
		if ("2".equals(flag)) {
			mTxtTitle.setText("选择收货地址");
		}
	}
	
	
	private void loadAddr() {
		// The reply arrives in onHttpSuccess; the null tag is used because no row position is
		// needed.
		HttpService.GetCollectGoodsAddressList(mHttpClient, memberId, this, null);
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign){
		super.onHttpSuccess(url, result, sign);
		
		// One callback gets replies for every request this screen sends, so the URL picks the
		// branch.
		if (url.equals("https://net.shopapi.example:446/api/Account/GetAddressList")){
			try {
				// Any exception while parsing or updating views ends in the failure toast; an
				// empty array switches to the no-address layout and plain background.
				list = JSON.parseArray(result, AddressEntity.class);
				if(list.size() == 0){
					mLin_myAddress.setBackgroundResource(R.drawable.back);
					mLLNotAddress.setVisibility(View.VISIBLE);
					mLLHaveAddress.setVisibility(View.GONE);
				}else{
					mLin_myAddress.setBackgroundResource(R.drawable.back1);
					mLLNotAddress.setVisibility(View.GONE);
					mLLHaveAddress.setVisibility(View.VISIBLE);
				}
				
				// A new adapter is built for every list reply instead of updating the old one.
				paint(list);
			} catch (Exception e) {
				toast("加载地址失败");
				
			}
		}else if(url.equals("https://net.shopapi.example:446/api/Account/DeleteAddress")){
			try {
				// Status "0" means removed and "1" means failed; other values change nothing, and
				// parse errors are swallowed.
				ItemStatus item = JSON.parseObject(result, ItemStatus.class);
				if("0".equals(item.Status)){
					toast("删除成功");
					// sign carries the list position of the deleted address
					list.remove(Integer.parseInt(sign));
					// The adapter holds this same list object, so update only needs to trigger a
					// redraw.
					adapter.update(list);
					
					if(list.size() == 0){
						mLin_myAddress.setBackgroundResource(R.drawable.back);
						mLLNotAddress.setVisibility(View.VISIBLE);
						mLLHaveAddress.setVisibility(View.GONE);
					}else{
						mLin_myAddress.setBackgroundResource(R.drawable.back1);
						mLLNotAddress.setVisibility(View.GONE);
						mLLHaveAddress.setVisibility(View.VISIBLE);
					}
					
				}
				else if("1".equals(item.Status)){
					toast("删除失败");
				}
			} catch (Exception e) {}
		}
		else if(url.equals("https://net.shopapi.example:446/api/Order/UpdateOrderAddress")){
			Response r = JSON.parseObject(result, Response.class);
			// Any status other than "0" shows a failure toast and leaves the screen open.
			if (r.Status.equals("0")) {
				// 将集货地址选择成功, 开始支付
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.setClass(this, GetOrderAlipayPay.class);
				startActivity(intent);
				
				finish(); // 结束地址更新界面
			}else{
				this.toast("选择收货地失败");
			}
		}
	}
	
	/**
	 * The position travels as the request's sign string, so the delete reply knows which row to
	 * drop; for example, the third row sends "2".
	 */
	private void DelAddr(String id, int pos){
		
		HttpService.DelCollectGoodsAddress(mHttpClient, id, this, String.valueOf(pos));
	}
	
	
	/**
	 * Passes the row's address as JSON to the edit screen; the list refreshes through onResume on
	 * return.
	 */
	private void UpdataAddr(String json) {
		Intent intent = new Intent();
		intent.setClass(this, UpdataAddressActivtiy.class);
		intent.putExtra("json", json);
		startActivity(intent);
	}

	
	private void paint(List<AddressEntity> list) {
		adapter=new MyAdapter(this, list);	
		mLV.setAdapter(adapter);
	}
	
	/**
	 * 订单选择地址
	 * @param entity
	 */
	private void selectOrderAddress(AddressEntity entity) {
		
		// The whole entity, serialised to JSON, is sent as the order's address info.
		String orderAddressInfo = JSON.toJSONString(entity);
		toast("memberId="+memberId+"orderId="+orderId);
		HttpService.UpdateCollectGoodsAddress(mHttpClient, memberId, orderId, orderAddressInfo, this, null);
	}
	
	
	
	/**
	 * Shape of the delete reply; only Status is read.
	 */
	public static class ItemStatus implements Serializable{
		public String Status;
	}
	
	/**
	 * Cached row views, stored as the row's tag so that recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		TextView TxtName,TxtPhone,TxtAddr;
		LinearLayout LLDel,LLUpdata;
	}
	
	public class MyAdapter extends BaseAdapter implements OnClickListener{
		
		Context mContext;
		List<AddressEntity> data;
		
		/**
		 * Keeps the caller's list by reference rather than copying it.
		 */
		MyAdapter(Context context, List<AddressEntity> list){
			mContext = context;
			data = list;
		}

		public void update(List<AddressEntity> uplist) {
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
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			
			// Every call captures the current entity and position in new listeners, so a recycled
			// view acts on the row it now shows.
			final AddressEntity entity = (AddressEntity)getItem(position);
			final int pos = position;
			final String json = JSON.toJSONString(entity); 
			
			if (convertView==null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.address_item, null);
				vh = new ViewHolder();
				vh.TxtName = (TextView)convertView.findViewById(R.id.address_item_TxtName);
				vh.TxtPhone = (TextView)convertView.findViewById(R.id.address_item_TxtPhone);
				vh.TxtAddr = (TextView)convertView.findViewById(R.id.address_item_TxtAddr);
				vh.LLDel = (LinearLayout)convertView.findViewById(R.id.address_item_LLDel);
				vh.LLUpdata = (LinearLayout)convertView.findViewById(R.id.address_item_LLUpdata);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			vh.TxtName.setText(entity.getReceiver());
			vh.TxtPhone.setText(entity.getMobile());

			String areaName = entity.getAreaName();
			// A missing area name becomes empty so the line doesn't read "null"; country, state
			// and city come first, then the area, a full-width space and the street.
			if(areaName == null){
				areaName = "";
			}
			vh.TxtAddr.setText(entity.getCountryName()+entity.getStateName()+entity.getCityName()+areaName+"　"+entity.getAddress());
			
			vh.LLDel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogDel(entity.getAddressID(), pos); 
				}
			});
			
			vh.LLUpdata.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UpdataAddr(json);
				}
			});
			
			// Mode "1" returns the address id and a display name to the caller.
			if ("1".equals(flag)) { // 点击返回选择地址
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("AddrID", entity.getAddressID());
						// Unlike the row text, this name joins country, state, city and street
						// only, with no area and no separating space.
						intent.putExtra("AddrName", entity.getCountryName()+entity.getStateName()+entity.getCityName()+entity.getAddress());
						MyAddressActivtiy.this.setResult(RESULT_OK, intent);
						
						finish();
					}
				});
			}
			
			if ("2".equals(flag)) { // 订单更新地址
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						selectOrderAddress(entity);
					}
				});
			}
			
			
			// Mode "3" returns the whole entity as a Serializable extra named "bean".
			if ("3".equals(flag)) {
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putSerializable("bean", entity);
						intent.putExtras(bundle);
						MyAddressActivtiy.this.setResult(RESULT_OK, intent);
						
						finish();
					}
				});
			}
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			
		}
	}

	@Override
	protected String $getTitle() {
		return "地址薄";
	}

	@Override
	protected int $getLayout() {
		return R.layout.myaddress;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}
	
    @Override
	public void onClick(View v) {
		// Both add buttons, one in the empty layout and one in the filled layout, open the same
		// add screen with request code 201.
		Intent intent=new Intent();
		switch (v.getId()) { 
		case R.id.myaddress_LL_AddrHave:
			intent.setClass(this, AddAddressActivtiy.class);
			startActivityForResult(intent, 201);
			break;
		case R.id.myaddress_LL_AddrNot:
			intent.setClass(this, AddAddressActivtiy.class);
			startActivityForResult(intent, 201);
			break;

		default:
			break;
		}
	}
  
    private void dialogDel(final String id, final int pos) {
		
    	// DailogUtil supplies the dialog layout; only its confirm button is wired here.
    	Dialog dialog= DailogUtil.CommonDialog(MyAddressActivtiy.this, "确定删除吗？");
		
		Button OK= (Button) dialog.findViewById(R.id.del_per_dia_sure);

		dialog.show();
				
		OK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog closes before the delete request is sent, and the reply then updates
				// the list.
				dialog.dismiss();
				DelAddr(id, pos);
			}
		});
    }
    
	@Override
	public void onActivityResult(int requestcode,int resultcode,Intent data){
		super.onActivityResult(requestcode, resultcode, data);
		// Request code 201 from the add screen reloads the list and scrolls to the top; resultcode
		// isn't checked, so a cancelled add also reloads.
		switch(requestcode){
		case 201:
			loadAddr();
			mLV.setSelection(0); 
			break;	
		default:
			break;
		}
	}
	
	
}

/*
 * Lists a seller's orders awaiting shipment in a pull-to-refresh list, 15 per page, and lets each
 * row open the shipping, address, tracking and message screens. load and loadBill build a JSON
 * filter and send it through HttpServiceOther, passing the page number as the sign. onHttpSuccess
 * uses that sign either to rebuild the list from page 1 through paintBill or to append a later
 * page to listBill. The field i holds the last page requested and is reset to 1 on refresh and on
 * resume. When the ship screen returns a result for request 201, the shipped order is removed from
 * listBill.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.LeavingThreeMsgAdapter;
import com.vellatix.haiyitong.adapter.OrderDetailsInfoAdapter;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.fqk.bill.GetLeaveMessage;
import com.vellatix.haiyitong.fqk.bill.GetOrderTracking;
import com.vellatix.haiyitong.fqk.bill.GetSendOrder;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.vellatix.haiyitong.view.mListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IntelligenShipFragment extends BaseFragment implements XListView.IXListViewListener {
	private View view = null;
	IntelligenShipAdapter adapter= null;
	/**
	 * Rows currently shown. The adapter holds this same list object, so appending to it and then
	 * calling update keeps the two in step.
	 */
	private List<BillInfo> listBill = null;
	/**
	 * Holds the last later-than-first page that was parsed, before it is appended to listBill.
	 */
	private List<BillInfo> reflist = null;
	private XListView xListView;

	private LinearLayout nodateView;
	private ImageView noImageView;
	private TextView public_txt;
	private Handler mHandler = new Handler();
	String memberId;
	/**
	 * Scratch list for the message-board preview. getView overwrites it for each row, so it only
	 * reflects the last row bound.
	 */
	private List<GetLeaveMessage.MesItem> listMsg = new ArrayList<GetLeaveMessage.MesItem>();
	private LeavingThreeMsgAdapter msgadapter;
	/**
	 * Last page number requested. loadBill increments it before sending, so after a refresh the
	 * next load-more asks for page 2.
	 */
	private int i = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.intelligentship, null);
		initView();
		initData();
		// The base class runs after the views and data are set up. Its return value is discarded
		// and the inflated layout is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initNetDate() {
		// Hook from BaseFragment; it requests the first page.
		load(1);
	}

	private void initData() {
		// Falls back to "0" when no member ID has been stored.
		memberId = Pref.getString(getActivity(), "MEMBERID", "0");
		listBill = new ArrayList<BillInfo>();
		reflist = new ArrayList<BillInfo>();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 201:
				// GetSendOrder returns the shipped order as a serializable extra under "bean". The
				// row with the same order ID is dropped so it no longer shows as awaiting
				// shipment.
				BillInfo bean = (BillInfo) data.getSerializableExtra("bean");
				for (int i = 0; i < listBill.size(); i++)
					if (listBill.get(i).getOrderID().equals(bean.getOrderID())) {
						listBill.remove(i);
					}
				adapter.update(listBill);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求
	 * 
	 */
	private void load(int i) {
		// Page size is fixed at 15 and the keyword filters are empty. The page number is also
		// passed as the last argument, and it comes back as sign in onHttpSuccess.
		String condition = "{\"MemberID\":\"" + memberId + "\",\"Page\":\"" + i
				+ "\",\"PageSize\":\"15\",\"RequestType\":\"3 \",\"SearchKeywords\":\"\",\"QuickSearchWords\":\"\"}";

		HttpServiceOther.GetSellerBill(mHttpClient, condition, this,
				true, String.valueOf(i));

	}

	/**
	 * 请求网络成功后的回调
	 */
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Responses from any other URL are ignored.
		if (url.equals("https://net.shopapp.example:446/api/Order/GetBuyerMyOrderListV2")) {

			// sign carries the page number, so "1" means a fresh first page. The whole list is
			// replaced and paintBill builds a new adapter.
			if ("1".equals(sign)) {

				// A parse failure is swallowed, leaving the previous list and views as they were.
				try {
					String json = result;

					listBill = JSON.parseArray(json, BillInfo.class);
					paintBill(listBill);

				} catch (Exception e) {
				}
			} else {

				String json = result;

				try {
					// A parse failure is handled the same way as an empty page.
					reflist = JSON.parseArray(json, BillInfo.class);
				} catch (Exception e) {
					reflist = null;
				}
						
				if (reflist == null || reflist.size()== 0) {
					// When there is nothing to add, the list scrolls to its end and a toast says
					// there is no new data.
					xListView.setSelection(xListView.getCount());
					ToastUtil.showShort(getActivity(), "没有新的数据啦");
				} else {
					// Appends the page to the shared list. For example, 15 rows shown plus a
					// 15-row page 2 gives 30 rows, and then the adapter redraws.
					for (int i = 0; i < reflist.size(); i++) {
						listBill.add(reflist.get(i));
					}
					adapter.update(listBill);
				}
			}
		}
	}


	/**
	 * 绘制控件
	 */
	private void paintBill(List<BillInfo> listBill) {

		// An empty first page shows the placeholder image and text instead of the list.
		if (listBill.size() == 0) {
			nodateView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			noImageView.setImageResource(R.drawable.noorder);
			public_txt.setText("没有待发货的订单哟");
		} else {
			nodateView.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			// A new adapter is created on each first-page load, so later update calls go to this
			// instance.
			adapter = new IntelligenShipAdapter(getActivity(), listBill);
			xListView.setAdapter(adapter);
		}

	}
	

	/**
	 * 加载更多
	 */
	private void loadBill() {
		// Moves to the next page, then builds the same filter that load builds.
		i++;
		String condition = "{\"MemberID\":\"" + memberId + "\",\"Page\":\"" + i
				+ "\",\"PageSize\":\"15\",\"RequestType\":\"3\",\"SearchKeywords\":\"\",\"QuickSearchWords\":\"\"}";
		HttpServiceOther.GetSellerBill(mHttpClient, condition, this,true, String.valueOf(i));

	}

	// 做适配器
	public class IntelligenShipAdapter extends BaseAdapter {
		private Activity mContext = null;
		/**
		 * Refers to the caller's list rather than a copy. update swaps the reference and redraws.
		 */
		private List<BillInfo> data = null;

		public IntelligenShipAdapter(Activity context, List<BillInfo> lists) {
			mContext = context;
			data = lists;

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		public void update(List<BillInfo> uplist) {
			data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			// The row's position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final BillInfo bean = (BillInfo) getItem(position);
			final ViewHolder vh;
			// Inflates the row and caches its views in a ViewHolder only when no recycled view is
			// given. Recycled rows reuse the holder stored in their tag.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.ship_item, null);
				vh = new ViewHolder();
				vh.bill_Code = (TextView) v.findViewById(R.id.bill_Code);
				vh.message = (ImageView) v.findViewById(R.id.message);
				vh.bill_Buyer = (TextView) v.findViewById(R.id.bill_Buyer);
				vh.bill_Time = (TextView) v.findViewById(R.id.bill_Time);
				vh.bill_Type = (TextView) v.findViewById(R.id.bill_Type);
				vh.mTxt_Address = (EditText) v.findViewById(R.id.Txt_Address);
				vh.PayComments = (TextView) v
						.findViewById(R.id.txt_PayComments);
				vh.mTxtCard = (TextView) v.findViewById(R.id.Txt_idcard);
				vh.mTotalnum = (TextView) v.findViewById(R.id.bill_totalnum);
				vh.mTotalprice = (TextView) v
						.findViewById(R.id.bill_totalprice);
				vh.mDatelist = (mListView) v.findViewById(R.id.bill_list);
				vh.mBtnShip = (Button) v.findViewById(R.id.btn_ship);
				vh.mBtnLogistics = (Button) v.findViewById(R.id.btn_logistics);
				vh.mBtnAddress = (Button) v.findViewById(R.id.btn_address);
				vh.mLLshowMsg = (LinearLayout) v.findViewById(R.id.LL_showmsg);
				vh.mTxtmsgCount = (TextView) v
						.findViewById(R.id.tv_showmgscount);
				vh.mLvshowMsg = (mListView) v.findViewById(R.id.lv_showmsg);

				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			// Removing the key listener stops the address field from being edited while it still
			// shows the text.
			vh.mTxt_Address.setKeyListener(null);
			
			// LeavingMessages holds a JSON array of message items. The preview shows only when
			// that array parses to a non-empty list. Otherwise it is hidden, so a recycled row
			// never keeps another order's messages.
			if (StringUtils.isNotBlank(bean.getLeavingMessages())) {
				String showMsg = bean.getLeavingMessages();
				listMsg = JSON
						.parseArray(showMsg, GetLeaveMessage.MesItem.class);

				if (listMsg.size() != 0) {
					vh.mLLshowMsg.setVisibility(View.VISIBLE);
					vh.mTxtmsgCount.setText("留言板（最近3条）：");
					msgadapter = new LeavingThreeMsgAdapter(getActivity(),
							listMsg);
					vh.mLvshowMsg.setAdapter(msgadapter);
				} else {
					vh.mLLshowMsg.setVisibility(View.GONE);
				}
			} else {
				vh.mLLshowMsg.setVisibility(View.GONE);
			}
             
			
			// If building the detail adapter throws, the error is only logged, and a recycled row
			// keeps its earlier adapter.
			try {
				OrderDetailsInfoAdapter adapter = new OrderDetailsInfoAdapter(
						getActivity(), bean.getLstBuyerOrderDetailsInfo(),bean.getSaleType());
				vh.mDatelist.setAdapter(adapter);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (StringUtils.isEmpty(bean.getPayComments())) {
				vh.PayComments.setVisibility(View.GONE);
			} else {
				vh.PayComments.setVisibility(View.VISIBLE);
				vh.PayComments.setText(bean.getPayComments());
			}
			
			vh.bill_Type.setText("" + bean.getOrderStatusName());

			vh.bill_Code.setText("" + bean.getOrderID());
			// CreateDate is read as 13 digits of milliseconds starting at index 6, as in a string
			// of the form /Date(1500000000000)/. A shorter string throws here.
			vh.bill_Time.setText(DateUtil.ms2Date(
					Long.parseLong(bean.getCreateDate().substring(6, 19)),
					"yyyy.MM.dd HH:mm:ss"));

			vh.mTxt_Address.setText(bean.getReceiverName() + "  "
					+ bean.getReceiverTel() + "  " + bean.getReceiverAddress());
			// Stays empty unless the order has an ID card photo, so recycled rows are cleared as
			// well.
			String idCardFlag="";
			if(bean.isHasIDCardPic()){
				idCardFlag="身份证已上传";
			}
			
			

			// The buyer label depends on OrderType: "1" names the person who placed the order, "2"
			// names a brand agent, and anything else names the buyer. A blank name shows a
			// placeholder instead.
			if("1".equals(bean.getOrderType())){
				if(StringUtils.isBlank(bean.getMemberName())) {
					vh.bill_Buyer.setText("下单人：暂 无");
				} else {
					vh.bill_Buyer.setText("下单人："+bean.getMemberName());
				}
			}else if("2".equals(bean.getOrderType())){
				if(StringUtils.isBlank(bean.getMemberName())) {
					vh.bill_Buyer.setText("品牌代理：暂 无");
				} else {
					vh.bill_Buyer.setText("品牌代理："+bean.getMemberName());
				}
			}else{
				if(StringUtils.isBlank(bean.getMemberName())) {
					vh.bill_Buyer.setText("买家：暂 无");
				} else {
					vh.bill_Buyer.setText("买家："+bean.getMemberName());
				}
			}
			vh.mTxtCard.setText(idCardFlag);
			vh.mTotalnum.setText("共"+bean.getQuantity()+"件商品      合计："+"￥ ");
			String money = bean.getOrderPrice() + "";
			// Drops ".00" from the price text, so "25.00" shows as "25". Other decimals are left
			// as they are.
			money = money.replace(".00", "");
			vh.mTotalprice.setText(" "+money);

			vh.mBtnShip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					intent.setClass(mContext,GetSendOrder.class);
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult with request 201, which removes the order.
					startActivityForResult(intent, 201);
				}
			});

			vh.mBtnAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							UpdataAddressActivtiy.class);
					// The "json" extra names the address action for UpdataAddressActivtiy, and the
					// order is passed under "orderId".
					intent.putExtra("json", "UpdateOrderAddress");
					intent.putExtra("orderId", bean.getOrderID());
					startActivity(intent);

				}
			});
			vh.mBtnLogistics.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.putExtra("orderId", bean.getOrderID());
					it.setClass(mContext, GetOrderTracking.class);
					startActivity(it);
				}
			});
			
			
			//给留言板的listView设置监听
			vh.mLvshowMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gotoMessage(bean);
				}
			});
			
			vh.mDatelist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gotoMessage(bean);
				}
				
			});

			// 点击留言板
			vh.message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoMessage(bean);
					
				}
			});
			
			// The message icon turns yellow only when the order has messages and NewMsgNum is not
			// "0".
			if(bean.isHasMsg()){
				if("0".equals(bean.getNewMsgNum())){
					vh.message.setBackgroundResource(R.drawable.buyers);	
				}else{
					vh.message.setBackgroundResource(R.drawable.buyersyellow);
				}
			}else{
				vh.message.setBackgroundResource(R.drawable.buyers);
			}
			
			
			

			// Tapping anywhere on the row opens the order's message board, just as the message
			// list, detail list and icon do.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoMessage(bean);
				}
			});

			return v;
		}

		// 跳转留言板
		protected void gotoMessage(BillInfo bean) {
			Intent it = new Intent();
			// Uses the key "orderID", unlike the "orderId" key that the address and tracking
			// screens receive.
			it.putExtra("orderID", bean.getOrderID());
			it.putExtra("name", bean.getMemberName());
			it.setClass(mContext, GetLeaveMessage.class);
			startActivity(it);
		}
	}

	/**
	 * Caches one row's views, so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		public TextView bill_Code;
		public TextView bill_Type;
		public EditText mTxt_Address;
		public TextView mTxtCard;
		public TextView PayComments;
		public mListView mDatelist;
		public TextView bill_Buyer;
		public TextView bill_Time;
		public Button mBtnShip;
		public Button mBtnLogistics;
		public Button mBtnAddress;
		public ImageView message;
		public TextView mTotalnum;
		public TextView mTotalprice;
		public LinearLayout mLLshowMsg;
		public TextView mTxtmsgCount;
		public mListView mLvshowMsg;
	}

	private void initView() {

		xListView = (XListView) view.findViewById(R.id.ship_Lv);
		// Enables the footer load-more gesture. This fragment receives both the refresh and the
		// load-more callbacks.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		nodateView = (LinearLayout) view.findViewById(R.id.public_nodate);
		public_txt = (TextView) view.findViewById(R.id.public_txt);
		noImageView = (ImageView) view.findViewById(R.id.public_img);
	}

	@Override
	public void onRefresh() {
		// After a 500 ms delay, resets to page 1 and reloads. onLoad stops the indicators right
		// after the request is issued, not when its response reaches onHttpSuccess.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				i = 1;
				load(i);
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so returning from the ship, address or message
		// screens shows fresh data.
		i = 1;
		load(i);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// After the same 500 ms delay, fetches the next page and then stops the
				// indicators.
				loadBill();
				onLoad();
			}
		}, 500);
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();

	}

}

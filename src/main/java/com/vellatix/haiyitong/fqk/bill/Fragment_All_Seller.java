/*
 * Shows one category of a seller's orders as a paged list with pull-to-refresh, and turns each
 * order's status code into the action buttons shown on its row. loadBill and RefshBill build a
 * JSON condition from the shared paging and search fields and tag the request "FirstLoad" or
 * "LoadMore". onHttpSuccess sends each response to a handler chosen by its URL, and getBillSuccess
 * either replaces or extends listBill before MyAdapterBill redraws. Row buttons open other screens
 * or confirmation dialogs whose confirm step sends a request. Most successful actions reload page
 * 1 with i times the page size, so the rows already shown stay in view.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.mine.UpdataAddressActivtiy;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.SystemMsgInfo;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.vellatix.haiyitong.view.XListView.IXListViewListener;
import com.vellatix.haiyitong.view.mListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements IXListViewListener so the list's pull-down and pull-up gestures call onRefresh and
 * onLoadMore; the listener is only attached in paintBill, so these gestures do nothing until a
 * FirstLoad response has been painted.
 */
public class Fragment_All_Seller extends BaseFragment implements IXListViewListener {
	private XListView bill_Lv;
	/**
	 * Created lazily by paintBill on the first non-empty result and reused after that; it stays
	 * null while every load has come back empty.
	 */
	MyAdapterBill mybilladapter;
	private LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout nodateView;
	private TextView public_txt;
	private ImageView noImageView;
	private ImageView show_Pay1dot, show_Pay3dot;
	/**
	 * Rows currently shown. A FirstLoad response replaces it and a LoadMore response appends to
	 * it; after paintBill the adapter holds this same list object.
	 */
	private List<BillInfo> listBill = new ArrayList<BillInfo>();
	/**
	 * Holds only the most recent LoadMore page before it is appended to listBill.
	 */
	private List<BillInfo> reflist = new ArrayList<BillInfo>();
	private Handler mHandler = new Handler();
	/**
	 * Stays true until the first FirstLoad response has been handled, so setUserVisibleHint does
	 * not reload a tab whose first load has not finished.
	 */
	boolean flag = true;
	/**
	 * Count of pages loaded so far, starting at 1. Reloads ask for page 1 with i * loadPageSize
	 * rows to keep the visible range; for example, i = 3 gives one page of 15 rows.
	 */
	int i = 1;
	/**
	 * Shared by all rows and overwritten each time a row with leaving messages is bound.
	 */
	private List<GetLeaveMessage.MesItem> listMsg = new ArrayList<GetLeaveMessage.MesItem>();
	/**
	 * Search text of the most recent loadBill. getCondition reads it, so load-more pages reuse the
	 * search of the last reload.
	 */
	private String keywords ="";
	private String quickSearchWords = "";
	/**
	 * Comes from the fragment arguments, is used by onResume and is cleared by Refresh.
	 */
	private String searchWords;
	/**
	 * Read from preferences in initDate, with "0" when no member ID is stored.
	 */
	private String memberId;
	private int loadPageSize = 5;
	private Button mBtnUpdateOrder;
	/**
	 * Sent as RequestType. paintBill also parses it as an int to choose the empty-list text, so it
	 * must hold a numeric string.
	 */
	private String billtype = "0";
	private LeavingThreeMsgAdapter msgadapter;

	/**
	 * Fragments built here carry both arguments that initDate reads; creating the fragment
	 * directly would leave getArguments returning null.
	 */
	public static Fragment_All_Seller newInstance(String billtype, String searchWords) {
		Bundle args = new Bundle();
		args.putString("billtype", billtype);
		args.putString("searchWords", searchWords);
		Fragment_All_Seller fragment = new Fragment_All_Seller();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Views are bound before the arguments are read. No request is sent here: the first load
		// comes from onResume, after both steps have run.
		View view = inflater.inflate(R.layout.nybill_all, null);
		initView(view);
		initDate();
		return view;
	}

	@Override
	protected void initNetDate() {
	}

	private void initDate() {
		Bundle args = getArguments();
		// billtype and searchWords are replaced by whatever the arguments hold, so the "0" default
		// only applies before this runs.
		billtype = args.getString("billtype");
		searchWords = args.getString("searchWords");
		memberId = Pref.getString(getActivity(), "MEMBERID", "0");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads when the tab becomes visible, but only after the first load has completed. It
		// asks for i * loadPageSize rows so that pages already loaded stay in view.
		if (isVisibleToUser && getActivity() != null  && !flag) {
			loadBill("", billtype, i * loadPageSize);
		}
	}

	/**
	 * Entry point for searches started by the host. Resetting i to 1 makes the next load-more ask
	 * for page 2 of the new result.
	 */
	public void getBuyerMyOrderList(String quicksearchKeywords,String searchKeywords,String requestType) {
		quickSearchWords = quicksearchKeywords;
		i = 1;
		loadBill(searchKeywords, requestType, loadPageSize);
	}

	/**
	 * keywords must be stored before getCondition runs, because that method reads the field. The
	 * request always asks for page 1 and is tagged "FirstLoad", so getBillSuccess replaces the
	 * list instead of appending.
	 */
	private void loadBill(String searchKeywords,String requestType, int pageSize) {
		keywords = searchKeywords;
		HttpServiceOther.GetSellerBill(mHttpClient, getCondition(1, pageSize, requestType), this, true, "FirstLoad");
	}

	/**
	 * Combines the arguments with the member ID, keywords and quickSearchWords fields into one
	 * JSON parameter string.
	 */
	private String getCondition(int page, int pageSize, String requestType) {
		String condition = new CreatParamJson().add("MemberID", memberId).add("Page", page).add("PageSize", pageSize)
				.add("RequestType", requestType).add("SearchKeywords", keywords).add("QuickSearchWords", quickSearchWords)
				.toString();
		return condition;
	}

	private void RefshBill() {
		// i is raised before the request. After a reload of 15 rows with i = 3, it becomes 4, and
		// page 4 of size 5 returns rows 16 to 20.
		i++;
		HttpServiceOther.GetSellerBill(mHttpClient, getCondition(i, loadPageSize, billtype), this, true, "LoadMore");
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Responses are told apart by their URL alone. The sign value tells a first load from a
		// load-more, and for the label email it carries the address.
		if (url.equals("https://net.shopapp.example:446/api/Order/GetBuyerMyOrderListV2")) {
			getBillSuccess(result, sign);
		} else if (url.equals("https://net.shopapp.example:446/api/Order/UpdateOrderStatus")) {
			Response r = JSON.parseObject(result, Response.class);
			// On success, the list is reloaded with every row already shown instead of only the
			// first page.
			if (r.Status.equals("0")) {
				ToastUtil.showShort(getActivity(), "删除成功");
				loadBill("", billtype, i * loadPageSize);
			} else {
				ToastUtil.showShort(getActivity(), "删除失败");
			}

		} else if (url.equals("https://net.shopapp.example:446/api/Order/SignOrder")) {
			Response r = JSON.parseObject(result, Response.class);
			if ("0".equals(r.Status)) {
				ToastUtil.showShort(getActivity(), "货物已成功抵达，谢谢!");
				loadBill("", billtype, i * loadPageSize);
			} else {
				ToastUtil.showShort(getActivity(), "收货失败!");
			}
		} else if (url.equals("https://net.shopapp.example:446/api/Account/GetSystemNotification")) {
			getSysInfoSuccess(result);
		} else if (url.equals("https://net.shopapp.example:446/api/Order/CancelOrder")) {
			// 取消订单
			Response r = JSON.parseObject(result, Response.class);
			if ("0".equals(r.Status)) {
				ToastUtil.showShort(getActivity(), "取消订单成功");
				loadBill("", billtype, i * loadPageSize);
				// Also refreshes the badge dots: the notification response is handled in
				// getSysInfoSuccess.
				GetSystemNotification();
			} else {
				ToastUtil.showShort(getActivity(), "操作失败");
			}
		} else if (url.equals("https://mobile.shopapp.example:446/order/delOrder")) {
			// This endpoint reports success in a "resultCode" field. Errors reading it are logged
			// and show no toast.
			try {
				String status = JsonUtil.getJsonValue(result, "resultCode");
				if ("0".equals(status)) {
					ToastUtil.showShort(getActivity(), "已删除");
					loadBill("", billtype, i * loadPageSize);
				} else {
					ToastUtil.showShort(getActivity(), "删除失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (url.equals("https://net.shopapp.example:446/api/Order/SendLabelToEmail")) {
			String status = JsonUtil.getJsonValue(result, "Status");
			if ("0".equals(status)) {
				ToastUtil.showShort(getActivity(), "邮件发送成功，请查收！");
				// sign holds the email address that SendLabelToEmail passed along. Storing it
				// pre-fills the email dialog next time, and mDialog is the dialog that dialog()
				// opened.
				Pref.putString(getActivity(), "send_label_email", sign);
				mDialog.dismiss();
			} else {
				ToastUtil.showShort(getActivity(), "邮件发送失败，请重试！");
			}
		} else if (url.equals("https://mobile.shopapp.example:446/order/sendGoodsByOrderID")) {
			Response r = JSON.parseObject(result, Response.class);
			// This response reports success in resultCode, not in Status as the other Response
			// checks do.
			if ("0".equals(r.resultCode)) {
				ToastUtil.showShort(getActivity(), "发货成功");
				loadBill("", billtype, i * loadPageSize);
			} else {
				ToastUtil.showShort(getActivity(), "发货失败!");
			}
		}
	}

	/**
	 * Shows each badge dot only when its flag is the string "true". A parse error, or a dot view
	 * the host activity lacks, is caught and leaves the dots as they were.
	 */
	private void getSysInfoSuccess(String result) {
		try {
			SystemMsgInfo msgInfo = JSON.parseObject(result, SystemMsgInfo.class);
			if ("true".equals(msgInfo.getIsHasNewPendingReceiveOrder())) {
				show_Pay1dot.setVisibility(View.VISIBLE);
			} else {
				show_Pay1dot.setVisibility(View.GONE);
			}
			if ("true".equals(msgInfo.getIsHasNewPendingSendOrder())) {
				show_Pay3dot.setVisibility(View.VISIBLE);
			} else {
				show_Pay3dot.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	private void getBillSuccess(String result, String sign) {
		// The tag passed by loadBill or RefshBill decides whether the response replaces the list
		// or extends it.
		if (sign.contains("FirstLoad")) {
			try {
				listBill = JSON.parseArray(result, BillInfo.class);
				paintBill(listBill, keywords);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even when parsing failed, so a failed first load still allows later reloads on
			// visibility.
			flag = false;
		} else {
			reflist = JSON.parseArray(result, BillInfo.class);
			if (reflist.size() == 0) {
				// When no rows come back, the list scrolls to its end and a toast says there is no
				// more data; i keeps the value RefshBill gave it.
				bill_Lv.setSelection(bill_Lv.getCount());
				ToastUtil.showShort(getActivity(), "没有新的数据啦");
			} else {
				flag = false;
				// Appending to listBill also grows the adapter's list, because it is the same
				// object; update then triggers the redraw.
				for (int i = 0; i < reflist.size(); i++) {
					listBill.add(reflist.get(i));
				}
				mybilladapter.update(listBill);
			}
		}
	}

	/**
	 * Attaches the load-more listener on every first load, then either shows the empty view or
	 * fills the list.
	 */
	protected void paintBill(List<BillInfo> Lb, String searchKeywords) {
		bill_Lv.setPullLoadEnable(true);
		bill_Lv.setXListViewListener(this);
		if (Lb.size() == 0) {
			nodateView.setVisibility(View.VISIBLE);
			bill_Lv.setVisibility(View.GONE);
			noImageView.setImageResource(R.drawable.noorderseaher);
			// Picks the empty text by category. A search that finds nothing shows the retry
			// button, which reloads the rows shown so far; codes other than 0, 2, 3, 4, 6 and 7
			// leave the text and button unchanged.
			switch (Integer.parseInt(billtype)) {
			case 0:
				if(StringUtils.isNotBlank(searchKeywords)){
					mBtnUpdateOrder.setVisibility(View.VISIBLE);
					public_txt.setText("没有找到相关订单哟");
					
				}else{
					mBtnUpdateOrder.setVisibility(View.GONE);
					public_txt.setText("没有订单哟");
				}
				break;
			case 2:
				if(StringUtils.isNotBlank(searchKeywords)){
					mBtnUpdateOrder.setVisibility(View.VISIBLE);
					public_txt.setText("没有找到相关订单哟");
					
				}else{
					mBtnUpdateOrder.setVisibility(View.GONE);
					public_txt.setText("没有待买家付款的订单哟");
				}
				break;
			case 3:
				if(StringUtils.isNotBlank(searchKeywords)){
					mBtnUpdateOrder.setVisibility(View.VISIBLE);
					public_txt.setText("没有找到相关订单哟");
					
				}else{
					mBtnUpdateOrder.setVisibility(View.GONE);
					public_txt.setText("没有待发货的订单哟");
				}
				break;
			case 4:
				if(StringUtils.isNotBlank(searchKeywords)){
					mBtnUpdateOrder.setVisibility(View.VISIBLE);
					public_txt.setText("没有找到相关订单哟");
					
				}else{
					mBtnUpdateOrder.setVisibility(View.GONE);
					public_txt.setText("没有已完成的订单哟");
				}
				break;
			case 6:
				if(StringUtils.isNotBlank(searchKeywords)){
					mBtnUpdateOrder.setVisibility(View.VISIBLE);
					public_txt.setText("没有找到相关订单哟");
					
				}else{
					mBtnUpdateOrder.setVisibility(View.GONE);
					public_txt.setText("没有已发货的订单哟");
				}
				break;
			case 7:
				// Category 7 replaces the empty image that was just set with a different one.
				noImageView.setImageResource(R.drawable.transferreceipts);
				if(StringUtils.isNotBlank(searchKeywords)){
					mBtnUpdateOrder.setVisibility(View.VISIBLE);
					public_txt.setText("没有找到相关订单哟");
					
				}else{
					mBtnUpdateOrder.setVisibility(View.GONE);
					public_txt.setText("没有 转账收款的订单哟");
				}
				break;
			}

		} else {
			nodateView.setVisibility(View.GONE);
			bill_Lv.setVisibility(View.VISIBLE);
			// The first non-empty result creates the adapter and attaches it. Later ones only swap
			// its list, which keeps the ListView's adapter in place.
			if (mybilladapter == null) {
				mybilladapter = new MyAdapterBill(getActivity(), Lb);
				bill_Lv.setAdapter(mybilladapter);
			} else {
				mybilladapter.update(Lb);
			}
		}
	}

	/**
	 * Binds BillInfo rows to the bill_detail_new layout and wires every row button to the
	 * fragment's dialogs, requests and screens.
	 */
	public class MyAdapterBill extends BaseAdapter {
		Context mContext;
		List<BillInfo> data;

		MyAdapterBill(Context context, List<BillInfo> list) {
			mContext = context;
			data = list;
		}

		/**
		 * Appends in place to the list the adapter holds, which after paintBill is listBill
		 * itself.
		 */
		public void add(List<BillInfo> uplist) {
			data.addAll(uplist);
			notifyDataSetChanged();
		}

		/**
		 * Replaces the adapter's list reference instead of copying it, so later changes to that
		 * list show up on the next redraw.
		 */
		public void update(List<BillInfo> uplist) {
			data = uplist;
			notifyDataSetChanged();
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View v, ViewGroup parent) {
			final BillInfo bill = (BillInfo) getItem(position);
			// The whole order is serialized once per bind, so the screens opened from this row
			// receive a JSON snapshot of it.
			final String json = JSON.toJSONString(bill);
			final ViewHolder vh;
			// Standard view-holder reuse: a new row looks up its child views once and stores them
			// in its tag, while a recycled row reads them back from the tag.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.bill_detail_new, null);
				vh = new ViewHolder();
				vh.mBtnGetSendLabel = (Button) v.findViewById(R.id.getSendLabel);
				vh.bt1 = (Button) v.findViewById(R.id.bill_Bt1);
				vh.bt2 = (Button) v.findViewById(R.id.bill_Bt2);
				vh.bt3 = (Button) v.findViewById(R.id.bill_Bt3);
				vh.bt4 = (Button) v.findViewById(R.id.bill_Bt4);
				vh.bt5 = (Button) v.findViewById(R.id.bill_Bt5);
				vh.bill_share_order = (Button) v.findViewById(R.id.bill_share_order);

				vh.sendoder = (Button) v.findViewById(R.id.bill_sendoder);
				vh.bill_Code = (TextView) v.findViewById(R.id.bill_Code);
				vh.message = (LinearLayout) v.findViewById(R.id.message);
				vh.bill_Buyer = (TextView) v.findViewById(R.id.bill_Buyer);
				vh.bill_Time = (TextView) v.findViewById(R.id.bill_Time);
				vh.bill_Type = (TextView) v.findViewById(R.id.bill_Type);
				vh.mTxt_Address = (EditText) v.findViewById(R.id.Txt_Address);
				vh.ll_Txt_Address = (LinearLayout) v.findViewById(R.id.ll_Txt_Address);
				vh.ll_location = (LinearLayout) v.findViewById(R.id.ll_location);
				vh.ll_Show_date = (LinearLayout) v.findViewById(R.id.ll_Show_date);
				vh.PayComments = (TextView) v.findViewById(R.id.txt_PayComments);
				vh.mTxtCard = (TextView) v.findViewById(R.id.Txt_idcard);
				vh.mLLshowMsg = (LinearLayout) v.findViewById(R.id.LL_showmsg);
				vh.mTxtmsgCount = (TextView) v.findViewById(R.id.tv_showmgscount);
				vh.mLvshowMsg = (mListView) v.findViewById(R.id.lv_showmsg);
				vh.mUpadateddress = (Button) v.findViewById(R.id.update_address_Btn);
				vh.mTotalnum = (TextView) v.findViewById(R.id.bill_totalnum);
				vh.mTotalprice = (TextView) v.findViewById(R.id.bill_totalprice);
				vh.mDatelist = (mListView) v.findViewById(R.id.bill_list);
				vh.mEssge_ToBuyer = (TextView) v.findViewById(R.id.messge_tobuyer);
				vh.mShow_Dot = (ImageView) v.findViewById(R.id.show_mdot);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			// Rows are recycled, so every optional button and panel is reset here. Each status
			// branch below then turns on only what it needs; without this reset, a recycled row
			// would keep the previous order's buttons.
			vh.mEssge_ToBuyer.setText("联系买家");
			vh.mBtnGetSendLabel.setVisibility(View.GONE);
			vh.bt5.setVisibility(View.GONE);
			vh.bt4.setVisibility(View.GONE);
			vh.bt3.setVisibility(View.GONE);
			vh.bt2.setVisibility(View.GONE);
			vh.bt1.setVisibility(View.GONE);
			vh.sendoder.setVisibility(View.GONE);
			vh.mUpadateddress.setVisibility(View.GONE);
			vh.bill_share_order.setVisibility(View.GONE);
			// Removing the key listener makes the address EditText display-only.
			vh.mTxt_Address.setKeyListener(null);
			vh.mLLshowMsg.setVisibility(View.GONE);

			try {
				if (StringUtils.isNotBlank(bill.getLeavingMessages())) {
					String showMsg = bill.getLeavingMessages();
					// The parsed list goes into the shared listMsg field, and a new adapter is
					// built from it for this row only. Rows without messages keep the panel hidden
					// by the reset above.
					listMsg = JSON.parseArray(showMsg, GetLeaveMessage.MesItem.class);
					if (listMsg.size() != 0) {
						vh.mLLshowMsg.setVisibility(View.VISIBLE);
						vh.mTxtmsgCount.setText("留言板（最近3条）：");
						msgadapter = new LeavingThreeMsgAdapter(getActivity(), listMsg);
						vh.mLvshowMsg.setAdapter(msgadapter);
					} else {
						vh.mLLshowMsg.setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			/**
			 * 详情列表
			 */
			try {
				// Failures in building the product list are logged, and binding of the rest of the
				// row continues.
				OrderDetailsInfoAdapter adapter = new OrderDetailsInfoAdapter(getActivity(),
						bill.getLstBuyerOrderDetailsInfo(), bill.getSaleType());
				vh.mDatelist.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			// Orders with messages get the highlight colour, and the dot appears only when the
			// new-message count is above zero.
			if (bill.isHasMsg()) {
				vh.mEssge_ToBuyer.setTextColor(0xfffc602f);
				if (bill.getNewMsgNum() <= 0) {
					vh.mShow_Dot.setVisibility(View.GONE);
				} else {
					vh.mShow_Dot.setVisibility(View.VISIBLE);
				}
			} else {
				vh.mEssge_ToBuyer.setTextColor(0xff2b2b2b);
				vh.mShow_Dot.setVisibility(View.GONE);
			}

			// The label button is shown only when both flags hold. Its click pre-fills the dialog
			// with the last email that was sent successfully.
			if (bill.isSmartOrder() && bill.isCanSendLabel()) {
				vh.mBtnGetSendLabel.setVisibility(View.VISIBLE);
				vh.mBtnGetSendLabel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String oldEmail = Pref.getString(getActivity(), "send_label_email", "");
						dialog(oldEmail, bill.getOrderID());
					}
				});
			}

			vh.bill_Type.setText(bill.getOrderStatusName() + "");

			// Each order status code selects its buttons; codes not listed here keep only the
			// reset state. Screens started with request code 100 make onActivityResult reload the
			// list when they return.
			if ("3".equals(bill.getOrderStatusCode())) {
				vh.bt5.setVisibility(View.VISIBLE);
				vh.bt4.setVisibility(View.VISIBLE);
				vh.bt5.setText("接单");
				vh.bt5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.putExtra("json", json);
						it.setClass(mContext, GetReceiverBill.class);
						startActivityForResult(it, 100);
					}
				});

				vh.bt4.setText("取消");
				vh.bt4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel(bill.getOrderID());
					}
				});
			} else if ("4".equals(bill.getOrderStatusCode())) {
				// The change-address button is shown only for sale type 1, and the ship button
				// only when isClickTransferPay is true.
				isShowAddress(vh, bill.getSaleType());
				if (bill.isClickTransferPay()) {
					vh.sendoder.setVisibility(View.VISIBLE);
					vh.sendoder.setText("发货");
				} else {
					vh.sendoder.setVisibility(View.GONE);
				}
				vh.sendoder.setOnClickListener(new OnClickListener() {
					private Dialog dialog;

					@Override
					public void onClick(View v) {
						// Orders not paid online require an extra confirmation before shipping.
						// Online-paid orders go straight to getSendOrder.
						if (!bill.isPayOnLine()) {
							dialog = DailogUtil.CommonDialog(getActivity(), "客户未在平台支付，请确认已线下收款后再发货");
							Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);

							dialog.show();
							OK.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View paramView) {
									dialog.dismiss();
									getSendOrder(bill, json);
								}
							});
						} else {
							getSendOrder(bill, json);
						}

					}
				});
			} else if ("5".equals(bill.getOrderStatusCode())) {
				// Unlike status 4, the ship button here is always shown, and bt4 opens tracking
				// for a result so the list reloads afterwards.
				isShowAddress(vh, bill.getSaleType());
				isShowLook(vh.bt4, bill.getSaleType());
				vh.sendoder.setVisibility(View.VISIBLE);
				vh.sendoder.setText("发货");
				vh.bt4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivityForResult(it, 100);
					}
				});
				vh.sendoder.setOnClickListener(new OnClickListener() {
					private Dialog dialog;

					@Override
					public void onClick(View v) {
						if (!bill.isPayOnLine()) {
							dialog = DailogUtil.CommonDialog(getActivity(), "客户未在平台支付，请确认已线下收款后再发货");
							Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);

							dialog.show();
							OK.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View paramView) {
									dialog.dismiss();
									getSendOrder(bill, json);
								}
							});
						} else {
							getSendOrder(bill, json);
						}

					}
				});
			} else if ("6".equals(bill.getOrderStatusCode())) {
				isShowAddress(vh, bill.getSaleType());
				// The tracking button appears only for sale type 1, because isShowLook hides it
				// otherwise.
				isShowLook(vh.bt5, bill.getSaleType());
				vh.bt5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("7".equals(bill.getOrderStatusCode())) {
				isShowLook(vh.bt5, bill.getSaleType());
				vh.bt5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("9".equals(bill.getOrderStatusCode())) {
				isShowLook(vh.bt5, bill.getSaleType());
				vh.bt5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("10".equals(bill.getOrderStatusCode())) {
				isShowLook(vh.bt5, bill.getSaleType());
				vh.bt5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("11".equals(bill.getOrderStatusCode())) {
				// bt5 is given its text and listener, but its visibility stays GONE from the calls
				// made here.
				vh.mUpadateddress.setVisibility(View.GONE);
				vh.bt5.setVisibility(View.GONE);
				vh.bt5.setText("查看评价");
				isShowLook(vh.bt4, bill.getSaleType());
				vh.bt4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
				vh.bt5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.putExtra("brand", bill.getProductName());
						it.putExtra("color", bill.getColor());
						it.putExtra("toTalPrice", bill.getTotalPrice() + "");
						it.putExtra("orderPic", bill.getOrderPic());
						it.setClass(mContext, GetEvaluateOrder.class);
						startActivity(it);
						
					}
				});
			} else if ("12".equals(bill.getOrderStatusCode()) || "16".equals(bill.getOrderStatusCode())) {
				// Status 12 and 16 share tracking on bt2 and a delete button on bt4. The delete
				// button first asks for confirmation in deleteOrder.
				isShowLook(vh.bt2, bill.getSaleType());
				vh.bt2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});

				vh.bt4.setVisibility(View.VISIBLE);
				vh.bt4.setText("删除订单");
				vh.bt4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteOrder(bill.getOrderID());
					}
				});
			} else if ("13".equals(bill.getOrderStatusCode())) {
				isShowLook(vh.bt2, bill.getSaleType());
				vh.bt2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("14".equals(bill.getOrderStatusCode())) {
				// bt5 opens GetQuestionBack, while bt4 opens tracking when isShowLook makes it
				// visible.
				vh.bt5.setVisibility(View.VISIBLE);
				vh.bt5.setText("查看申诉");
				isShowLook(vh.bt4, bill.getSaleType());
				vh.bt5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetQuestionBack.class);
						startActivity(it);
					}
				});
				vh.bt4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("18".equals(bill.getOrderStatusCode())) {
				isShowLook(vh.bt5, bill.getSaleType());
				vh.bt5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("19".equals(bill.getOrderStatusCode())) {
				isShowLook(vh.bt4, bill.getSaleType());
				vh.bt4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			} else if ("20".equals(bill.getOrderStatusCode())) {
				// bt5 opens the freight payment screen with supplierFlag "1" and the order JSON.
				isShowAddress(vh, bill.getSaleType());
				vh.bt5.setVisibility(View.VISIBLE);
				vh.bt5.setText("付运费");
				isShowLook(vh.bt4, bill.getSaleType());
				vh.bt4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
				vh.bt5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.putExtra("supplierFlag", "1");
						it.putExtra("json", json);
						it.setClass(mContext, getOrderTransferFeePay.class);
						startActivity(it);

					}
				});
			} else if ("22".equals(bill.getOrderStatusCode()) || "23".equals(bill.getOrderStatusCode())
					|| "24".equals(bill.getOrderStatusCode())) {
				// Status 22, 23 and 24 share the address button and the tracking button.
				isShowAddress(vh, bill.getSaleType());
				isShowLook(vh.bt4, bill.getSaleType());
				vh.bt4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(mContext, GetOrderTracking.class);
						startActivity(it);
					}
				});
			}

			// Tapping a message, a product line or the whole row opens GetLeaveMessage in "view"
			// mode; only the message area uses "message" mode.
			vh.mLvshowMsg.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gotoMessage(bill,"view");
				}
			});
			vh.mDatelist.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gotoMessage(bill, "view");
				}
			});
			vh.message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoMessage(bill, "message");
				}
			});

			vh.bill_Code.setText(bill.getOrderID() + "");

			// The buyer label depends on order type "1", "2" or any other value; a blank name
			// shows a placeholder.
			if ("1".equals(bill.getOrderType())) {
				if (StringUtils.isBlank(bill.getMemberName())) {
					vh.bill_Buyer.setText("下单人：暂 无");
				} else {
					vh.bill_Buyer.setText("下单人：" + bill.getMemberName());
				}

			} else if ("2".equals(bill.getOrderType())) {
				if (StringUtils.isBlank(bill.getMemberName())) {
					vh.bill_Buyer.setText("品牌代理：暂 无");
				} else {
					vh.bill_Buyer.setText("品牌代理：" + bill.getMemberName());
				}
			} else {
				if (StringUtils.isBlank(bill.getMemberName())) {
					vh.bill_Buyer.setText("买家：暂 无");
				} else {
					vh.bill_Buyer.setText("买家：" + bill.getMemberName());
				}

			}
			// Characters 6 to 18 are read as epoch milliseconds, which fits a value such as
			// "/Date(1500000000000)/" giving 1500000000000. The string must be at least 19
			// characters long.
			if (StringUtils.isNotBlank(bill.getCreateDate()))
				vh.bill_Time.setText(DateUtil.ms2Date(Long.parseLong(bill.getCreateDate().substring(6, 19)),
						"yyyy.MM.dd HH:mm:ss"));
			
			// Sale types 1 and 2 use different count units, and every other type falls back to the
			// third wording.
			if (1 == bill.getSaleType()){
				vh.mTotalnum.setText("共" + bill.getQuantity() + "件商品      " + "合计：￥ ");
			}else if(2 == bill.getSaleType()){
				vh.mTotalnum.setText("共" + bill.getQuantity() + "张      " + "合计：￥ ");
			}else {

				vh.mTotalnum.setText("共" + bill.getQuantity() + "间房间      ￥ ");
			}
			
			// Removes ".00" from the price text, so "120.00" shows as "120" while "120.50" stays
			// unchanged.
			vh.mTotalprice.setText(" " + (bill.getOrderPrice() + "").replace(".00", ""));

			//留言
			if (StringUtils.isEmpty(bill.getPayComments())) {
				vh.PayComments.setVisibility(View.GONE);
			} else {
				vh.PayComments.setVisibility(View.VISIBLE);
				vh.PayComments.setText(bill.getPayComments());
			}
			//收货地址
			if(1 == bill.getSaleType()){
				// Only sale type 1 shows a receiver. When the trimmed address equals the fixed
				// label compared here, only the name and phone are shown.
				vh.ll_Show_date.setVisibility(View.VISIBLE);
				vh.ll_location.setVisibility(View.VISIBLE);
				vh.ll_Txt_Address.setVisibility(View.VISIBLE);
				if (StringUtils.isNotBlank(bill.getReceiverAddress())) {
					if(StringUtils.equals("景点门票购买", bill.getReceiverAddress().trim())){
						vh.mTxt_Address.setText(bill.getReceiverName() + "  " +bill.getReceiverTel());
					}else{
						vh.mTxt_Address.setText(bill.getReceiverName() + "  " +bill.getReceiverTel() +"  "+ bill.getReceiverAddress());
					}
				} else {
					vh.ll_location.setVisibility(View.GONE);
					vh.ll_Txt_Address.setVisibility(View.GONE);
				}			
			}else{
				// For the other sale types, the date section stays visible only when there are pay
				// comments, and the address text is cleared so a recycled row does not keep an old
				// one.
				if(StringUtils.isEmpty(bill.getPayComments())){
					vh.ll_Show_date.setVisibility(View.GONE);
				}else{
					vh.ll_Show_date.setVisibility(View.VISIBLE);
				
				}
				vh.ll_Txt_Address.setVisibility(View.GONE);
				vh.mTxt_Address.setText("");		
			}
			
			String idCardFlag;
			// The ID-card text is empty unless the order has an uploaded ID-card picture.
			if(bill.isHasIDCardPic()){
				idCardFlag = "身份证已上传";
			}else{
				idCardFlag = "";
			}
			vh.mTxtCard.setText(idCardFlag);
			// The address button is wired on every row, but it can only be clicked when
			// isShowAddress has made it visible.
			vh.mUpadateddress.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UpdataAddressActivtiy.class);
					intent.putExtra("json", "UpdateOrderAddress");
					intent.putExtra("orderId", bill.getOrderID());
					startActivity(intent);
					
				}
			});
			vh.bill_share_order.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareBillOrder(bill);
					
				}
			});

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoMessage(bill,"view");
				}
			});
			return v;
		}

		/**
		 * Opens GetLeaveMessage for the order; the jump extra passes the mode chosen by the
		 * caller.
		 */
		protected void gotoMessage(BillInfo bill, String string) {
			Intent it = new Intent();
			it.putExtra("orderID", bill.getOrderID());
			it.putExtra("name", bill.getMemberName());
			it.putExtra("jump", string);
			it.setClass(mContext, GetLeaveMessage.class);
			startActivity(it);
		}

		/**
		 * When sendOrderType and saleType are both 1, a separate shipping screen opens, chosen by
		 * modeType "3" versus any other value. Every other case goes to the plain confirm-and-send
		 * dialog.
		 */
		private void getSendOrder(BillInfo bill, String json) {
			if (1 == bill.getSendOrderType()) {
				if( 1 == bill.getSaleType()){
					Intent it = new Intent();
					it.putExtra("orderId", bill.getOrderID());
					it.putExtra("productName", bill.getProductName());
					it.putExtra("json", json);
					if ("3".equals(bill.getModeType())) {
						it.putExtra("type", "1");
						it.setClass(mContext, GetBuyerGroupSendOrderActivity.class);
					} else {
						it.putExtra("type", "2");
						it.setClass(mContext, GetBuyerSendOrderActivity.class);
					}
					startActivity(it);
				}else{
					sendGoodsByOrderID(bill.getOrderID());
					
				}
				
			} else {
				sendGoodsByOrderID(bill.getOrderID());
			}
		}

		/**
		 * Sends the sign request only after the user confirms in the dialog.
		 */
		protected void okSignOrder(final String orderId) {
			final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "是否确认收货？");
			Pref.getString(getActivity(), "MEMBERID", "0");
			Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);

			dialog.show();
			OK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					signOrder(orderId);
					dialog.dismiss();
				}
			});

		}

		/**
		 * Shows a dialog with a cancel button that only closes it, and an OK button that closes it
		 * and sends the delete request.
		 */
		protected void deleteOrder(final String orderId) {
			final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "确认删除订单？");
			Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
			OK.setText(R.string.ok);
			Button cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);

			dialog.show();
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			OK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					deletBill(orderId);
				}
			});
		}
	}

	/**
	 * 分享订单
	 * 
	 * @param bill
	 */
	protected void shareBillOrder(BillInfo bill) {
		// Shares using the first product line's picture and name, falling back to the order ID
		// when the name is empty. An empty product list throws, and the exception is caught and
		// logged.
		try {
			String imgUrl = bill.getLstBuyerOrderDetailsInfo().get(0).getProductPic();
			String billName = bill.getLstBuyerOrderDetailsInfo().get(0).getProductName();
			if (StringUtils.isEmpty(billName)) {
				billName = bill.getOrderID();
			}
			String shareUrl = "https://app.orders.example/order/orderShare?memberID=" + memberId + "&orderID="
					+ bill.getOrderID();
			ShareDialogUtil.shareDialogDate("ordershare", bill.getOrderID(), billName, imgUrl, shareUrl, "", "",
					getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation; only the OK button sends the request, and the dialog is closed first.
	 */
	private void sendGoodsByOrderID(final String orderID) {
		final Dialog sendOrderDialog = DailogUtil.CommonDialog(getActivity(), "您确定要发货吗？");
		Button OK = (Button) sendOrderDialog.findViewById(R.id.del_per_dia_sure);

		sendOrderDialog.show();
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				sendOrderDialog.dismiss();
				sendOrder(orderID);
			}
		});
	}

	private void sendOrder(String orderID) {
		// The null sign means the response is told apart by its URL alone.
		HttpServiceOther.sendGoodsByOrderID(mHttpClient, orderID, memberId, this, null);
	}

	/**
	 * The tracking button exists only for sale type 1; for other types it is hidden and its text
	 * cleared.
	 */
	private void isShowLook(Button vh_btn, int saleType) {
		if (1 == saleType) {
			vh_btn.setVisibility(View.VISIBLE);
			vh_btn.setText("查看物流");
		} else {
			vh_btn.setVisibility(View.GONE);
			vh_btn.setText("");
		}
	}

	/**
	 * Only sale type 1 orders may change their receiving address.
	 */
	private void isShowAddress(ViewHolder vh, int saleType) {
		if (1 == saleType) {
			vh.mUpadateddress.setVisibility(View.VISIBLE);
		} else {
			vh.mUpadateddress.setVisibility(View.GONE);
		}
	}

	/**
	 * Child views of one bill_detail_new row, stored in the row's tag so recycled rows skip
	 * findViewById.
	 */
	private static class ViewHolder {
		private TextView bill_Code, bill_Buyer, bill_Time, bill_Type, PayComments, mTxtCard;
		private LinearLayout message,ll_Txt_Address,ll_Show_date;
		private Button bt1, bt2, bt3, bt4, bt5,mUpadateddress,mBtnGetSendLabel;
		public Button sendoder,bill_share_order;
		public mListView mDatelist,mLvshowMsg;
		private TextView mTotalnum,mTotalprice;
		private LinearLayout ll_location,mLLshowMsg;
		public EditText mTxt_Address;
		public ImageView mShow_Dot;
		public TextView mEssge_ToBuyer;
		private TextView mTxtmsgCount;
	}

	/**
	 * Sends the cancel request after confirmation; a successful response reloads the list and
	 * refreshes the badges.
	 */
	private void cancel(final String orderID) {
		final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "是否确认取消订单？");
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);

		dialog.show();
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				cancelBill(orderID);
				dialog.dismiss();
			}
		});
	}

	private void signOrder(String orderId) {
		HttpServiceOther.SignOrder(mHttpClient, memberId, orderId, this, false, null);
	}

	private void deletBill(String orderId) {
		// Sends the delete request with the fixed code "1".
		HttpServiceOther.DeletBill(mHttpClient, memberId, orderId, "1", this, false, null);
	}

	private void cancelBill(String orderID) {
		// Sends the cancel request with the fixed code "2".
		HttpServiceOther.cancelBill(mHttpClient, memberId, orderID, "2", this, false, null);
	}

	/**
	 * Kept as a field so the label-email response handler can dismiss the dialog that is open.
	 */
	Dialog mDialog = null;

	/**
	 * Opens the email dialog, pre-filled with the given address. A non-blank, well-formed address
	 * sends the label request, and the dialog stays open until that request succeeds.
	 */
	private void dialog(String email, final String orderId) {
		mDialog = new Dialog(getActivity(), R.style.common_dialog);
		mDialog.setContentView(R.layout.email_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		final EditText mViewemail = (EditText) mDialog.findViewById(R.id.input_email0);
		mViewemail.setText(email);
		mDialog.findViewById(R.id.input_sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Taps within the interval given to isFastDoubleClick are ignored, so repeated
					// taps don't send the email twice.
					if (!CommonUtil.isFastDoubleClick(2.0F)) {
						String email = mViewemail.getText().toString().trim();
						if (StringUtils.isBlank(email)) {
							ToastUtil.showShort(getActivity(), "请输入邮箱");
						} else if (!CommonUtil.isEmail(email)) {
							ToastUtil.showShort(getActivity(), "邮箱格式不正确");
						} else {
							SendLabelToEmail(email, orderId);

						}
					}
				} catch (Exception e) {

				}

			}
		});
		mDialog.findViewById(R.id.input_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Deletes by order ID; the response is routed in onHttpSuccess by its URL.
	 */
	private void delOrder(BillInfo bill) {
		HttpServiceOther.DeletOrder(mHttpClient, bill.getOrderID(), this, false, null);
	}

	private void SendLabelToEmail(String email, String orderID) {
		// The email is passed as sign so the success handler can store it for the next dialog.
		HttpServiceOther.sendLabelEmail(mHttpClient, orderID, email, this, false, email);
	}

	/**
	 * 获取系统的消息
	 */
	private void GetSystemNotification() {
		HttpServiceOther.GetSystemNotification(mHttpClient, memberId, this, true, null);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// After a 500 ms delay it asks for the next page, then stops the list's indicators right
		// away instead of waiting for the response.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				RefshBill();
				onLoad();
			}
		}, 500);

	}

	private void onLoad() {
		bill_Lv.stopRefresh();
		bill_Lv.stopLoadMore();
	}

	/**
	 * Clears both search fields and the page counter before a plain first-page load, so the
	 * refreshed list is not filtered.
	 */
	private void Refresh() {
		quickSearchWords = "";
		searchWords ="";
		i = 1;
		loadBill("", billtype, loadPageSize);
	}

	@Override
	public void onRefresh() {
		// Also clears the search box in the host activity when that host is a SellerBillActivity.
		if( getActivity() instanceof SellerBillActivity){
			((SellerBillActivity)getActivity()).clearEdittest();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh();
				onLoad();
			}
		}, 500);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED leaves the list unchanged.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 100:
			// Request code 100 comes from the accept and tracking screens started with
			// startActivityForResult; returning from them reloads every row shown so far.
			loadBill("", billtype, i * loadPageSize);
			break;
		}
	}

	/**
	 * The badge dots are looked up in the activity's views, not the fragment's, so this needs the
	 * activity to be attached and to contain them.
	 */
	private void initView(View v) {
		bill_Lv = (XListView) v.findViewById(R.id.viewpager_lv);
		param.setMargins(10, 0, 10, 0);
		show_Pay1dot = (ImageView) getActivity().findViewById(R.id.show_Pay1dot);
		show_Pay3dot = (ImageView) getActivity().findViewById(R.id.show_Pay3dot);
		nodateView = (LinearLayout) v.findViewById(R.id.public_nodate);
		public_txt = (TextView) v.findViewById(R.id.public_txt);
		noImageView = (ImageView) v.findViewById(R.id.public_img);
		mBtnUpdateOrder = (Button) v.findViewById(R.id.updateBtn);
		mBtnUpdateOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadBill("", billtype, i * loadPageSize);
			}
		});
		
	}

	/**
	 * Confirmation dialog whose save button deletes the order through delOrder and whose cancel
	 * button only closes it.
	 */
	private void showDialog(String sysMsg, final BillInfo bill) {
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(getActivity(), sysMsg);
		Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		TextView txt = (TextView) dialog.findViewById(R.id.dialog_content);
		txt.setText("温馨提示");

		Cancel.setText("取消");

		Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");

		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				delOrder(bill);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume with the stored searchWords and i * 5 rows, so returning to the
		// screen keeps the pages already loaded.
		loadBill(searchWords, billtype, i*5);
	}
}

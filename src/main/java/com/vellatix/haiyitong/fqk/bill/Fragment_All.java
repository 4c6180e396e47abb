/*
 * Shows a member's orders in a pull-to-refresh list, loaded from the order-list API, and lets the
 * user track, cancel, share or open messages for each order. Requests go out through
 * HttpServiceOther, and every reply comes back through onHttpSuccess, which routes by URL. List
 * replies are parsed into BillInfo rows and drawn by paintBill through the inner MyAdapterBill;
 * cancel, sign and delete replies show a toast and reload the list. Paging state is the counter i
 * together with loadPageSize: a full reload asks for page 1 with i times the page size, so every
 * page already shown comes back in one call, while load-more asks for the next page and appends
 * it. The RequestType sent with each request comes from billtype(), which subclasses can override.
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
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.mine.UpdataAddressActivtiy;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.SystemMsgInfo;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.vellatix.haiyitong.view.mListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as the list's IXListViewListener in paintBill, so pulling the list down or up
 * calls onRefresh or onLoadMore below.
 */
public class Fragment_All extends BaseFragment implements XListView.IXListViewListener {
	/**
	 * Wrap-content layout params; initView sets their side margins to 10.
	 */
	private LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Created by paintBill on the first non-empty list and reused after that, so later replies
	 * only swap its data.
	 */
	MyAdapterBill mybilladapter;
	/**
	 * Rows currently shown. A FirstLoad reply replaces this list and a LoadMore reply appends to
	 * it; after update, the adapter holds this same list object.
	 */
	private List<BillInfo> listBill = new ArrayList();
	/**
	 * Rows of the most recent LoadMore page, before they are appended to listBill.
	 */
	private List<BillInfo> reflist = new ArrayList();
	private XListView bill_Lv;
	/**
	 * Read from Pref in intDate, with "0" when none is stored, and sent as MemberID with every
	 * request.
	 */
	private String memberId;
	private LinearLayout nodateView;
	/**
	 * Used to delay refresh and load-more by 500 ms on the main thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Overwritten by each row's getView; every row with messages gets its own
	 * LeavingThreeMsgAdapter instance.
	 */
	private LeavingThreeMsgAdapter msgadapter;
	/**
	 * Stays true until the first FirstLoad reply arrives. setUserVisibleHint reloads only once it
	 * is false, so becoming visible before that reply does not start a reload along that path.
	 */
	boolean flag = true;
	/**
	 * Number of pages loaded so far. It starts at 1, RefshBill increments it, and Refresh resets
	 * it to 1.
	 */
	int i = 1;
	private ImageView noImageView;
	private TextView public_txt;
	/**
	 * Set by every loadBill call and read by getCondition when it builds the request.
	 */
	private String keywords = "";
	/**
	 * Set only by getClientMyOrderList and cleared by Refresh. It is sent with every request, so a
	 * quick search persists across plain reloads.
	 */
	private String quickSearchWords = "";
	private Button mBtnUpdateOrder;
	/**
	 * Overwritten per row in getView with that row's parsed message items.
	 */
	private List<GetLeaveMessage.MesItem> listMsg = new ArrayList();
	/**
	 * These two dots belong to the host Activity's layout, not this fragment's view;
	 * getSysInfoSuccess shows or hides them.
	 */
	private ImageView show_Pay1dot;
	private ImageView show_Pay3dot;
	/**
	 * Rows per page. Reloads request i times this value, so after three pages the reload asks for
	 * 15 rows.
	 */
	private int loadPageSize = 5;

	/**
	 * Views must be bound by initView before the first request's reply reaches paintBill, which
	 * uses bill_Lv and the empty-state views.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.nybill_all, null);
		initView(view);
		intDate();
		return view;
	}

	protected void initNetDate() {
	}
	private void intDate() {
		this.memberId = Pref.getString(getActivity(), "MEMBERID", "0");
		// The first request always asks for a single page of loadPageSize rows.
		loadBill("", billtype(), loadPageSize);
	}



	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refetches every loaded page as page 1 of size i * loadPageSize, which keeps the scroll
		// depth the user already reached.
		if ((isVisibleToUser) && (getActivity() != null) && (!this.flag))
			loadBill("", billtype(), i * loadPageSize);
	}


	/**
	 * Stores the quick-search words before reloading, because getCondition reads the field. The
	 * reply comes back as FirstLoad and replaces the whole list.
	 */
	public void getClientMyOrderList(String quicksearchKeywords, String searchKeywords, String requestType){
		this.quickSearchWords = quicksearchKeywords;
		loadBill(searchKeywords, requestType, i * loadPageSize);
	}

	/**
	 * Search entry used by MyBillActivity; the same request as getClientMyOrderList.
	 */
	public void searchOrders(String quicksearchKeywords, String searchKeywords, String requestType) {
		getClientMyOrderList(quicksearchKeywords, searchKeywords, requestType);
	}

	/**
	 * The order type this page lists, as sent in RequestType.
	 */
	public String getStatus() {
		return billtype();
	}
	/**
	 * Always requests page 1 with the "FirstLoad" sign, which getBillSuccess uses to replace the
	 * list rather than append to it. Example: with i = 3, the body carries Page 1 and PageSize 15.
	 */
	private void loadBill(String searchKeywords, String requestType, int pageSize) {
		this.keywords = searchKeywords;
		HttpServiceOther.GetBuyerBill(mHttpClient, getCondition(1, pageSize, requestType), this, true, "FirstLoad");
	}

	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Dispatches on the exact request URL; a reply whose URL matches none of these branches
		// only gets the base class handling.
		if (url.equals("https://net.shopapp.example:446/api/Order/GetClientMyOrderListV2")) {
			getBillSuccess(result, sign);
		} else if (url.equals("https://net.shopapp.example:446/api/Order/UpdateOrderStatus")) {
			// In each of these action replies, a Status of "0" counts as success.
			Response r = JSON.parseObject(result, Response.class);
			if (r.Status.equals("0")) {
				ToastUtil.showShort(getActivity(), "删除成功");
				loadBill("", billtype(), i * this.loadPageSize);
			} else {
				ToastUtil.showShort(getActivity(), "删除失败");
			}
		} else if (url.equals("https://net.shopapp.example:446/api/Order/SignOrder")) {
			Response r = JSON.parseObject(result, Response.class);
			if ("0".equals(r.Status)) {
				ToastUtil.showShort(getActivity(), "签收成功!");
				loadBill("", billtype(), i * this.loadPageSize);
			} else {
				ToastUtil.showShort(getActivity(), "签收失败!");
			}
		} else if (url.equals("https://net.shopapp.example:446/api/Account/GetSystemNotification")) {
			getSysInfoSuccess(result);
		}else if (url.equals("https://net.shopapp.example:446/api/Order/CancelOrder")) {
			Response r = JSON.parseObject(result, Response.class);
			if ("0".equals(r.Status)) {
				ToastUtil.showShort(getActivity(), "取消订单成功");
				loadBill("", billtype(), i * this.loadPageSize);
				// After a successful cancel, also re-requests the notification flags so the
				// pending-order dots in the host Activity update.
				GetSystemNotification();
			} else {
				ToastUtil.showShort(getActivity(), "操作失败");
			}
		}

	}

	/**
	 * Each dot is visible only when its flag is the string "true". Any exception, including one
	 * from a dot missing in the host layout, is caught, and the dots then keep their previous
	 * state.
	 */
	private void getSysInfoSuccess(String result) {
		try {
			SystemMsgInfo msgInfo = JSON.parseObject(result,
					SystemMsgInfo.class);
			if ("true".equals(msgInfo.getIsHasNewPendingConfirmOrder())) {
				this.show_Pay3dot.setVisibility(View.VISIBLE);
			} else {
				this.show_Pay3dot.setVisibility(View.GONE);
			}

			if ("true".equals(msgInfo.getIsHasNewPendingPayOrder())) {
				this.show_Pay1dot.setVisibility(View.VISIBLE);
			} else {
				this.show_Pay1dot.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * The sign tells a full reload ("FirstLoad") from a page append ("LoadMore"). On FirstLoad,
	 * flag is cleared even when parsing fails, so visibility-triggered reloads start working
	 * either way.
	 */
	private void getBillSuccess(String result, String sign) {
		if (sign.contains("FirstLoad")) {
			try {
				this.listBill = JSON.parseArray(result, BillInfo.class);
				paintBill(this.listBill, this.keywords);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.flag = false;
		} else {
			this.reflist = JSON.parseArray(result, BillInfo.class);
			if (this.reflist.size() == 0) {
				// An empty extra page scrolls to the bottom and shows a toast. i keeps the
				// incremented value, so the next load-more asks for the page after it.
				this.bill_Lv.setSelection(this.bill_Lv.getCount());
				ToastUtil.showShort(getActivity(), "没有新的数据啦");
			} else {
				this.flag = false;
				// This loop index shadows the page-counter field i; the field is not changed here.
				for (int i = 0; i < this.reflist.size(); i++) {
					this.listBill.add(this.reflist.get(i));
				}
				this.mybilladapter.update(this.listBill);
			}
		}
	}

	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
	}

	/**
	 * Builds the JSON request body. Example: page 2, pageSize 5 and type "0" give MemberID, Page
	 * 2, PageSize 5, RequestType "0", plus the current SearchKeywords and QuickSearchWords.
	 */
	private String getCondition(int page, int pageSize, String requestType) {
		String condition = new CreatParamJson().add("MemberID", this.memberId).add("Page", Integer.valueOf(page))
				.add("PageSize", Integer.valueOf(pageSize)).add("RequestType", requestType)
				.add("SearchKeywords", this.keywords).add("QuickSearchWords", this.quickSearchWords).toString();
		return condition;
	}

	/**
	 * Re-attaches the load-more listener on every call. An empty list swaps the list for the
	 * empty-state view, while a non-empty one shows the list through the adapter.
	 */
	protected void paintBill(List<BillInfo> Lb, String searchKeywords) {
		this.bill_Lv.setPullLoadEnable(true);
		this.bill_Lv.setXListViewListener(this);
		if (Lb.size() == 0) {
			this.nodateView.setVisibility(View.VISIBLE);
			this.bill_Lv.setVisibility(View.GONE);

			// billtype() must parse as an int. Only 0, 1, 2, 4 and 7 set the empty-state text, and
			// any other value leaves the previous image and text. When a search term is present,
			// the update button appears so the user can reload without the filter.
			switch (Integer.parseInt(billtype())) {
				case 0:
					if(StringUtils.isNotBlank(searchKeywords)){
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.VISIBLE);
						this.public_txt.setText("没有找到相关订单哟");
					}else{
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.GONE);
						this.public_txt.setText("没有订单哟");
					}
					break;
				case 1:
					if(StringUtils.isNotBlank(searchKeywords)){
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.VISIBLE);
						this.public_txt.setText("没有找到相关订单哟");
					}else{
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.GONE);
						this.public_txt.setText("没有待付款的订单哟");
					}
					break;
				case 2:
					if(StringUtils.isNotBlank(searchKeywords)){
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.VISIBLE);
						this.public_txt.setText("没有找到相关订单哟");
					}else{
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.GONE);
						this.public_txt.setText("没有待发货的订单哟");
					}
					break;
				case 4:
					if(StringUtils.isNotBlank(searchKeywords)){
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.VISIBLE);
						this.public_txt.setText("没有找到相关订单哟");
					}else{
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.GONE);
						this.public_txt.setText("没有已完成的订单哟");
					}
					break;
				case 7:
					if(StringUtils.isNotBlank(searchKeywords)){
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.VISIBLE);
						this.public_txt.setText("没有找到相关订单哟");
					}else{
						this.noImageView.setImageResource(R.drawable.noorderseaher);
						this.mBtnUpdateOrder.setVisibility(View.GONE);
						this.public_txt.setText("没有已发货的订单哟");
					}
					break;
			}

		} else {
			this.nodateView.setVisibility(View.GONE);
			this.bill_Lv.setVisibility(View.VISIBLE);
			// After the first paint, the adapter is given the listBill field rather than Lb; every
			// caller shown passes listBill, so the two are the same.
			if (this.mybilladapter == null) {
				this.mybilladapter = new MyAdapterBill(getActivity(), Lb);
				this.bill_Lv.setAdapter(this.mybilladapter);
			} else {
				this.mybilladapter.update(this.listBill);
			}
		}
	}



	private void initView(View v) {
		this.mBtnUpdateOrder = (Button) v.findViewById(R.id.updateBtn);
		// Reloads with empty search keywords but keeps quickSearchWords and the current page count
		// i.
		this.mBtnUpdateOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadBill("", billtype(), i * loadPageSize);
			}
		});

		this.bill_Lv = ((XListView) v.findViewById(R.id.viewpager_lv));

		this.param.setMargins(10, 0, 10, 0);
		// Looked up in the Activity's view tree because the dots are outside this fragment's
		// layout; the lookup gives null if the host lacks them.
		this.show_Pay1dot = ((ImageView) getActivity()
				.findViewById(R.id.show_Pay1dot));

		this.show_Pay3dot = ((ImageView) getActivity()
				.findViewById(R.id.show_Pay3dot));

		this.nodateView = ((LinearLayout) v.findViewById(R.id.public_nodate));
		this.public_txt = ((TextView) v.findViewById(R.id.public_txt));
		this.noImageView = ((ImageView) v.findViewById(R.id.public_img));
	}

	/**
	 * These helpers send requests with a null sign; each reply is told apart only by its URL in
	 * onHttpSuccess.
	 */
	private void cancelBill(String orderID) {
		HttpServiceOther.cancelBill(this.mHttpClient, this.memberId, orderID, "1", this, false, null);
	}

	private void signOrder(String orderId) {
		HttpServiceOther.SignOrder(this.mHttpClient, this.memberId, orderId, this, false, null);
	}

	private void deleteBill(String orderId) {
		HttpServiceOther.DeletBill(this.mHttpClient, this.memberId, orderId, "1", this, false, null);
	}

	private void GetSystemNotification() {
		HttpServiceOther.GetSystemNotification(this.mHttpClient, this.memberId, this, true, null);
	}

	/**
	 * Returns "0"; subclasses override it to send a different RequestType, and paintBill's
	 * empty-state switch reads the same value.
	 */
	protected String billtype() {
		return "0";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code other than RESULT_CANCELED triggers the reload for request 100.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			default:
				break;
			case 100:
				loadBill("", billtype(), i * this.loadPageSize);
			}
		}
	}

	/**
	 * Increments i before building the request, so the call asks for the next page at normal size.
	 * Example: i goes from 1 to 2, giving Page 2 and PageSize 5 with sign "LoadMore".
	 */
	private void RefshBill() {
		this.i += 1;
		HttpServiceOther.GetBuyerBill(this.mHttpClient, getCondition(this.i, this.loadPageSize, billtype()), this, true,
				"LoadMore");
	}

	/**
	 * After 500 ms, sends the request and stops the list's loading indicator at once, without
	 * waiting for the reply.
	 */
	public void onLoadMore() {
		this.mHandler.postDelayed(new Runnable() {
			public void run() {
				Fragment_All.this.RefshBill();
				Fragment_All.this.onLoad();
			}
		}, 500L);
	}

	private void onLoad() {
		this.bill_Lv.stopRefresh();
		this.bill_Lv.stopLoadMore();
	}

	/**
	 * Clears both search terms (loadBill with "" resets keywords) and the page counter, then asks
	 * for a single page.
	 */
	private void Refresh() {
		this.quickSearchWords = "";
		this.i = 1;
		loadBill("", billtype(), loadPageSize);
	}

	public void onRefresh() {
		this.mHandler.postDelayed(new Runnable() {
			public void run() {
				Fragment_All.this.Refresh();
				Fragment_All.this.onLoad();
			}
		}, 500L);
	}

	/**
	 * Reloads on every resume. On first creation this follows the request from onCreateView, so
	 * two list requests go out.
	 */
	public void onResume() {
		super.onResume();
		loadBill("", billtype(), i * loadPageSize);
	}

	/**
	 * Binds BillInfo rows to bill_detail_new views; which buttons a row shows depends on its
	 * status code and sale type.
	 */
	public class MyAdapterBill extends BaseAdapter {
		Context mContext;
		List<BillInfo> data;

		MyAdapterBill(Context context, List<BillInfo> list) {
			this.mContext = context;
			this.data = list;
		}

		/**
		 * update swaps in the given list object, while add appends to the held list. When the held
		 * list is listBill, add changes listBill too.
		 */
		public void update(List<BillInfo> uplist) {
			this.data = uplist;
			notifyDataSetChanged();
		}

		public void add(List<BillInfo> uplist) {
			this.data.addAll(uplist);
			notifyDataSetChanged();
		}

		public int getCount() {
			return this.data.size();
		}

		public Object getItem(int position) {
			return this.data.get(position);
		}

		/**
		 * Uses the position as the id, so ids follow list order, not orders.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses a recycled view through its ViewHolder tag. Every optional button and the message
		 * block are hidden first, because a recycled view still shows the previous order's state;
		 * the status checks below then re-show only what applies.
		 */
		public View getView(int arg0, View v, ViewGroup arg2) {
			final BillInfo bill = (BillInfo) getItem(arg0);
			Fragment_All.ViewHolder vh = null;
			if (v != null) {
				vh = (Fragment_All.ViewHolder) v.getTag();
			} else {
				v = LayoutInflater.from(this.mContext).inflate(R.layout.bill_detail_new, null);

				vh = new Fragment_All.ViewHolder();
				vh.bt1 = ((Button) v.findViewById(R.id.bill_Bt1));
				vh.bt2 = ((Button) v.findViewById(R.id.bill_Bt2));
				vh.bt3 = ((Button) v.findViewById(R.id.bill_Bt3));
				vh.bt4 = ((Button) v.findViewById(R.id.bill_Bt4));
				vh.bt5 = ((Button) v.findViewById(R.id.bill_Bt5));
				vh.bill_share_order = ((Button) v.findViewById(R.id.bill_share_order));

				vh.bill_Code = ((TextView) v.findViewById(R.id.bill_Code));
				vh.message = ((LinearLayout) v.findViewById(R.id.message));
				vh.bill_Buyer = ((TextView) v.findViewById(R.id.bill_Buyer));
				vh.bill_Time = ((TextView) v.findViewById(R.id.bill_Time));
				vh.bill_Type = ((TextView) v.findViewById(R.id.bill_Type));
				vh.mTextPayComments = ((TextView) v.findViewById(R.id.txt_PayComments));
				vh.mSinglePerson = ((TextView) v.findViewById(R.id.txt_SinglePerson));
				vh.mTxt_Address = ((EditText) v.findViewById(R.id.Txt_Address));
				vh.ll_Txt_Address = ((LinearLayout) v.findViewById(R.id.ll_Txt_Address));

				vh.bill_upadateddress = ((Button) v.findViewById(R.id.update_address_Btn));
				vh.mTxtCard = ((TextView) v.findViewById(R.id.Txt_idcard));
				vh.mLLshowMsg =  ((LinearLayout) v.findViewById(R.id.LL_showmsg));
				vh.mTxtmsgCount = ((TextView) v.findViewById(R.id.tv_showmgscount));
				vh.mLvshowMsg = ((mListView) v.findViewById(R.id.lv_showmsg));
				vh.mTotalnum = ((TextView) v.findViewById(R.id.bill_totalnum));
				vh.mTotalprice = ((TextView) v.findViewById(R.id.bill_totalprice));
				vh.mDatelist = ((mListView) v.findViewById(R.id.bill_list));
				vh.mEssge_ToBuyer = ((TextView) v.findViewById(R.id.messge_tobuyer));
				vh.mShow_Dot = ((ImageView) v.findViewById(R.id.show_mdot));
				v.setTag(vh);
			}
			vh.mEssge_ToBuyer.setText("联系卖家");
			vh.bt5.setVisibility(View.GONE);
			vh.bt4.setVisibility(View.GONE);
			vh.bt3.setVisibility(View.GONE);
			vh.bt2.setVisibility(View.GONE);
			vh.bt1.setVisibility(View.GONE);
			vh.bill_upadateddress.setVisibility(View.GONE);
			vh.bill_share_order.setVisibility(View.GONE);
			// Removing the key listener stops typed input into the address field while it still
			// displays text.
			vh.mTxt_Address.setKeyListener(null);
			vh.mLLshowMsg.setVisibility(View.GONE);
			try {
				// The row's messages arrive as a JSON array string. A parse failure is printed and
				// leaves the message block hidden.
				if ((StringUtils.isNotBlank(bill.getLeavingMessages()))) {
					String showMsg = bill.getLeavingMessages();
					Fragment_All.this.listMsg = JSON.parseArray(showMsg, GetLeaveMessage.MesItem.class);
					if (Fragment_All.this.listMsg.size() != 0) {
						vh.mLLshowMsg.setVisibility(View.VISIBLE);
						vh.mTxtmsgCount.setText("留言板（最近3条）：");
						Fragment_All.this.msgadapter = new LeavingThreeMsgAdapter(Fragment_All.this.getActivity(),
								Fragment_All.this.listMsg);
						vh.mLvshowMsg.setAdapter(Fragment_All.this.msgadapter);
					} else {
						vh.mLLshowMsg.setVisibility(View.GONE);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

				try{
					// Each row gets a new detail adapter for its order lines, told the sale type;
					// failures are printed and the previous adapter stays.
					OrderDetailsInfoAdapter adapter = new OrderDetailsInfoAdapter(Fragment_All.this.getActivity(), bill.getLstBuyerOrderDetailsInfo(), bill.getSaleType());
					vh.mDatelist.setAdapter(adapter);
				}catch(Exception e){
					e.printStackTrace();
				}

			// The contact label uses one color when the order has messages and another when not.
			// The dot appears only when there are messages and the new-message count is above 0.
			if (bill.isHasMsg()) {
				vh.mEssge_ToBuyer.setTextColor(-237521);
				if (bill.getNewMsgNum() <= 0) {
					vh.mShow_Dot.setVisibility(View.GONE);
				} else {
					vh.mShow_Dot.setVisibility(View.VISIBLE);
				}
			} else {
				vh.mEssge_ToBuyer.setTextColor(-13948117);
				vh.mShow_Dot.setVisibility(View.GONE);
			}
			if (StringUtils.isNotBlank(bill.getPayComments())) {
				vh.mTextPayComments.setVisibility(View.VISIBLE);
				vh.mTextPayComments.setText(bill.getPayComments());
			} else {
				vh.mTextPayComments.setVisibility(View.GONE);
			}
			if (StringUtils.isNotBlank(bill.getOrderSubmitterMobile())) {
				vh.mSinglePerson.setVisibility(View.VISIBLE);
				vh.mSinglePerson.setText("下单人：" + bill.getOrderSubmitterMobile());
			} else {
				vh.mSinglePerson.setVisibility(View.GONE);
			}
			// Sale types 1 and 2 use their own unit wording; any other value uses the room wording
			// without the total label.
			if(1 == bill.getSaleType()){
				vh.mTotalnum.setText("共" + bill.getQuantity() + "件商品      合计：￥ ");
			}else if(2 == bill.getSaleType()){
				vh.mTotalnum.setText("共" + bill.getQuantity() + "张      合计：￥ ");
			}else{
				vh.mTotalnum.setText("共" + bill.getQuantity() + "间房间      ￥ ");
			}

			// Trims ".00" from the price text, so 128.00 shows as " 128", while 12.50 is
			// unchanged.
			vh.mTotalprice.setText(" " + ("" + bill.getOrderPrice()).replace(".00", ""));
			if (StringUtils.isNotBlank(bill.getOrderStatusName())) {
				vh.bill_Type.setText("" + bill.getOrderStatusName());
			} else {
				vh.bill_Type.setText("");
			}
			// These status codes get a tracking button, shown only for sale type 1. Code 5 can
			// also show the address button, and code 14 adds a button that opens the appeal
			// screen.
			if (("5".equals(bill.getOrderStatusCode())) || ("6".equals(bill.getOrderStatusCode()))
					|| ("7".equals(bill.getOrderStatusCode())) || ("8".equals(bill.getOrderStatusCode()))
					|| ("9".equals(bill.getOrderStatusCode())) || ("10".equals(bill.getOrderStatusCode()))
					|| ("12".equals(bill.getOrderStatusCode())) || ("13".equals(bill.getOrderStatusCode()))
					|| ("14".equals(bill.getOrderStatusCode())) || ("18".equals(bill.getOrderStatusCode()))
					|| ("19".equals(bill.getOrderStatusCode())) || ("20".equals(bill.getOrderStatusCode()))
					|| ("21".equals(bill.getOrderStatusCode())) || ("22".equals(bill.getOrderStatusCode()))
					|| ("23".equals(bill.getOrderStatusCode())) || ("24".equals(bill.getOrderStatusCode()))) {
				isShowLook(vh.bt1,bill.getSaleType());
				vh.bt1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent it = new Intent();
						it.putExtra("orderId", bill.getOrderID());
						it.setClass(Fragment_All.MyAdapterBill.this.mContext, GetOrderTracking.class);
						Fragment_All.this.startActivity(it);
					}
				});
				if (("5".equals(bill.getOrderStatusCode()))) {
					isShowAddress(vh, bill.getSaleType());
				}
				if ("14".equals(bill.getOrderStatusCode())) {
					vh.bt2.setVisibility(View.VISIBLE);
					vh.bt2.setText("查看申诉");
					vh.bt2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent it = new Intent();
							it.putExtra("orderId", bill.getOrderID());
							it.setClass(Fragment_All.MyAdapterBill.this.mContext, GetQuestionBack.class);
							Fragment_All.this.startActivity(it);
						}
					});
				}

			} else if (("3".equals(bill.getOrderStatusCode())) || ("4".equals(bill.getOrderStatusCode()))) {
				// Codes 3 and 4 get a cancel button that opens the confirm dialog; code 3 can also
				// show the address button for sale type 1.
				vh.bt5.setVisibility(View.VISIBLE);
				vh.bt5.setText("取消");
				vh.bt5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Fragment_All.MyAdapterBill.this.Cancel(bill.getOrderID());
					}
				});
				if (("3".equals(bill.getOrderStatusCode()))) {
					isShowAddress(vh, bill.getSaleType());
				}
			}
			// Tapping the message area opens the message screen in "message" mode; taps on either
			// nested list or on the row itself use "view".
			vh.message.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Fragment_All.MyAdapterBill.this.gotoMessage(bill, "message");
				}
			});
			vh.mLvshowMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Fragment_All.MyAdapterBill.this.gotoMessage(bill, "view");
				}
			});
			vh.mDatelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Fragment_All.MyAdapterBill.this.gotoMessage(bill, "view");
				}
			});

			if (StringUtils.isNotBlank(bill.getOrderID())) {
			}
			// Concatenating with "" shows the text null when the order ID is null.
			vh.bill_Code.setText("" + bill.getOrderID());

			if (StringUtils.isBlank(bill.getBuyerName())) {
				vh.bill_Buyer.setText("店铺：暂 无");
			} else {
				vh.bill_Buyer.setText("店铺：" + bill.getBuyerName());
			}
			// Takes characters 6 through 18 of the date string, thirteen characters, as epoch
			// milliseconds. The string therefore needs at least 19 characters with digits in that
			// range, or parsing throws.
			if (StringUtils.isNotBlank(bill.getCreateDate())) {
				vh.bill_Time
						.setText(DateUtil.ms2Date(Long.parseLong(bill.getCreateDate().subSequence(6, 19).toString()),
								"yyyy.MM.dd HH:mm:ss"));
			}
			// Opens the address editor for this order. The button is visible only where
			// isShowAddress showed it, which requires sale type 1.
			vh.bill_upadateddress.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(Fragment_All.this.getActivity(), UpdataAddressActivtiy.class);
                    intent.putExtra("json", "UpdateOrderAddress");
                    intent.putExtra("orderId", bill.getOrderID());
                    Fragment_All.this.startActivity(intent);
                }
            });
            String idCardFlag;
            // The ID-card label is blank when no ID picture is attached.
            if (bill.isHasIDCardPic()) {
                idCardFlag = "身份证已上传";
            } else {
                idCardFlag = "";
            }
            vh.mTxtCard.setText(idCardFlag);

			// Only sale type 1 shows the receiver line, built as name, phone and address separated
			// by two spaces each.
			if(1 == bill.getSaleType()){
				vh.ll_Txt_Address.setVisibility(View.VISIBLE);
				vh.mTxt_Address.setText(bill.getReceiverName() + "  " + bill.getReceiverTel() + "  "
						+ bill.getReceiverAddress());
			}else{
				vh.ll_Txt_Address.setVisibility(View.GONE);
				vh.mTxt_Address.setText("");
			}


			vh.bill_share_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareBillOrder(bill);
				}
			});

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoMessage(bill, "view");
				}
			});
			return v;
		}

		/**
		 * Shows the address button only for sale type 1 and hides it for every other type.
		 */
		private void isShowAddress(ViewHolder vh, int saleType) {
			if (1 == saleType) {
				vh.bill_upadateddress.setVisibility(View.VISIBLE);
			}else{
				vh.bill_upadateddress.setVisibility(View.GONE);
			}
		}

		/**
		 * For sale type 1 the button is shown with its tracking label; otherwise it is hidden and
		 * its text cleared.
		 */
		private void isShowLook(Button vh_btn, int saleType) {
			if (1 == saleType) {
				vh_btn.setVisibility(View.VISIBLE);
				vh_btn.setText("查看物流");
			}else{
				vh_btn.setVisibility(View.GONE);
				vh_btn.setText("");
			}
		}
		/**
		 * 分享订单
		 */
		protected void shareBillOrder(BillInfo bill) {
			// Uses the first order line's picture and name, falling back to the order ID when the
			// name is empty. An empty or null line list throws here, which is caught, so no share
			// dialog opens.
			try {
				String imgUrl = bill.getLstBuyerOrderDetailsInfo().get(0).getProductPic();
				String billName = bill.getLstBuyerOrderDetailsInfo().get(0).getProductName();
				if (StringUtils.isEmpty(billName)) {
					billName = bill.getOrderID();
				}
				// The share link carries this member's ID and the order ID as query parameters.
				String shareUrl = "https://mobile.shop.example/order/orderShare?memberID="+memberId+"&orderID="+bill.getOrderID();
				ShareDialogUtil.shareDialogDate("ordershare", bill.getOrderID(), billName, imgUrl, shareUrl, "", "",
						getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Passes the order ID, shop name and jump mode ("message" or "view") as extras to
		 * GetLeaveMessage.
		 */
		protected void gotoMessage(BillInfo bill, String jumpType) {
			Intent it = new Intent();
			it.putExtra("orderID", bill.getOrderID());
			it.putExtra("name", bill.getBuyerName());
			it.putExtra("jump", jumpType);
			it.setClass(this.mContext, GetLeaveMessage.class);
			Fragment_All.this.startActivity(it);
		}
		
		/**
		 * Confirm dialog. OK sends the delete request, whose reply is handled in onHttpSuccess,
		 * and dismisses; the cancel button only dismisses.
		 */
		protected void deleteOrder(final String orderId) {
			final Dialog dialog = DailogUtil.CommonDialog(Fragment_All.this.getActivity(), "确认删除订单？");
			Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
			OK.setText(R.string.ok);
			Button cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
			dialog.show();
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			OK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Fragment_All.this.deleteBill(orderId);
					dialog.dismiss();
				}
			});
		}

		/**
		 * Only the dialog's OK button gets a listener here. It sends SignOrder, and a successful
		 * reply shows a toast and reloads the list.
		 */
		protected void okSignOrder(final String orderId) {
			final Dialog dialog = DailogUtil.CommonDialog(Fragment_All.this.getActivity(), "是否确认签收？");
			Pref.getString(Fragment_All.this.getActivity(), "MEMBERID", "0");
			Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
			dialog.show();
			OK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Fragment_All.this.signOrder(orderId);
					dialog.dismiss();
				}
			});
		}

		/**
		 * OK sends the cancel request and dismisses. A successful reply reloads the list and
		 * refreshes the notification dots.
		 */
		protected void Cancel(final String orderID) {
			final Dialog dialog = DailogUtil.CommonDialog(Fragment_All.this.getActivity(), "是否确认取消订单？");
			Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
			dialog.show();
			OK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					Fragment_All.this.cancelBill(orderID);
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Holds each row's child views and is stored as the row view's tag, so a recycled row skips
	 * the findViewById lookups.
	 */
	private static class ViewHolder {
		private Button bt1;
		private Button bt2;
		private TextView bill_Code;
		private TextView bill_Buyer;
		private TextView bill_Type;
		private TextView bill_Time;
		private Button bt3;
		private Button bt4;
		private Button bt5;
		private LinearLayout message;
		public EditText mTxt_Address;

		private Button bill_upadateddress;
		private TextView mTextPayComments;
		public TextView mSinglePerson;
		public TextView mTxtmsgCount;
		public mListView mLvshowMsg;
		public LinearLayout mLLshowMsg;
		private TextView mTxtCard;
		public LinearLayout ll_Txt_Address;
		private Button bill_share_order;
		public mListView mDatelist;
		public TextView mTotalnum;
		public TextView mTotalprice;
		public TextView mEssge_ToBuyer;
		public ImageView mShow_Dot;
	}

	/**
	 * Serializable holder of two string fields, so instances can be put in an Intent extra or
	 * Bundle.
	 */
	public static class RedPakcageState implements Serializable {
		public String redPacketId;
		public String respStatus;
	}
}

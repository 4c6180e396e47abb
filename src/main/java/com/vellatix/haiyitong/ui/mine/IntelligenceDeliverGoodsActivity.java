/*
 * Lists one member's orders from an order-list endpoint in pages of five, and shows an empty
 * placeholder when none come back. loadOrders and loadMoreOrders build the same JSON condition
 * with the stored member id and sign it with a timestamp. Each hands the response to a callback
 * object built with this activity and a loading dialog. XListView refresh and load-more events go
 * through a shared Handler with a 500 ms delay before task objects run. The page counter is shared
 * state: load-more raises it, refresh resets it to 1, and resume or result 100 refetch page*5 rows
 * in one request.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.BillListAdapter;
import com.vellatix.haiyitong.fqk.bill.GetBuyerGroupSendOrderActivity;
import com.vellatix.haiyitong.fqk.bill.GetBuyerSendOrderActivity;
import com.vellatix.haiyitong.fqk.bill.GetLeaveMessage.MesItem;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.RefreshListener;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 智能发货页面
 */
public class IntelligenceDeliverGoodsActivity extends Base implements View.OnClickListener, RefreshListener{

	private LinearLayout doorpickingLayout; // 上门揽货按钮
	ViewGroup.LayoutParams viewLayoutParams;
	private ImageView pay1DotImage;// 待支付红点
	private ImageView pay3DotImage;// 待发貨红点
	XListView listView;// 待支付、待发贷列表
	/**
	 * Wrap-content item params; initViews later gives them 10-pixel left and right margins.
	 */
	private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 订单list布局
	View contentView;// 显示的内容视图
	private LinearLayout emptyLayout;//当列表项为空时的布局
	private TextView emptyText;
	private ImageView emptyImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because it reads memberId, which every condition string embeds.
		initViews();
		loadOrders("5");
	}

	// 初始化控件对象并设置点击监听器
	private void initViews() {
		doorpickingLayout = (LinearLayout) findViewById(R.id.doorpicking_txt);
		listView = (XListView)findViewById(R.id.listView);
		itemLayoutParams.setMargins(10, 0, 10, 0);
		pay1DotImage = (ImageView) findViewById(R.id.show_Pay1dot);
		pay3DotImage = (ImageView) findViewById(R.id.show_Pay3dot);
		emptyLayout = (LinearLayout) findViewById(R.id.public_nodate);
		emptyText = (TextView) findViewById(R.id.public_txt);
		emptyImage = (ImageView) findViewById(R.id.public_img);
		
		doorpickingLayout.setOnClickListener(this);
		// Falls back to "0" when no member id has been stored.
		memberId = Pref.getString(this, "MEMBERID", "0");
	}

	/**
	 * Fixed request type placed in every condition; both loaders call this instead of repeating
	 * the literal.
	 */
	String getRequestType() {
		return "3";
	}
	private String memberId;

	/**
	 * Page is always 1 here, so a larger pageSize fetches several pages' rows at once, e.g. "15"
	 * returns rows of pages 1 to 3.
	 */
	private void loadOrders(String pageSize) {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		String condition = "{\"MemberID\":\""+memberId+"\",\"Page\":\"1\",\"PageSize\":\""+pageSize+"\",\"RequestType\":\""+getRequestType()+"\",\"SearchKeywords\":\"\"}";
		parameters.put("Condition", condition);
		String ts = CommonUtil.getTimestamp();
		// The signature covers only Condition plus ts, so the Condition sent below must be the
		// exact string that was signed.
		String sign = CommonUtil.getSign(parameters, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("Condition", condition);
		Dialog loadingDialog = DialogUtil.showLoadingDialog((Context) this);
		HttpUtil.request("http://api.example:8081/api/Order/GetBuyerMyOrderListV2", params,
				new OrdersCallback(this, loadingDialog));
	}

	void loadMoreOrders(View view,int position) {
		// Incremented before the request, so the first load-more asks for page 2; it stays
		// incremented even if the request fails.
		page++;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		String condition = "{\"MemberID\":\""+memberId+"\",\"Page\":\""+(page)+"\",\"PageSize\":\"5\",\"RequestType\":\""+getRequestType()+"\",\"SearchKeywords\":\"\"}";
		parameters.put("Condition", condition);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.getSign(parameters, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("Condition", condition);
		Dialog loadingDialog = DialogUtil.showLoadingDialog((Context) this);
		HttpUtil.request("http://api.example:8081/api/Order/GetBuyerMyOrderListV2", params, new LoadMoreCallback(this, loadingDialog));
	}

	// 显示列表数据
	protected void showOrders(final List<Bill_Iitem> orders) {
		
		// Load-more is enabled and the listener registered again on every call, not only the
		// first.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		// An empty result swaps the list for the placeholder; a null list would throw here.
		if (orders.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyImage.setImageResource(R.drawable.noorder);
			emptyText.setText("没有待发货的订单哟");
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The adapter is created once and reused, and later results only replace its data.
			if (orderAdapter == null)
			{
				orderAdapter = new OrderListAdapter(this,this, orders);
				listView.setAdapter(orderAdapter);
			}
			else
			{
				orderAdapter.setData(orders);
			}
		}
	}
	
	Dialog loadingDialog;//加载数据时展示的dialog

	private Handler handler = new Handler();
	
	boolean hasMore = true;

	int page =1;
	List<Bill_Iitem> bills = new ArrayList<Bill_Iitem>();

	List<Bill_Iitem> loadedBills = new ArrayList<Bill_Iitem>();
	BillListAdapter billAdapter;
	List<MesItem> leaveMessages = new ArrayList<MesItem>();
	OrderListAdapter orderAdapter;

	@Override
	public void onLoadMore() {
		// The 500 ms delay runs the task on the main thread through the shared handler.
		handler.postDelayed(new LoadMoreTask(this), 500);
	}

	/**
	 * Stops both header and footer animations, so either refresh or load-more can call it.
	 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	final void refreshOrders() {
		// Resetting before the reload keeps the next load-more at page 2; orderAdapter must
		// already exist or setData throws.
		page = 1;
		loadOrders("5");
		orderAdapter.setData(bills);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new RefreshTask(this), 500);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen triggers no reload.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 100:
			// Reloads every row already shown in one request, e.g. page 2 gives PageSize "10".
			loadOrders("" + page * 5);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same page*5 reload as a result for request 100, so returning to the screen keeps all
		// loaded rows; the first resume after onCreate sends a request as well.
		loadOrders("" + page * 5);
	}

	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "智能发货";
	}

	@Override
	protected int $getLayout() {
		return R.layout.intelligencedeleivergoods;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The pickup button opens IntelligentShipActivity.
		case R.id.doorpicking_txt:// 上门揽货按钮的点击事件
			Intent intent = new Intent();
			intent.setClass(this, IntelligentShipActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	Dialog emailDialog = null;

	// 更改邮箱
	void showEmailDialog(String modeName, String modeId) {
		// Each call builds a new dialog and stores the latest in the field; tapping outside it
		// does not close it.
		emailDialog = new Dialog(this, R.style.common_dialog);
		emailDialog.setContentView(R.layout.email_dialog);
		emailDialog.setCanceledOnTouchOutside(false);
		emailDialog.show();
		EditText et = (EditText) emailDialog.findViewById(R.id.input_email0);
		// The input starts filled with the current mode name.
		et.setText(modeName);
		// 设置点击确定按钮的时间监听
		emailDialog.findViewById(R.id.input_sure).setOnClickListener(
				new EmailSureListener(this, et));
		// 点击取消按钮事件监听
		emailDialog.findViewById(R.id.input_cancel).setOnClickListener(
				new EmailCancelListener(this));
	}

	void openSendOrder(Bill_Iitem bill,String orders) {
		Intent intent = new Intent();
		// Order id, product name and the given JSON text travel as intent extras to the send-order
		// screen.
		intent.putExtra("orderId",bill.OrderID);
		intent.putExtra("productName",bill.ProductName);
		intent.putExtra("json", orders);
		// "3".equals tolerates a null ModeType, which falls to the else branch. Mode "3" opens the
		// group screen with type "1", and any other value opens the single screen with type "2".
		if("3".equals(bill.ModeType)){
			intent.putExtra("type", "1");
			intent.setClass(this, GetBuyerGroupSendOrderActivity.class);			
		}else{
			intent.putExtra("type", "2");
			intent.setClass(this, GetBuyerSendOrderActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * One order row; Serializable, so instances can be passed in intents or bundles. Most values
	 * are kept as strings, while the order price, total price and coupon amount are doubles and
	 * the pay-online and ID-card flags are booleans.
	 */
	public static class Bill_Iitem implements Serializable {
		/**
		 * A fixed serialVersionUID keeps already serialized rows readable while the class's fields
		 * stay compatible.
		 */
		private static final long serialVersionUID = 206740768783843072L;
		public String IsCanSendLabel;

		public String LeavingMessages;

		/**
		 * 单件商品价格
		 */
		public String SingleProductPrice;

		public String NewMsgNum;
		public String BuyerName;
		public String Quantity;
		public String WarehouseName;
		public String TransportModeName;
		public String ServicesFee;
		public String OrderStatusName;
		public String VipPrice;
		public String ActualWeight;// 当前订单的商品实际重量
		public String SupplierPayTransferFee;
		public String ReceiverAddress;
		public String PayComments;
		public String IsSmartOrder;// 是否为智能订单
		public String OrderStatusCode;
		public String BrandCode;
		public String bill_Min;
		public String FreeSize;
		public String SupplierPayTaxFee;
		public String BrandName;
		public String ProductName;
		public String IsReqOrder;
		public String OrderPic;// 商品缩略图
		public String WarehouseCode;
		public String GoodsTypeCode;
		public String MemberName;
		public String PurchaseAddress;// 采购信息
		public String GroupBuyID;
		public String GoodsItemName;
		public String Color;// 商品颜色
		public String GoodsTypeName;// 品类
		public String TransferFee;
		public String TaxFee;
		public String IsSetPrice;// 是否已定价
		public String ReceiverTel;
		public String TransportModeCode;
		public String CreateDate;
		public String IsHasMsg;
		public boolean HasIDCardPic;
		public String BrandType;
		public String GoodsItemCode;
		public String CountryCode;
		public String ProductPrice;
		public String OrderID;
		public String ModeType;
		public boolean IsPayOnLine;
		public double OrderPrice;
		public double TotalPrice;// 总价
		public String OrderType;
		public double CouponAmount;
		public String CouponDesc;
		public String TotalWeight;// 商品总重量
		public String ReceiverName;
		public String OrginalPrice;
	}
}

/*
 * Fills the smart-delivery order rows of IntelligenceDeliverGoodsActivity, reusing row views
 * through a ViewHolder in each tag. Each bind shows the order fields, the last three messages when
 * present, and the buttons whose clicks call back into the activity: ship, logistics, change
 * address, label e-mail and the message board. The message board opens with request 100.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Context;
import android.content.Intent;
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
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.LeavingThreeMsgAdapter;
import com.vellatix.haiyitong.fqk.bill.GetLeaveMessage;
import com.vellatix.haiyitong.fqk.bill.GetOrderTracking;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.mListView;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 智能发货的待发货订单列表。每一行可以发货、查看物流、修改地址；可申请智能标的订单还可以设置接收标签的邮箱
 */
public class OrderListAdapter extends BaseAdapter {
	/**
	 * Supplies openSendOrder, showEmailDialog, the shared leaveMessages list and the activity that
	 * starts screens for results.
	 */
	private IntelligenceDeliverGoodsActivity activity;
	private Context context;
	/**
	 * getCount reads this reference directly, so it must not be null.
	 */
	private List<IntelligenceDeliverGoodsActivity.Bill_Iitem> data;

	public OrderListAdapter(IntelligenceDeliverGoodsActivity activity, Context context,
			List<IntelligenceDeliverGoodsActivity.Bill_Iitem> orders) {
		this.activity = activity;
		this.context = context;
		this.data = orders;
	}

	/**
	 * Keeps the given reference and redraws; LoadMoreCallback passes the whole accumulated bills
	 * list.
	 */
	public void setData(List<IntelligenceDeliverGoodsActivity.Bill_Iitem> orders) {
		this.data = orders;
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final IntelligenceDeliverGoodsActivity.Bill_Iitem bill = (IntelligenceDeliverGoodsActivity.Bill_Iitem) getItem(position);
		ViewHolder vh;
		if (v == null) {
			// Inflated without a parent; the holder goes into the tag for reuse.
			v = LayoutInflater.from(context).inflate(R.layout.ship_item, null);
			vh = new ViewHolder();
			vh.billCode = (TextView) v.findViewById(R.id.bill_Code);
			vh.message = (ImageView) v.findViewById(R.id.message);
			vh.billBuyer = (TextView) v.findViewById(R.id.bill_Buyer);
			vh.billTime = (TextView) v.findViewById(R.id.bill_Time);
			vh.billType = (TextView) v.findViewById(R.id.bill_Type);
			vh.address = (EditText) v.findViewById(R.id.Txt_Address);
			vh.payComments = (TextView) v.findViewById(R.id.txt_PayComments);
			vh.idCard = (TextView) v.findViewById(R.id.Txt_idcard);
			vh.totalNum = (TextView) v.findViewById(R.id.bill_totalnum);
			vh.totalPrice = (TextView) v.findViewById(R.id.bill_totalprice);
			vh.ship = (Button) v.findViewById(R.id.btn_ship);
			vh.logistics = (Button) v.findViewById(R.id.btn_logistics);
			vh.changeAddress = (Button) v.findViewById(R.id.btn_address);
			vh.sendLabel = (Button) v.findViewById(R.id.getSendLabel);
			vh.msgLayout = (LinearLayout) v.findViewById(R.id.LL_showmsg);
			vh.msgCount = (TextView) v.findViewById(R.id.tv_showmgscount);
			vh.msgList = (mListView) v.findViewById(R.id.lv_showmsg);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// With no key listener, the address field cannot be edited from the keyboard.
		vh.address.setKeyListener(null);

		// 留言板（最近3条）. leaveMessages is shared by the rows and overwritten by each bind.
		vh.msgLayout.setVisibility(View.GONE);
		// The board is hidden first, so a recycled row shows no old messages, and a parse error
		// leaves it hidden.
		try {
			if (StringUtils.isNotBlank(bill.LeavingMessages)) {
				activity.leaveMessages = JSON.parseArray(bill.LeavingMessages, GetLeaveMessage.MesItem.class);
				if (activity.leaveMessages.size() != 0) {
					vh.msgLayout.setVisibility(View.VISIBLE);
					vh.msgCount.setText("留言板（最近3条）：");
					// A new message adapter is made on every bind with the messages of this order.
					vh.msgList.setAdapter(new LeavingThreeMsgAdapter(context, activity.leaveMessages));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Concatenating with "" turns OrderID into text.
		vh.billCode.setText("" + bill.OrderID);
		// A null status name shows as empty text.
		vh.billType.setText(StringUtils.defaultString(bill.OrderStatusName));
		// CreateDate comes as "/Date(1234567890123+0800)/"; characters 6 to 18 are the milliseconds.
		if (StringUtils.isNotBlank(bill.CreateDate) && bill.CreateDate.length() >= 19) {
			vh.billTime.setText(DateUtil.ms2Date(Long.parseLong(bill.CreateDate.substring(6, 19)), "yyyy.MM.dd HH:mm:ss"));
		} else {
			vh.billTime.setText("");
		}
		// Blank or missing buyer names show the placeholder.
		if (StringUtils.isBlank(bill.BuyerName)) {
			vh.billBuyer.setText("买家：暂 无");
		} else {
			vh.billBuyer.setText("买家：" + bill.BuyerName);
		}
		// isEmpty, not isBlank, so a comment of only spaces is still shown.
		if (StringUtils.isEmpty(bill.PayComments)) {
			vh.payComments.setVisibility(View.GONE);
		} else {
			vh.payComments.setVisibility(View.VISIBLE);
			vh.payComments.setText(bill.PayComments);
		}
		// Receiver name, phone and address are joined with two spaces each.
		vh.address.setText(bill.ReceiverName + "  " + bill.ReceiverTel + "  " + bill.ReceiverAddress);
		vh.idCard.setText(bill.HasIDCardPic ? "身份证已上传" : "");
		// The amount is written into its own view on the next line.
		vh.totalNum.setText("共" + bill.Quantity + "件商品      合计：" + "￥ ");
		// Removes a trailing ".0": 12.0 becomes "12", while 12.5 is unchanged.
		vh.totalPrice.setText(" " + (bill.OrderPrice + "").replaceAll("\\.0$", ""));

		vh.ship.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The activity gets both the order and its JSON text.
				activity.openSendOrder(bill, JSON.toJSONString(bill));
			}
		});
		vh.logistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(context, GetOrderTracking.class);
				// The tracking screen finds the order by the "orderId" extra.
				it.putExtra("orderId", bill.OrderID);
				activity.startActivity(it);
			}
		});
		vh.changeAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, UpdataAddressActivtiy.class);
				// The "json" extra carries the fixed word "UpdateOrderAddress", not JSON, with the
				// order id passed separately.
				intent.putExtra("json", "UpdateOrderAddress");
				intent.putExtra("orderId", bill.OrderID);
				activity.startActivity(intent);
			}
		});
		// Only smart orders that may apply for a label get the e-mail button, prefilled with the
		// last address used.
		if ("true".equals(bill.IsSmartOrder) && "true".equals(bill.IsCanSendLabel)) {
			vh.sendLabel.setVisibility(View.VISIBLE);
			vh.sendLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog starts with the e-mail saved under "send_label_email", or empty
					// text when none is saved.
					activity.showEmailDialog(Pref.getString(context, "send_label_email", ""), bill.OrderID);
				}
			});
		} else {
			// Hidden for other orders, so a recycled row does not show a label button from another
			// order.
			vh.sendLabel.setVisibility(View.GONE);
		}

		// One listener is shared by the message icon, and a tap on any message row opens the same
		// board.
		View.OnClickListener openMessages = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openMessages(bill);
			}
		};
		vh.message.setOnClickListener(openMessages);
		vh.msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMessages(bill);
			}
		});
		return v;
	}

	/**
	 * Request 100 reloads the loaded pages when the message board closes.
	 */
	private void openMessages(IntelligenceDeliverGoodsActivity.Bill_Iitem bill) {
		// Passes the order id, the buyer name and jump "message" to the message board.
		Intent it = new Intent(context, GetLeaveMessage.class);
		it.putExtra("orderID", bill.OrderID);
		it.putExtra("name", bill.BuyerName);
		it.putExtra("jump", "message");
		activity.startActivityForResult(it, 100);
	}

	private static class ViewHolder {
		TextView billCode, billBuyer, billTime, billType, payComments, idCard, totalNum, totalPrice, msgCount;
		ImageView message;
		EditText address;
		Button ship, logistics, changeAddress, sendLabel;
		LinearLayout msgLayout;
		mListView msgList;
	}
}

package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.mine.IntelligenceDeliverGoodsActivity;

import java.util.List;

/**
 * 待发货订单列表适配器：商品名称、订单号和订单状态
 */
public class BillListAdapter extends BaseAdapter {
	private Context mContext;
	private List<IntelligenceDeliverGoodsActivity.Bill_Iitem> bills;

	public BillListAdapter(Context context, List<IntelligenceDeliverGoodsActivity.Bill_Iitem> bills) {
		this.mContext = context;
		this.bills = bills;
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_brief, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.item_order_product_name);
			vh.orderId = (TextView) convertView.findViewById(R.id.item_order_id);
			vh.status = (TextView) convertView.findViewById(R.id.item_order_status);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		IntelligenceDeliverGoodsActivity.Bill_Iitem bill = bills.get(position);
		vh.name.setText(bill.ProductName);
		vh.orderId.setText(bill.OrderID);
		vh.status.setText(bill.OrderStatusName);
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView orderId;
		TextView status;
	}
}

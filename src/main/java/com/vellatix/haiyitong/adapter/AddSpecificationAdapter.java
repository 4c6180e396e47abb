/*
 * Lists the chosen product specifications, with add and reduce buttons on each row that edit the
 * quantity of that row's item in the caller's list. Both click handlers read the current count
 * from the row's number view. They then change the item's quantity or remove the item, call
 * setPrice to recompute the total shown in mTotalPrice, and call notifyDataSetChanged to redraw
 * the rows. The list is changed in place, so the caller holding it sees every change. Removing the
 * last item makes setPrice close multidialog and show mDialog.
 */
package com.vellatix.haiyitong.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoActivity.SpecificationItem;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.List;

public class AddSpecificationAdapter extends BaseAdapter {

	private Context mcontext;
	private List<SpecificationItem> date;
	private TextView mTotalPrice;
	private Dialog multidialog,mDialog;
	/**
	 * Scratch values shared by all rows and rewritten on each click: num is the summed quantity of
	 * the whole list, buyNum is the clicked row's count, and tempNum is the effective cap.
	 */
	private int num,buyNum,tempNum;
	public AddSpecificationAdapter(Context context,
			List<SpecificationItem> lists, TextView mTotalPrice,
			Dialog multidialog,Dialog mDialog) {
		this.mcontext = context;
		this.date = lists;
		this.mTotalPrice = mTotalPrice;
		this.multidialog = multidialog;
		this.mDialog = mDialog;
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SpecificationItem item = (SpecificationItem) getItem(position);
		final Viewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.specifications_item, null);
			viewholder = new Viewholder();
			viewholder.mSpecs = (TextView) convertView
					.findViewById(R.id.tv_specifications);
			viewholder.mPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewholder.mReduce = (Button) convertView
					.findViewById(R.id.btn_reduce);
			viewholder.mAdd = (LinearLayout) convertView
					.findViewById(R.id.ll_add);
			viewholder.mNum = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.mSpecs.setText(item.color + " + " + item.freeSize);
		viewholder.mPrice
				.setText("￥ " + item.quantity * item.price);
		viewholder.mNum.setText(item.quantity+"");
		
		viewholder.mAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				num = 0;
				buyNum = Integer.parseInt(viewholder.mNum.getText().toString());
				// The cap is the smaller of stock and limitNum; for example, stock 5 and limit 3
				// give 3.
				tempNum = item.stock < item.limitNum ? item.stock : item.limitNum;
				// With a purchase limit, the check uses the total quantity across every
				// specification in the list, not just this row. With quantities 2 and 1 and a cap
				// of 3, no row can be increased.
				if(item.limitNum > 0){//限购
					for (SpecificationItem sItem : date) {	
						num = num + sItem.quantity;
					}
					if(num < tempNum){
						buyNum ++;
						date.get(position).quantity = buyNum;
						date.set(position, date.get(position));
					}else{
						ToastUtil.showShort(mcontext, "抱歉，已达到限购数量了哟");
					}
				}else{
					// Without a limit, only this row's count is compared with its own stock; the
					// early return skips the total refresh because nothing changed.
					if (buyNum < item.stock) {
						buyNum++;
						date.get(position).quantity = buyNum;
						date.set(position, date.get(position));
					}else{
						ToastUtil.showShort(mcontext, "抱歉，数量超出范围");
						return;
					}
				}				
				setPrice(date);
				notifyDataSetChanged();
			}
		});

		viewholder.mReduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buyNum = Integer.parseInt(viewholder.mNum.getText().toString());
				// A count of 1 is never reduced to zero: the specification is removed instead,
				// which shrinks the list and can empty it.
				if (buyNum > 1) {
					buyNum--;
					date.get(position).quantity = buyNum;
					date.set(position, date.get(position));
				}else{
					date.remove(position);
				}
				setPrice(date);
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	public class Viewholder {
		public TextView mSpecs;
		public TextView mPrice;
		public Button mReduce;
		public LinearLayout mAdd;
		public TextView mNum;
	}

	/**
	 * 遍历求出所有的price并赋值给购买总金额
	 * 
	 * @param addlist
	 *            选中的规格列表
	 * 
	 */
	private void setPrice(List<SpecificationItem> addlist) {
		// Adds price times quantity for each item; a whole total such as 50.0 is shown as "50"
		// because the trailing ".0" is stripped.
		float Totalprice = 0;
		if (addlist.size() > 0) {
			for (SpecificationItem sItem : addlist) {
				Totalprice += sItem.price * sItem.quantity;
			}
			mTotalPrice.setText("共计：￥ "
					+ String.valueOf(Totalprice).replaceAll("\\.0$", ""));
		} else {
			// An empty list means nothing is selected any more, so the multi-spec dialog is closed
			// and the other dialog is shown in its place.
			mTotalPrice.setText("共计：0");
			if (multidialog != null) {
				multidialog.dismiss();
			}
			if (mDialog != null) {
				mDialog.show();
			}
		}

	}

}

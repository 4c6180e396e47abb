/*
 * Shows the options of one SKU dimension, such as colours or sizes, as tappable cells. Each cell's
 * border and text colour follow its Bean's states string. A tap on a cell whose state is not "2"
 * reports the Bean and its position to the listener. The list is kept by reference, so state
 * changes the caller makes show once it asks for a redraw.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.Bean;

import java.util.List;

/**
 * 规格（颜色或尺寸）选项适配器
 * A Bean's states is "0" when chosen, "1" when it can be chosen and "2" when it cannot be
 * combined with the other dimension's choice; "2" items ignore taps. The caller changes the
 * states and calls notifyDataSetChanged.
 */
public class SkuAdapter extends BaseAdapter {
	private List<Bean> list;
	private Context mContext;
	private onItemClickListener itemClickListener;

	/**
	 * 点击可选的规格
	 */
	public interface onItemClickListener {
		void onItemClick(Bean bean, int position);
	}

	public SkuAdapter(List<Bean> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	public void setItemClickListener(onItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tvSku;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sku, null);
			tvSku = (TextView) convertView.findViewById(R.id.item_sku_tv);
			convertView.setTag(tvSku);
		} else {
			tvSku = (TextView) convertView.getTag();
		}
		// The listener below captures this Bean and reads its state only when tapped, so a state
		// changed since this bind is the one that counts; chosen cells are reported as well as
		// selectable ones.
		final Bean bean = list.get(position);
		tvSku.setText(bean.getName());
		if ("0".equals(bean.getStates())) {
			// 选中
			tvSku.setBackgroundResource(R.drawable.boder_red);
			tvSku.setTextColor(Color.RED);
		} else if ("1".equals(bean.getStates())) {
			// 可选
			tvSku.setBackgroundResource(R.drawable.border_grey);
			tvSku.setTextColor(Color.BLACK);
		} else {
			// 不可选
			tvSku.setBackgroundResource(R.drawable.border_grey);
			// Any states value other than "0" or "1", null included, gets this grey look.
			tvSku.setTextColor(Color.LTGRAY);
		}
		// A new listener is set on each bind, so the captured Bean and position match the item the
		// recycled cell shows now.
		tvSku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null && !"2".equals(bean.getStates())) {
					itemClickListener.onItemClick(bean, position);
				}
			}
		});
		return convertView;
	}
}

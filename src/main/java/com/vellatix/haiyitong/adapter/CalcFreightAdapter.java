/*
 * Shows freight quotes, one row per transport mode, with the mode name, the freight and the tariff
 * in RMB, the freight in dollars, and a checkbox. setModeCode stores the chosen mode code, and
 * getView ticks only the row whose transportModeCode equals it. Rows show a new code only when
 * getView runs again, for example after notifyDataSetChanged. Views are inflated once and reused
 * through the Viewholder tag.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.mine.CalculatedFreightActivity.CalcFreightItem;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CalcFreightAdapter extends BaseAdapter {

	private Context mcontext;
	private List<CalcFreightItem> date;
	/**
	 * Code of the chosen transport mode; when it is null or blank, every checkbox is left
	 * unticked.
	 */
	private String modeCode;

	public CalcFreightAdapter(Context context, List<CalcFreightItem> lists) {
		this.mcontext = context;
		this.date = lists;
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int pos) {
		return date.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setModeCode( String modeCode){
		this.modeCode = modeCode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalcFreightItem item = (CalcFreightItem) getItem(position);
		Viewholder viewholder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.calculated_freight_item, null);
			viewholder = new Viewholder();
			viewholder.mName = (TextView) convertView.findViewById(R.id.channelname);
			viewholder.mYunfeiRmb = (TextView) convertView.findViewById(R.id.yunfei_rmb);
			viewholder.mTariffRmb = (TextView) convertView.findViewById(R.id.tariff_rmb);
			viewholder.mDollar = (TextView) convertView.findViewById(R.id.yunfei_dollar);
			viewholder.mCbox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(viewholder);
		}else{
			viewholder = (Viewholder) convertView.getTag();
		}

		// Every branch sets the checkbox explicitly, because a reused row view would otherwise
		// keep the checked state of the item it showed before.
		if (this.modeCode != null && StringUtils.isNotBlank(modeCode)) {
			if(this.modeCode.equals(item.transportModeCode)){
				viewholder.mCbox.setChecked(true);
			}else{
				viewholder.mCbox.setChecked(false);
			}
		}else{
			viewholder.mCbox.setChecked(false);
		}

		viewholder.mName.setText(item.transportModeName);
		// Removes ".00" from each amount string, so "120.00" becomes "120" while "120.50" is left
		// unchanged.
		String rmb = item.rmb.replace(".00", "");
		String tariffRmb = item.tariff.replace(".00", "");
		String dollar = item.dollar.replace(".00", "");
		viewholder.mYunfeiRmb.setText("￥ " + rmb);
		viewholder.mTariffRmb.setText("￥ " + tariffRmb);
		viewholder.mDollar.setText("（$" + dollar + "）");

		return convertView;
	}

	public class Viewholder {
		public TextView mName;
		public TextView mYunfeiRmb;
		public TextView mTariffRmb;
		public TextView mDollar;
		public CheckBox mCbox;
	}

}

/*
 * Lists the room specs of an order, one row per spec, showing its date, the room count and a
 * price. Rows are reused through a ViewHoler stored as the view's tag, and update replaces the
 * whole list and asks the view to redraw.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.OrderEntity;
import com.vellatix.haiyitong.util.NumberFormatUtils;

import java.util.List;

public class RoomSpecInfoAdapter extends BaseAdapter {
	/**
	 * Holds the list of room specs, despite the name. It must not be null, because getCount and
	 * getItem read it directly.
	 */
	private List<OrderEntity.RoomSpec> date;
	private Context mContext;
	public RoomSpecInfoAdapter(Context mContext,List<OrderEntity.RoomSpec> date ){
		this.mContext=mContext;
		this.date=date;
	}
	public void update(List<OrderEntity.RoomSpec> uplist){
		// Stores the caller's list itself, not a copy.
		this.date=uplist;
		notifyDataSetChanged();
	}
	
	
	 @Override
	     public int getCount() {
	            return date.size();
	        }

	        @Override
	        public Object getItem(int arg0) {
	            return date.get(arg0);
	        }

	        @Override
	        public long getItemId(int arg0) {
	            // Positions double as ids, so ids are not stable across update.
	            return arg0;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	final OrderEntity.RoomSpec item=(OrderEntity.RoomSpec) getItem(position);
	        	ViewHoler viewHoler;
	            if (convertView == null) {
	            	convertView=LayoutInflater.from(mContext).inflate(R.layout.room_spec_item, null);
	            	viewHoler=new ViewHoler();
	            	viewHoler.time=(TextView)convertView.findViewById(R.id.itme_time);
	            	viewHoler.num=(TextView)convertView.findViewById(R.id.item_num);
	            	viewHoler.price=(TextView)convertView.findViewById(R.id.item_price);
	            	convertView.setTag(viewHoler);
	            }
	            else{
	            	viewHoler=(ViewHoler)convertView.getTag();
	            }
	            viewHoler.time.setText(item.getDate());
	            // A count of 2 shows "X2（间）".
	            viewHoler.num.setText("X"+item.getNum() +"（间）");
	            // Only a price above zero is formatted, through NumberFormatUtils with the "￥ "
	            // prefix. Zero or a negative price clears the text, which also removes a price
	            // left on a recycled row.
	            if(0.00<item.getPrice()){
	            	 NumberFormatUtils.setTextContext(viewHoler.price, item.getPrice(), "￥ ");
	            }else{
	            	viewHoler.price.setText("");
	            }
	            
	            return convertView;
	        }
	public class ViewHoler {
		TextView time;
		TextView num;
		TextView price;
	}
}

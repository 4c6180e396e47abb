/*
 * Shows a list of red packet records, one row per packet, with an icon by type, the type name, the
 * amount, the received and total counts and the creation time. getView reuses rows through a
 * ViewHolder kept as the row's tag, and update swaps in a whole new list. Tapping the share icon
 * passes the packet's id, type name and type to the OnDialogListener given to the constructor.
 * Tapping the row opens ReceiveDetailsActivity for that packet.
 */
package com.vellatix.haiyitong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.RedPacketInfo;
import com.vellatix.haiyitong.redpacket.ReceiveDetailsActivity;
import com.vellatix.haiyitong.ui.InterfaceListener.OnDialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordRedPacketAdapter extends BaseAdapter{
     
	List<RedPacketInfo> data;
	Context mContext;
	OnDialogListener onDialogListener;
    @SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  HH:mm");
	public RecordRedPacketAdapter(Context  mContext, List<RedPacketInfo> data, OnDialogListener onDialogListener){
        this.mContext=mContext;
        this.data=data;
        this.onDialogListener=onDialogListener;
     }
	
	
	/**
	 * Replaces the list reference rather than copying it, so later changes to uplist show up here.
	 * notifyDataSetChanged makes the list view rebind its visible rows.
	 */
	public void update(List<RedPacketInfo> uplist){
	 data=uplist;
	 notifyDataSetChanged();
 }
	 
	 public  int getCount(){
		 // data must not be null, or this throws.
		 return data.size();
	 }
	 
	 @Override
	 public Object getItem(int position){
		 return data.get(position);
	 }
	 
	 @Override
	 public long getItemId(int position){
		 // The id is just the position, so ids change when update reorders the list.
		 return position;
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent){
		 final RedPacketInfo info=(RedPacketInfo) getItem(position);
		  ViewHolder holder=null;
		 if (convertView==null) {
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.record_redpacket_itme, null);
			 holder=new ViewHolder();
			 holder.rName=(TextView) convertView.findViewById(R.id.redpacket_name);
			 holder.rDate=(TextView) convertView.findViewById(R.id.createredpacket_date);
			 holder.rAmount=(TextView) convertView.findViewById(R.id.redpacket_amount);
		     holder.rNum=(TextView) convertView.findViewById(R.id.redpacket_num);
		     holder.shareImg=(ImageView) convertView.findViewById(R.id.shareImg);
		     holder.rImg=(ImageView) convertView.findViewById(R.id.redpacket_img);
		        
			 convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Only types 1 to 3 set an icon. Any other type shows no icon.
		if (1==info.getRedPacketType()) {
			holder.rImg.setImageResource(R.drawable.recordgzhredpacket);
		} else if (2==info.getRedPacketType()) {
			holder.rImg.setImageResource(R.drawable.recordhuodongredpacket);
		} else if (3==info.getRedPacketType()) {
			holder.rImg.setImageResource(R.drawable.recordxianjinredpacket);
		} else {
			// Clearing is needed because a recycled row may still hold the previous row's icon.
			holder.rImg.setImageDrawable(null);
		} 
		
		holder.rName.setText(info.getRedPacketTypeName());
		holder.rAmount.setText("￥ "+info.getAmount());
		// Shows received over total, for example 3 received of 10 shows "3/10".
		holder.rNum.setText(info.getTotalReceviedRPNum()+"/"+info.getNum());

		// createDate must be a decimal string of epoch milliseconds. A null or non-numeric value
		// makes Long.parseLong throw NumberFormatException.
		String createdate = dateFormat.format(new Date(Long.parseLong(info.getCreateDate())));
		holder.rDate.setText(createdate);
		
		// Both listeners are set again on every bind, so each closure captures this row's info and
		// not the info of the row the view was recycled from.
		holder.shareImg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onDialogListener.shareDialogActivity("RedPacketShare", info.getRedPacketID(), info.getRedPacketTypeName(), "", ""+info.getRedPacketType(), "");
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				gotoReceiveDetails(info);
			}
		});

		return convertView;
		
	 }
	
	public static class ViewHolder{
		TextView rName;
		TextView rDate;
		TextView rAmount;
		TextView rNum;
		ImageView shareImg;
		ImageView rImg;
		
	}
	
	/**
	 * Only the packet id is sent to the details screen, under the extra key "RedPacketId".
	 */
	private void gotoReceiveDetails(RedPacketInfo info) {
		Intent i = new Intent();
		i.putExtra("RedPacketId", info.getRedPacketID());
		i.setClass(mContext, ReceiveDetailsActivity.class);
		mContext.startActivity(i);
	}
}

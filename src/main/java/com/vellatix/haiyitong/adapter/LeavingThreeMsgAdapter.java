/*
 * Lists leave messages, showing each item's comment and its creation date formatted as year, month
 * and day. The date comes from a server string: the millisecond count is cut out of it and passed
 * to DateUtil.ms2Date. Row styling depends on position, since the divider is hidden on the first
 * row, and on the item's Type field.
 */
package com.vellatix.haiyitong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.fqk.bill.GetLeaveMessage;
import com.vellatix.haiyitong.util.DateUtil;

import java.util.List;

public class LeavingThreeMsgAdapter extends BaseAdapter {

	private Context mcontext;
	private List<GetLeaveMessage.MesItem> data;
	public LeavingThreeMsgAdapter(Context context, List<GetLeaveMessage.MesItem> list) {
		mcontext = context;
		data = list;
	}
	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final GetLeaveMessage.MesItem item= (GetLeaveMessage.MesItem) getItem(arg0);
		ViewHoler hoder;
		if (arg1==null) {
			hoder=new ViewHoler();
			arg1 = LayoutInflater.from(mcontext).inflate(R.layout.leaveing_3msg_item, null);
			hoder.mTxtcontent=(TextView) arg1.findViewById(R.id.txt_content);
			hoder.mTxtdate=(TextView) arg1.findViewById(R.id.txt_date);
			hoder.mLine=arg1.findViewById(R.id.view_line);
			arg1.setTag(hoder);
		}
		else {
			hoder=(ViewHoler) arg1.getTag();
		}
		hoder.mTxtcontent.setText(item.Comment);
		
		// Milliseconds taken from a "/Date(ms+zone)/" value
		String date=item.CreateDate.substring(6, item.CreateDate.length()-7);
				String s = DateUtil.ms2Date(Long.parseLong(date), "yyyy年MM月dd日");
		hoder.mTxtdate.setText(s);
		
		// Both branches set visibility, so a recycled row never keeps the divider state of the row
		// it showed before.
		if (arg0==0) {
			hoder.mLine.setVisibility(View.GONE);
		}else {
			hoder.mLine.setVisibility(View.VISIBLE);
		}
		// Type "2" gets one text color and every other Type, null included, gets the other; the
		// color applies to both content and date.
		if ("2".equals(item.Type)) {
			hoder.mTxtcontent.setTextColor(0xff2b2b2b);
			hoder.mTxtdate.setTextColor(0xff2b2b2b);
		}else {
			hoder.mTxtcontent.setTextColor(0xfffc602f);
			hoder.mTxtdate.setTextColor(0xfffc602f);
		}
		return arg1;
	}
	public class ViewHoler{
		TextView mTxtcontent;
		TextView mTxtdate;
		public View mLine;
	}
	
}

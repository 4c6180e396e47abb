/*
 * Shows a single-choice list of menu types, each row with the type's name and a check icon. The
 * icon appears only on rows whose code equals the selected code. The selection is held in
 * menuTypeCode, which starts at -1, so no row is checked until setMenuTypeCode is called with a
 * matching code.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.MenuTypeEntity;

import java.util.List;

public class MenuTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MenuTypeEntity> lists;
	private int menuTypeCode=-1;


	public MenuTypeAdapter(List<MenuTypeEntity> lists, Context context){
		mInflater = LayoutInflater.from(context);
		this.lists=lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int i) {
		return lists.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	/**
	 * Only stores the code; rows change the next time the list is redrawn, for example after
	 * notifyDataSetChanged.
	 */
	public void setMenuTypeCode(int menuTypeCode) {
		this.menuTypeCode = menuTypeCode;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final MenuTypeEntity obj = (MenuTypeEntity) getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.add_businessitem, null);
			viewHolder.mImg = (ImageView) view.findViewById(R.id.imgview_0);
			viewHolder.mText = (TextView) view.findViewById(R.id.text_bus);
			viewHolder.mText0 = (TextView) view.findViewById(R.id.text_0);
			viewHolder.line=view.findViewById(R.id.line);
			viewHolder.line2=view.findViewById(R.id.line2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The first divider and the text_0 label are always hidden. The second divider is hidden
		// only on the last row, so dividers appear between rows but not after the final one.
		viewHolder.line.setVisibility(View.GONE);
		if(lists.size()-1==position){
			viewHolder.line2.setVisibility(View.GONE);
		}else{
			viewHolder.line2.setVisibility(View.VISIBLE);
		}
		viewHolder.mText0.setVisibility(View.GONE);
		// Compares each row with the selected code; if several entries share that code, each of
		// them is checked.
		if(obj.getMenuTypeCode()==menuTypeCode){
			viewHolder.mImg.setVisibility(View.VISIBLE);
			viewHolder.mImg.setImageResource(R.drawable.withdrawals_ischeck);
		}else{
			viewHolder.mImg.setVisibility(View.GONE);
		}
		viewHolder.mText.setText(obj.getMenuTypeName());
		return view;
	}

	/**
	 * view holder
	 */
	static class ViewHolder {
		public ImageView mImg;
		public TextView mText;
		public TextView mText0;
		private View line,line2;
	}

}

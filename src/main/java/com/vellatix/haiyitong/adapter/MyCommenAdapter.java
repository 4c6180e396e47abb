/*
 * Binds a list of title entries from Fragment_SocialMarke, each row showing the entry's name and
 * its image resource. The type string fixed at construction picks which of two image views carries
 * the image: "2" uses item_img3, and any other value uses item_img.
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
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;

import java.util.List;

public class MyCommenAdapter extends BaseAdapter {

	private Context mcontext;
	private List<Fragment_SocialMarke.TitleDate> date;
	/**
	 * Fixed for the adapter's lifetime with no setter, so switching the image style means building
	 * a new adapter.
	 */
	private String type;

	public MyCommenAdapter(Context context, List<Fragment_SocialMarke.TitleDate> list, String type) {
		mcontext = context;
		date = list;
		this.type = type;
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
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final Fragment_SocialMarke.TitleDate info = (Fragment_SocialMarke.TitleDate) getItem(arg0);
		Viewholder holder;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(mcontext).inflate(R.layout.commen_layout, null);
			holder = new Viewholder();
			holder.mName = (TextView) arg1.findViewById(R.id.item_text);
			holder.mImg = (ImageView) arg1.findViewById(R.id.item_img);
			holder.mImg2 = (ImageView) arg1.findViewById(R.id.item_img3);
			arg1.setTag(holder);
		} else {
			holder = (Viewholder) arg1.getTag();
		}
		holder.mName.setText(info.titleName);
		// Both image views get explicit visibility on each bind, so a recycled row shows exactly
		// one image. titleImg is used as a drawable resource id.
		if("2".equals(type)){
			holder.mImg.setVisibility(View.GONE);
			holder.mImg2.setVisibility(View.VISIBLE);
			holder.mImg2.setImageResource(info.titleImg);
		}else{
			holder.mImg.setVisibility(View.VISIBLE);
			holder.mImg2.setVisibility(View.GONE);
			holder.mImg.setImageResource(info.titleImg);
		}
		return arg1;
	}

	public class Viewholder {
		public TextView mName;
		public ImageView mImg,mImg2;

	}

}

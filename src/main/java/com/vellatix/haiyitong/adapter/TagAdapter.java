package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;

import java.util.List;

/**
 * 标签适配器（用于 FlowTagLayout）：每个标签显示一项的文字
 */
public class TagAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mDataList;

	public TagAdapter(Context context, List<T> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
		TextView textView = (TextView) view.findViewById(R.id.item_tag_tv);
		textView.setText(String.valueOf(getItem(position)));
		return view;
	}
}

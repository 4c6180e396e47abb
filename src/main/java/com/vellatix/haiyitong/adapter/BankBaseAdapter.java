/*
 * Lists banks for a picker, one row per BankInfo with its name and picture. The list passed to the
 * constructor is kept as it is rather than copied, and the adapter has no method to replace it, so
 * rows change only when the owner edits that list and asks the view to redraw. getView reuses
 * recycled rows through the ViewHolder stored as each row's tag.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.BankInfo;

import java.util.List;

/**
 * 选择银行的列表适配器：银行图标和名称
 */
public class BankBaseAdapter extends BaseAdapter {
	private Context mContext;
	private List<BankInfo> data;

	public BankBaseAdapter(Context context, List<BankInfo> data) {
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankInfo info = (BankInfo) getItem(position);
		ViewHolder vh;
		// A null convertView means the list has no recycled row to offer, so the holder is built
		// once per inflated row and read back from the tag afterwards, which saves the
		// findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.item_bank_img);
			vh.name = (TextView) convertView.findViewById(R.id.item_bank_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(info.getBankName());
		// Banks without a picture show the placeholder; Picasso rejects an empty path.
		if (!TextUtils.isEmpty(info.getImageSrc())) {
			// The placeholder shows until Picasso has loaded the picture; because rows are reused,
			// this load replaces whatever earlier request targeted the same ImageView.
			Picasso.with(mContext).load(info.getImageSrc()).placeholder(R.drawable.moren).into(vh.img);
		} else {
			vh.img.setImageResource(R.drawable.moren);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView name;
	}
}

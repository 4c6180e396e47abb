/*
 * Shows a grid of pictures, loading each one from the network or from local storage depending on
 * its URL. Tapping a cell opens a full-screen viewer for the whole set. The layout is passed in
 * and must contain the item_image and item_delet views; the delete icon is always hidden here.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DragGridViewCommonAapter extends BaseAdapter {
	private Context mContext;
	private List<PicUrlInfo> date;
	private int layout;

	public DragGridViewCommonAapter(Context context, List<PicUrlInfo> date,
			int layout) {
		this.mContext = context;
		this.date = date;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// A null list shows no cells.
		return date == null ? 0 : date.size();
	}

	@Override
	public Object getItem(int position) {
		return date == null || date.size() == 0 ? null : date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PicUrlInfo item = (PicUrlInfo) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent,
					false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.deletImg = (ImageView) convertView
					.findViewById(R.id.item_delet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = item.getLocalUrl();
		// Hidden on every bind, so this grid never offers deletion.
		holder.deletImg.setVisibility(View.GONE);
		try {
			// A URL containing the string from Const.getIMG_URL is loaded through Picasso. The URL
			// is passed through StringUtil.subStringUrl, gets "!200" appended, and is resized to
			// 200 by 200 inside the cell. Any other URL is treated as a local file.
			if (url.indexOf(Const.getIMG_URL(mContext)) != -1) {// 网络图片

				Picasso.with(mContext)
						.load(StringUtil.subStringUrl(url) + "!200")
						.placeholder(R.drawable.moren).resize(200, 200)
						.centerInside().into(holder.image);
			} else {
				// 本地图片
				try {
					ImageUtil.setPic(holder.image, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumptoPhotoActivity(date, position);
			}
		});
		return convertView;
	}

	/**
	 * Only redraws; because the list is held by reference, changes the caller has made to it show
	 * after this call.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView image;
		public ImageView deletImg;
	}

	private List<String> previewlist = new ArrayList<>();

	/**
	 * 跳转到查看大图界面
	 */
	public void jumptoPhotoActivity(List<PicUrlInfo> date, int position) {
		// Rebuilt from the local URLs, in list order, on each call.
		previewlist.clear();
		for (int i = 0; i < date.size(); i++) {
			previewlist.add(date.get(i).getLocalUrl());
		}
		Intent intent = new Intent();
		// The viewer gets the whole list as JSON plus the tapped index, so it can page through
		// every picture starting at the one tapped.
		intent.putExtra("PicUrlInfo", JSON.toJSONString(date));
		intent.putExtra("index", position);
		intent.setClass(mContext, BrowsePicAndVideoActivity.class);
		mContext.startActivity(intent);
	}

}

/*
 * Fills a picture grid from a list of PicUrlInfo. Each cell loads its item's localUrl through
 * Picasso and shows the play mark only when the item has a video local url. On a tap, fastjson
 * serialises the whole list and the tapped position is passed along with it, so the browse screen
 * can page through every picture.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PicUrlInfo;

import java.util.List;

/**
 * 图片九宫格适配器：显示每张图片的 localUrl，有视频的图片加播放标记
 * Tapping a picture opens BrowsePicAndVideoActivity on all pictures of the grid, at the tapped one.
 */
public class ImgAdapter extends BaseAdapter {
	private Context mContext;
	private List<PicUrlInfo> data;

	public ImgAdapter(Context context, List<PicUrlInfo> list) {
		this.mContext = context;
		this.data = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PicUrlInfo item = (PicUrlInfo) getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.img_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.img_item);
			vh.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// resize with centerCrop fills the 200 by 200 bitmap without distortion by cutting off the
		// longer side; for example, a 400 by 300 photo is scaled to about 267 by 200 and its
		// middle 200 by 200 is kept.
		Picasso.with(mContext).load(item.getLocalUrl()).placeholder(R.drawable.moren)
				.resize(200, 200).centerCrop().into(vh.img);
		// Visibility is set in both cases because the cell may be a recycled one that showed a
		// play mark before.
		vh.imgPlay.setVisibility(TextUtils.isEmpty(item.getVideoLocalUrl()) ? View.GONE : View.VISIBLE);
		// A new listener is set on each bind, so the captured position always matches the item the
		// cell shows now.
		vh.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BrowsePicAndVideoActivity.class);
				// The list goes as a JSON string under the "PicUrlInfo" key and the start position
				// under "index"; the receiving screen has to read these same keys.
				intent.putExtra("PicUrlInfo", JSON.toJSONString(data));
				intent.putExtra("index", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		ImageView imgPlay;
	}
}

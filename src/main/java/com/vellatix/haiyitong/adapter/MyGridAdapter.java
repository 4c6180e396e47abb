/*
 * Fills a grid of fifteen fixed entries, each a label from img_text and a background drawable from
 * imgs at the same index. No data is passed in: the count comes from the label array, and getItem
 * returns the position itself.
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
import com.vellatix.haiyitong.viewholder.BaseViewHolder;

public class MyGridAdapter extends BaseAdapter {
	private String[] img_text = { "资产动态", "银联支付", "微信支付", "支付宝支付", "国际汇付", "信用卡还款", "海外退税", "退税商户", "预付费卡", "购买额度查询", "税单查询", "实时提现", "运单查询", "订单查询", "支付单查询" };
	/**
	 * Parallel to img_text: index i here is the image for label i. getCount uses img_text.length,
	 * so this array needs at least as many entries.
	 */
	private int[] imgs = { R.drawable.img_haitongbao_1, R.drawable.img_haitongbao_2, R.drawable.img_haitongbao_3, R.drawable.img_haitongbao_4, R.drawable.img_haitongbao_5, R.drawable.img_haitongbao_6, R.drawable.img_haitongbao_7, R.drawable.img_haitongbao_8, R.drawable.img_haitongbao_9, R.drawable.img_haitongbao_10, R.drawable.img_haitongbao_11, R.drawable.img_haitongbao_12, R.drawable.img_haitongbao_13, R.drawable.img_haitongbao_14, R.drawable.img_haitongbao_15 };
	private Context mContext;

	public MyGridAdapter(Context context) {

		mContext = context;
	}

	@Override
	public int getCount() {

		return img_text.length;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflating against the parent without attaching gives the cell layout parameters from
			// the grid; recycled cells skip this and are only rebound below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_haitongbao, parent, false);
		}

		// Child views are looked up through BaseViewHolder.get on every bind, rather than through
		// a holder set up when the cell is inflated.
		TextView tv = BaseViewHolder.get(convertView, R.id.itemText);
		ImageView iv = BaseViewHolder.get(convertView, R.id.itemImage);
		iv.setBackgroundResource(imgs[position]);// 设置背景图片
		tv.setText(img_text[position]);
		return convertView;
	}
}

/*
 * Lists CommonInfo activities, each with its name, a picture sized to the screen width, and a
 * check mark on the item whose activity ID equals the one passed to setActivityId. The screen
 * width is read once in the constructor and reused for every row. Pictures are loaded with Picasso
 * from the configured image base URL plus the item's picUrl.
 */
package com.vellatix.haiyitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CommonInfo;
import com.vellatix.haiyitong.util.AutoInsertLab;
import com.vellatix.haiyitong.util.Const;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置微信子菜单列表适配器
 */
public class WechatChildMenuUrlAdapter extends BaseAdapter {
	private List<CommonInfo> lists;
	private LayoutInflater mInflater;
	private Context mContext;
	private int screenWidth;
	private ViewGroup.LayoutParams para;
	private String activityId;

	public WechatChildMenuUrlAdapter(List<CommonInfo> lists,Context context) {
        this.lists = lists;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// The context is cast to Activity, so passing any other Context throws ClassCastException
		// here.
		screenWidth = AutoInsertLab.getScreenWidth((Activity) context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public CommonInfo getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Setting the ID does not redraw; the marks change only when the list next binds, for example
	 * after notifyDataSetChanged.
	 */
	public void setActivityId(String value){
		this.activityId = value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CommonInfo bean = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shopping_item, null);
			holder = new ViewHolder();
			holder.activityName = (TextView) convertView.findViewById(R.id.item_addr01);
			holder.image = (ImageView) convertView.findViewById(R.id.item_Img);
			holder.mImgSelect = (ImageView) convertView.findViewById(R.id.item_select_ok);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// StringUtils.equals treats two nulls as equal, so while no ID is set, any item whose
		// activity ID is null shows the mark.
		if(StringUtils.equals(activityId,bean.getActivityID())){
			holder.mImgSelect.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mImgSelect.setVisibility(View.GONE);
		}

		holder.activityName.setText(bean.getActivityName());
		para = holder.image.getLayoutParams();
		para.width = screenWidth;
		// Height is five eighths of the width; on a 1080-pixel-wide screen the image is 1080 by
		// 675.
		para.height = screenWidth * 5 / 8;
		// The 600 by 375 request keeps the same 8:5 ratio as the view, and the placeholder shows
		// until the load finishes.
		Picasso.with(mContext)
				.load(Const.getIMG_URL(mContext) + bean.getPicUrl())
				.resize(600, 375).centerInside().placeholder(R.drawable.shopping_tit)
				.into(holder.image);
		return convertView;
	}
	class ViewHolder {
		private TextView activityName;
		private ImageView image;
		private ImageView mImgSelect;
	}
}

/*
 * Binds one row per child menu, showing its name and choosing visibility by menu type. Types 1 and
 * 3 hide both the right arrow and the edit label. Every other type shows the arrow and shows the
 * label only when DataConent is not blank.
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
import com.vellatix.haiyitong.entity.LstChildMenu;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置微信子菜单列表适配器
 */
public class WechatMallchildAdapter extends BaseAdapter {
	private List<LstChildMenu> menus;
	private LayoutInflater mInflater;

	public WechatMallchildAdapter(List<LstChildMenu> menus, Context context) {
		this.menus = menus;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public LstChildMenu getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final LstChildMenu bean = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wechatmallmenuchild_item, null);
			holder = new ViewHolder();
			holder.tv_ChildMmenu = (TextView) convertView.findViewById(R.id.textView_child);
			holder.tvshow_edit = (TextView) convertView.findViewById(R.id.textView_edit);
            holder.imgRight = (ImageView) convertView.findViewById(R.id.img_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_ChildMmenu.setText(bean.getMenuName());
        // Types 1 and 3 are also the ones the parent adapter's click handler ignores, since it
        // starts a screen only for types 2, 4, 5 and 6.
        if(1 == bean.getMenuType() || 3 == bean.getMenuType())
		{
			holder.tvshow_edit.setVisibility(View.GONE);
			holder.imgRight.setVisibility(View.GONE);
		}
		else
		{
			holder.imgRight.setVisibility(View.VISIBLE);
			// isBlank counts null, empty and whitespace-only strings as blank; a type 4 menu with
			// DataConent "" shows the arrow but no edit label.
			if (StringUtils.isBlank(bean.getDataConent())) {
				holder.tvshow_edit.setVisibility(View.GONE);
			}
			else {
				holder.tvshow_edit.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView tv_ChildMmenu;
		private TextView tvshow_edit;
        private ImageView imgRight;
	}
}

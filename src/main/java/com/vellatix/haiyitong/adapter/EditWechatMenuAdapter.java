/*
 * Shows the entries of one menu as a list, one row per MenuEntity with its title and menu name.
 * update swaps in a new list and notifies the view. getView fills recycled rows through the holder
 * kept in each row's tag.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.MenuEntity;

import java.util.List;

/**
 * 编辑微信商城菜单一的列表适配器：每行显示菜单标题（主菜单/子菜单）和菜单名字
 * Row 0 is the main menu and the rows after it are its sub menus, as the caller builds the list.
 */
public class EditWechatMenuAdapter extends BaseAdapter {
	private List<MenuEntity> lists;
	private LayoutInflater mInflater;

	public EditWechatMenuAdapter(List<MenuEntity> lists, Context context) {
		this.lists = lists;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the passed list reference and redraws.
	 */
	public void update(List<MenuEntity> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows whichever list was set last, so a list replaced through update takes
		// effect on the next layout.
		return lists.size();
	}

	@Override
	public MenuEntity getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuEntity bean = getItem(position);
		ViewHolder holder;
		// A row is inflated only when there is none to recycle; the holder keeps the two text
		// views so they are not looked up again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_edit_wechat_menu, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.edit_menu_title_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.edit_menu_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a reused row never keeps the previous entry's
		// values.
		holder.tvTitle.setText(bean.getTitle());
		holder.tvName.setText(bean.getMenuName());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvTitle;
		TextView tvName;
	}
}

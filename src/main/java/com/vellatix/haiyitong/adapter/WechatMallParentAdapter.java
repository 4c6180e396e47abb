/*
 * Lists parent menus, each with a nested mListView whose rows are bound by a fresh
 * WechatMallchildAdapter holding that parent's child menus. getCount removes every entry whose
 * isShow is the string "false" from the caller's list itself before returning the size. A click on
 * a child row starts an edit screen chosen by the child's menu type, but only while isOpened
 * equals "true"; otherwise it shows a toast. The screens are started for a result from the hosting
 * activity with request codes 202, 201 or 203.
 */
package com.vellatix.haiyitong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.LstChildMenu;
import com.vellatix.haiyitong.entity.WechatMallEntity;
import com.vellatix.haiyitong.redpacket.HuoDongRedPacketActivity;
import com.vellatix.haiyitong.ui.mine.EditWxMenuActivity;
import com.vellatix.haiyitong.ui.mine.WechatChildMenuUrlActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mListView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置微信父菜单列表栏
 */
public class WechatMallParentAdapter extends BaseAdapter {
	private List<WechatMallEntity> wechatMallEntities;
	private LayoutInflater mInflater;
	private Context mContext;
    private String isOpened;

    private Dialog dialog;
    private Activity activity;

    /**
     * Read when a child row is clicked, so a new value applies to listeners already attached
     * without a rebind.
     */
    public void setIsOpened(String value)
    {
        this.isOpened = value;
    }

	public WechatMallParentAdapter(List<WechatMallEntity> wechatMallEntities,Context context) {
        this.wechatMallEntities = wechatMallEntities;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	/**
	 * 移除不显示的菜单后返回数量
	 */
	@Override
	public int getCount() {

        // Walking backwards keeps indices valid while removing: with isShow values true, false,
        // false, index 2 and then index 1 are removed, leaving size 1. A null or any other value
        // keeps the entry.
        for(int i=wechatMallEntities.size()-1;i>=0;i--)
        {
            if ("false".equals(wechatMallEntities.get(i).getIsShow()))
            {
                wechatMallEntities.remove(i);
            }
        }
		return wechatMallEntities.size();
	}

	@Override
	public WechatMallEntity getItem(int position) {
		return wechatMallEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Positions refer to the list after getCount has filtered it, which the list view does
		// before asking for rows.
		final WechatMallEntity bean = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wechatmallmenu_item, null);
			holder.tv_ParentMmenu = (TextView) convertView.findViewById(R.id.parent_textView);
			holder.listview = (mListView) convertView.findViewById(R.id.child_listview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_ParentMmenu.setText(bean.getMenuName());

        List<LstChildMenu> childMenus = bean.getLstChildMenu();
        // A recycled parent row gets a new child adapter, so the nested list always shows this
        // parent's children.
        final WechatMallchildAdapter adapter = new WechatMallchildAdapter(childMenus, mContext);
        holder.listview.setAdapter(adapter);

        // Replaced on every bind so the click uses this row's own child adapter.
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (StringUtils.equals(isOpened,"true")) {
                    LstChildMenu clickBean =  adapter.getItem(position);

                    // Types 2 and 6 pass the whole child menu as a Serializable extra named bean.
                    // The context must be an Activity, since it is cast before starting.
                    if (2 == clickBean.getMenuType() || 6 == clickBean.getMenuType()) {
                        Intent intent = new Intent();
                        activity = (Activity) mContext;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", clickBean);
                        intent.putExtras(bundle);
                        intent.setClass(activity, EditWxMenuActivity.class);
                        activity.startActivityForResult(intent, 202);
                    } else if (4 == clickBean.getMenuType()) {
                        Intent intent = new Intent();
                        activity = (Activity) mContext;
                        intent.putExtra("wxMenuName", clickBean.getMenuName());
                        intent.putExtra("MMID", clickBean.getMMID());
                        intent.putExtra("activityId", clickBean.getDataConent());
                        intent.setClass(activity, WechatChildMenuUrlActivity.class);
                        activity.startActivityForResult(intent, 201);
                    }
                    else if (5 == clickBean.getMenuType()) {
                        Intent intent = new Intent();
                        activity = (Activity) mContext;
                        intent.putExtra("wxMenuName", clickBean.getMenuName());
                        intent.putExtra("MMID", clickBean.getMMID());
                        intent.putExtra("activityId", clickBean.getDataConent());
                        intent.setClass(activity, HuoDongRedPacketActivity.class);
                        activity.startActivityForResult(intent, 203);
                    }
                }
                else {
                    // The toast is shown only when isFastDoubleClick(2.0F) returns false.
                    if (!CommonUtil.isFastDoubleClick(2.0F))
                    {
                        ToastUtil.showShort(mContext,"抱歉，您尚未开通微信商城，请查看下方联系方式联系客服办理!");
                    }
                }
            }
        });

		return convertView;
	}
	class ViewHolder {
		private TextView tv_ParentMmenu;
		private mListView listview;
	}
}

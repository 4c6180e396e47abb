/*
 * Lists specification templates by name, one row per SpecificationsActivity.SpecListItem. Each row
 * also has a delete icon and two views, view1 and view2, whose visibility depends on whether the
 * row is last. getView reuses a recycled row's holder and resets the name and both visibilities on
 * every bind.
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
import com.vellatix.haiyitong.ui.mine.SpecificationsActivity;

import java.util.List;

public class TemaplateManageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; its size decides which row counts as last.
     */
    private List<SpecificationsActivity.SpecListItem> lists;

    public TemaplateManageAdapter(Context mContext, List<SpecificationsActivity.SpecListItem> lists) {
        this.mContext= mContext;
        this.lists= lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public SpecificationsActivity.SpecListItem getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecificationsActivity.SpecListItem bean = getItem(position);
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated with no parent, so root layout params from the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.temaplatemanage_listview_item, null);
            vh = new ViewHolder();
            vh.txtCategoryName = (TextView) convertView.findViewById(R.id.txtCategoryName);
            vh.delete = (ImageView) convertView.findViewById(R.id.delete);
            vh.view1 = convertView.findViewById(R.id.view1);
            vh.view2 = convertView.findViewById(R.id.view2);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Binds the template name shown for this row.
        vh.txtCategoryName.setText(bean.SpecTemplateName);
        // Only the last row hides view1 and shows view2. Other rows show view1 and hide view2.
        if (position==(lists.size()-1)){
           vh.view1.setVisibility(View.GONE);
           vh.view2.setVisibility(View.VISIBLE);
        } else {
           vh.view1.setVisibility(View.VISIBLE);
           vh.view2.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * delete is exposed on the holder but gets no listener in this adapter.
     */
    static class ViewHolder {
        TextView txtCategoryName;
        public ImageView delete;
        View view1;
        View view2;
    }
}

/*
 * Lists region entries in a dialog and shows the country, state or city name of each, depending on
 * the type string given at construction. A tap on a row's text passes the entry and that same type
 * to an optional listener, so one adapter class serves each level of a region picker. update swaps
 * in a new list and redraws.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CountryInfo;

import java.util.List;

public class DialogRegionAapater extends BaseAdapter {
    public Context mContext;
    public List<CountryInfo> data;
    /**
     * "country" shows country names, "province" shows state names, and any other value shows city
     * names.
     */
    private final String mType;
    private OnItemClickListener mOnItemClickListener;

    public DialogRegionAapater(Context context, List<CountryInfo> list, String type) {
        this.mContext = context;
        data = list;
        mType = type;
    }

    public void update(List<CountryInfo> uplist) {
        // Replaces the reference rather than copying the list.
        data = uplist;
        notifyDataSetChanged();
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
    public View getView(final int arg0, View arg1, ViewGroup arg2) {
        final CountryInfo titem = (CountryInfo) getItem(arg0);
        ViewHolder vh;
        if (arg1 == null) {
            arg1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
            vh = new ViewHolder();
            vh.Txt = (TextView) arg1.findViewById(R.id.dialog_item_Txt);
            arg1.setTag(vh);
        } else {
            vh = (ViewHolder) arg1.getTag();
        }
        if ("country".equals(mType)) {
            vh.Txt.setText(titem.getCountryName());
        } else if ("province".equals(mType)) {
            vh.Txt.setText(titem.getStateName());
        } else {
            vh.Txt.setText(titem.getCityName());
        }
        // Set on every bind, so the listener always receives the entry now in this row, even after
        // recycling.
        vh.Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after the rows are drawn still gets the
                // taps.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(titem, mType);
                }
            }
        });
        return arg1;
    }

    private static class ViewHolder {
        TextView Txt;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(CountryInfo info, String logntype);
    }


}

/*
 * Shows one row per WarehouseInfo, inflating warehouse_item only when no recycled view is given
 * and caching its nine TextViews in a ViewHolder stored as the view's tag. Each bind copies the
 * warehouse's name, receiver first name, address lines, city, state, zip code and phone into those
 * views. It also copies one stored login value.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.WarehouseInfo;
import com.vellatix.haiyitong.util.Pref;

import java.util.List;

/**
 * 选择仓库的列表适配器
 */
public class WareHouseAdapter extends BaseAdapter {
    private List<WarehouseInfo> date;
    private Context mcontext;
    /**
     * Keeps the caller's list by reference and has no update method, so the caller must call
     * notifyDataSetChanged after changing that list.
     */
    public WareHouseAdapter(Context mcontext, List<WarehouseInfo> date) {
        this.mcontext=mcontext;
        this.date=date;
    }
    @Override
    public int getCount() {
        return date.size();
    }
    @Override
    public Object getItem(int position) {
        return date.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        WarehouseInfo witem=(WarehouseInfo)getItem(position);
        // A new view is inflated and its holder built only here; recycled views come back with the
        // holder already in their tag.
        if(view==null){

            view=LayoutInflater.from(mcontext).inflate(R.layout.warehouse_item,null);
            vh=new ViewHolder();
            vh.wtitlename=(TextView)view.findViewById(R.id.warehouse_titlename);
            vh.wname=(TextView)view.findViewById(R.id.warehouse_name);
            vh.wsurname=(TextView)view.findViewById(R.id.warehouse_surname);
            vh.waddress1=(TextView)view.findViewById(R.id.warehouse_address1);
            vh.waddress2=(TextView)view.findViewById(R.id.warehouse_address2);
            vh.wcity=(TextView)view.findViewById(R.id.warehouse_city);
            vh.wprovince=(TextView)view.findViewById(R.id.warehouse_province);
            vh.wemail=(TextView)view.findViewById(R.id.warehouse_email);
            vh.wphone=(TextView)view.findViewById(R.id.warehouse_phone);
            view.setTag(vh);

        }
        else
        {
            vh=(ViewHolder)view.getTag();
        }
        vh.wtitlename.setText(witem.getWarehouseName());
        vh.wname.setText(witem.getReceiverFirstName());
        // The same value fills this view on every row: the preference stored under LoginName, or
        // null when none is stored.
        vh.wsurname.setText(Pref.getString(mcontext,"LoginName",null));
        vh.waddress1.setText(witem.getAddress());
        vh.waddress2.setText(witem.getAddress2());
        vh.wcity.setText(witem.getCity());
        vh.wprovince.setText(witem.getState());
        // The view held as wemail is filled with the zip code, and wprovince with the state.
        vh.wemail.setText(witem.getZipCode());
        vh.wphone.setText(witem.getTel());
        return view;
    }

    private static class ViewHolder{
        TextView wtitlename;
        TextView wname;
        TextView wsurname;
        TextView waddress1;
        TextView  waddress2;
        TextView wcity;
        TextView wprovince;
        TextView wemail;
        TextView wphone;

    }
}

/*
 * Fills a grid of countries, each cell showing a name, an optional flag image and a coloured bar,
 * with one cell highlighted. The highlight comes from clickTemp, which is set through
 * setSelection. While it is still -1, the cell whose country code is "2" is drawn highlighted
 * instead, so a default is marked before any tap.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CountryInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NationalFlagAdapter extends BaseAdapter {

    private List<CountryInfo> date;
    private Context mcontext;
    private static class ViewHolder{
        TextView Txt_country;
        ImageView img_country;
        LinearLayout LL_Country_bg;
    }
    /**
     * Position of the highlighted cell, or -1 while none has been chosen.
     */
    private int clickTemp = -1;
    public NationalFlagAdapter(Context mcontext, List<CountryInfo> date) {

        this.mcontext = mcontext;
        this.date = date;
    }

    //获取数据项总的个数（确定循环的次数）
    public int getCount() {

        return date.size();
    }

    public Object getItem(int index) {

        return date.get(index);
    }

    public long getItemId(int index) {

        return index;
    }

    /**
     * Only stores the position; colours change when cells are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelection(int position) {
        clickTemp = position;
    }

    //逐条加载数据
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryInfo citem = (CountryInfo) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.country_gv_item,null);

            viewHolder = new ViewHolder();
            viewHolder.Txt_country = (TextView) convertView.findViewById(R.id.Txt_country);
            viewHolder.img_country = (ImageView) convertView.findViewById(R.id.Img_country);
            viewHolder.LL_Country_bg = (LinearLayout) convertView.findViewById(R.id.LL_Country_bg);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.Txt_country.setText(citem.getCountryName());
        // The flag is hidden when the URL is null or empty, and also for the entry whose name
        // equals the literal checked here, even if that entry has a URL.
        if (citem.getPicUrl() != null && !"".equals(citem.getPicUrl()) && !citem.getCountryName().equals("其他")) {
            viewHolder.img_country.setVisibility(View.VISIBLE);
            Picasso.with(mcontext).load(citem.getPicUrl()).into(viewHolder.img_country);
        } else {
            viewHolder.img_country.setVisibility(View.GONE);
        }
        // Every branch sets both the text and bar colours, so a recycled cell never keeps the
        // highlight of the cell it showed before.
        if(clickTemp == position){
            viewHolder.Txt_country.setTextColor(0xffd41735);
            viewHolder.LL_Country_bg.setBackgroundColor(0xffd41735);
        }else{
            viewHolder.Txt_country.setTextColor(0xff717171);
            viewHolder.LL_Country_bg.setBackgroundColor(0xffc2c2c2);

            // Default highlight: with no selection yet, the cell with country code "2" gets the
            // same colours as a selected cell.
            if(-1 == clickTemp && StringUtils.equals("2",citem.getCountryCode())){
                viewHolder.Txt_country.setTextColor(0xffd41735);
                viewHolder.LL_Country_bg.setBackgroundColor(0xffd41735);
            }

        }

        return convertView;
    }

}

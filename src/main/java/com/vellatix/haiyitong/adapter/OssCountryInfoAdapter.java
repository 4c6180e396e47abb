/*
 * Lists countries by name and shows a check image on the one whose country code equals the code
 * set through setCode. update swaps in a new list and asks the attached view to rebind. setCode
 * must be called before rows are bound, because getView compares code against each item.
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
import com.vellatix.haiyitong.entity.OssCountryInfo;

import java.util.List;

public class OssCountryInfoAdapter extends BaseAdapter {
    Context mContext;
    List<OssCountryInfo> data;
    /**
     * Code of the checked country; it stays null until setCode is called.
     */
    private String code;
    private static class ViewHolder{
        TextView Txt;
        ImageView img;
    }

    public  OssCountryInfoAdapter(Context mContext,List<OssCountryInfo> data){

        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to that list show on the next
     * refresh.
     */
    public void update(List<OssCountryInfo> up){
        this.data = up;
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

    /**
     * Does not refresh by itself; the new check appears when rows are next bound.
     */
    public void setCode(String code){
        this.code = code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         OssCountryInfo ci = (OssCountryInfo)getItem(position);
         ViewHolder viewHolder;
         if(convertView == null){
             convertView = LayoutInflater.from(mContext).inflate(R.layout.osscuntry_infoitem, null);
             viewHolder = new ViewHolder();
             viewHolder.Txt = (TextView)convertView.findViewById(R.id.tv_cName);
             viewHolder.img = (ImageView)convertView.findViewById(R.id.check_img);
             convertView.setTag(viewHolder);
         }else{
             viewHolder = (ViewHolder)convertView.getTag();
         }
        viewHolder.Txt.setText(ci.getCountryName());
        // Only an exact string match shows the check; every other row hides it, so a recycled row
        // loses its old mark.
        if(code.equals(ci.getCountryCode())){
           viewHolder.img.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img.setVisibility(View.GONE);
        }
        return convertView;
    }
}

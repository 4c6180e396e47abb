/*
 * Lists malls for a selection dialog; each row has a name, a check image and a tag marking system
 * entries. The selected row is an index set from outside with setPosition. getView shows the
 * checked image only on that row and the unchecked image on all others.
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
import com.vellatix.haiyitong.entity.MallInfo;

import java.util.List;

public class DialogSelectBusinessAdapter extends BaseAdapter {

    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int position =-1;
    private List<MallInfo> lists;
    private LayoutInflater mInflater;

    public DialogSelectBusinessAdapter(List<MallInfo> lists, Context context) {
        mInflater=LayoutInflater.from(context);
        // Held by reference; rows follow this list as the caller changes it.
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }
    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Does not redraw; the caller needs notifyDataSetChanged before the check image moves.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MallInfo obj = (MallInfo) getItem(i);
        ViewHolder viewHolder;
        if (view==null){
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.add_businessitem, null);
            viewHolder.mImg=(ImageView)view.findViewById(R.id.imgview_0);
            viewHolder.mText=(TextView)view.findViewById(R.id.text_bus);
            viewHolder.mText0=(TextView)view.findViewById(R.id.text_0);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        if (position==i){
            viewHolder.mImg.setImageResource(R.drawable.withdrawals_ischeck);
        }else {
            viewHolder.mImg.setImageResource(R.drawable.withdrawals_uncheck);
        }
        // INVISIBLE rather than GONE keeps the tag's space, so names line up across rows.
        if (obj.isIsSystem()){
            viewHolder.mText0.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mText0.setVisibility(View.INVISIBLE);
        }
        viewHolder.mText.setText(obj.getMallName());
        return view;
    }
    static class ViewHolder{
        public   ImageView mImg;
        public TextView mText;
        public TextView mText0;
    }
}

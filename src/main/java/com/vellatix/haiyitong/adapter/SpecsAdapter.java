/*
 * Shows each RecommendInfoActivity.SpecificationItem as one row, with its color and free size
 * joined in one label and its quantity in another. getView reuses a recycled row's holder and
 * rewrites only these two texts.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoActivity;

import java.util.List;

/**
 * 产品规格适配
 */

public class SpecsAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Read by position on every bind; the adapter keeps the reference it was given.
     */
    List<RecommendInfoActivity.SpecificationItem> data;

    public SpecsAdapter(Context context, List<RecommendInfoActivity.SpecificationItem> data) {
        mContext = context;
        this.data = data;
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
    public View getView(int position, View view, ViewGroup parent) {
        RecommendInfoActivity.SpecificationItem bean = (RecommendInfoActivity.SpecificationItem) getItem(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflated without a parent, so root layout params from the XML are ignored.
            view = LayoutInflater.from(mContext).inflate(R.layout.base_itme, null);
            viewHolder = new ViewHolder();
            viewHolder.mSpecs = (TextView) view.findViewById(R.id.Txt_name);
            viewHolder.mNum = (TextView) view.findViewById(R.id.Txt_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example: color "Red", freeSize "L" and quantity 2 show "Red + L" and "x 2". A null field
        // is printed as "null".
        viewHolder.mSpecs.setText(bean.color + " + " + bean.freeSize);
        viewHolder.mNum.setText("x " + bean.quantity);
        return view;
    }

    /**
     * Caches the two labels so binds skip findViewById.
     */
    private static class ViewHolder {
        public TextView mSpecs;
        public TextView mNum;
    }
}

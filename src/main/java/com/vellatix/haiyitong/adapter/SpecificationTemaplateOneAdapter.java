/*
 * Shows spec names from a LstSpecs list in grid cells, each cell a CheckBox labeled with one name.
 * flag chooses between showing the whole list and a fixed count of six. update swaps both the list
 * and the flag, then redraws.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.LstSpecs;

import java.util.List;

/**
 * Description:动态显示产品信息
 */
public class SpecificationTemaplateOneAdapter extends BaseAdapter{
    /**
     * List reference held as given; update replaces it.
     */
    private List<LstSpecs> data;
	private LayoutInflater inflater;
    // 展开状态标记
    private boolean flag = false;
    public SpecificationTemaplateOneAdapter(Context context, List<LstSpecs> data, boolean flag) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.flag = flag;
    }


    @Override
    public int getCount() {
        // When expanded, every entry is shown. When collapsed, the count is always six, so a list
        // of ten shows only its first six cells.
        return flag ? data.size() : 6;
    }

    /**
     * Pass true to expand and false to collapse, then redraw.
     */
    public void update(List<LstSpecs> data, boolean flag) {
        this.flag = flag;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public LstSpecs getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LstSpecs item = getItem(position);
        SpecificationTemaplateOneAdapter.ViewHolder vh = null;
        if (convertView == null) {
        	vh = new SpecificationTemaplateOneAdapter.ViewHolder();
            // Inflated with no parent, so root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.list_gridview_item2, null);
            vh.CbTitle = (CheckBox) convertView.findViewById(R.id.item_textview_Txt);
            convertView.setTag(vh);
        } else {
        	vh = (SpecificationTemaplateOneAdapter.ViewHolder) convertView.getTag();
        }
        // Only the label is set here; the checked state stays as the recycled view had it.
        vh.CbTitle.setText(item.getSpecName());
        return convertView;
    }

    static class ViewHolder {
    	CheckBox CbTitle;
    }
}

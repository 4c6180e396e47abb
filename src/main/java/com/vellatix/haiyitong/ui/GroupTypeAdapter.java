/*
 * Shows the goods groups as a grid and decides which group's items appear below it. The selection
 * lives in the fragment's selectedIndex. The adapter reads it to colour each cell, and on a tap
 * writes it and then redraws every cell. A tap then shows the group's items from the per-group
 * preference cache that GoodsItemsCallback writes, or asks the fragment to fetch them; that fetch
 * fills the cache for later taps.
 */
package com.vellatix.haiyitong.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.Pref;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 商品分组的网格适配器。选中的分组（Fragment_Search.selectedIndex）高亮；点击分组时先用缓存，没有缓存才请求
 */
public class GroupTypeAdapter extends BaseAdapter {
    private Fragment_Search fragment;
    private Context context;
    private List<Fragment_Search.Item> data;

    public GroupTypeAdapter(Fragment_Search fragment, Context context, List<Fragment_Search.Item> list) {
        this.fragment = fragment;
        this.context = context;
        this.data = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Fragment_Search.Item item = (Fragment_Search.Item) getItem(position);
        TextView title;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
            title = (TextView) convertView.findViewById(R.id.item_textview_Txt);
            // The tag holds the title view itself, so a recycled cell reuses it without another
            // lookup.
            convertView.setTag(title);
        } else {
            title = (TextView) convertView.getTag();
        }
        // Both branches set the colours because a recycled view keeps those of its previous
        // position.
        if (position == fragment.selectedIndex) {
            title.setBackgroundColor(0xffd41735);
            title.setTextColor(Color.WHITE);
        } else {
            title.setBackgroundColor(0xffcccccc);
            title.setTextColor(Color.WHITE);
        }
        title.setText(item.GoodsTypeGroupName);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the highlight to the tapped group.
                fragment.selectedIndex = position;
                // Redraws every cell, so the previously selected group loses its highlight as
                // well.
                notifyDataSetChanged();
                // Cached items of a group are used with no date check.
                String codeJson = Pref.getString(context, "grpupCode" + item.GoodsTypeGroupCode, "");
                if (StringUtils.isNotBlank(codeJson)) {
                    fragment.showGoodsItems(codeJson);
                } else {
                    // The fetch goes to the server, and GoodsItemsCallback later stores and shows
                    // the reply, so the next tap on this group uses the cache.
                    fragment.loadGoodsItems(item.GoodsTypeGroupCode);
                }
            }
        });
        return convertView;
    }
}

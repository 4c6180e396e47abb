/*
 * Binds each goods group's categories into a list in which every row holds a category title and a
 * non-scrolling grid of that category's brands. Both a title tap and a brand tap lead to
 * openRecommend. It reads the keyword from the fragment's search box when the tap happens, so text
 * typed after the row was bound is still sent. The brand grid's adapter is an inner class so that
 * it can share this adapter's context and reach openRecommend.
 */
package com.vellatix.haiyitong.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.GetGoodsItemsByGroupCode;
import com.vellatix.haiyitong.entity.LstGTI;
import com.vellatix.haiyitong.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组下的商品列表：每一行是一个品类名称和它的品牌网格。点击品类或品牌打开按该条件筛选的商品列表，并带上搜索框里的关键字
 */
public class GoodsItemsAdapter extends BaseAdapter {
    /**
     * Only read here, for the search box text that openRecommend sends along.
     */
    private Fragment_Search fragment;
    private Context context;
    /**
     * Held by reference, so a caller that changes this list must call notifyDataSetChanged to
     * redraw the rows.
     */
    private List<GetGoodsItemsByGroupCode> data;

    public GoodsItemsAdapter(Fragment_Search fragment, Context context, List<GetGoodsItemsByGroupCode> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetGoodsItemsByGroupCode titem = (GetGoodsItemsByGroupCode) getItem(position);
        ViewHolder holder;
        // The holder is made once for each inflated row and kept in its tag, so a recycled row
        // skips both findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_textview_Txt);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The leading spaces indent the title text.
        holder.title.setText("    " + titem.getGoodsTypeName());
        // A null brand list becomes an empty one. The grid then shows no cells, and the title tap
        // does nothing, because of the size check below.
        final List<LstGTI> lstGTIs = titem.getLstGTI() != null ? titem.getLstGTI() : new ArrayList<LstGTI>();
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole category: its type code, with no item code.
                if (lstGTIs.size() > 0) {
                    // The type code comes from the first brand, because the category object is
                    // read here only for its name.
                    openRecommend("0", lstGTIs.get(0).getGoodsTypeCode());
                }
            }
        });
        // A fresh grid adapter on every bind, because a recycled row may have shown another
        // category's items.
        holder.gridView.setAdapter(new ItemGridAdapter(lstGTIs));
        return convertView;
    }

    /**
     * Opens the goods search filtered by item and type code, with the keyword typed so far.
     */
    final void openRecommend(String itemCode, String typeCode) {
        Intent in = new Intent(context, RecommendActivity.class);
        // The type "1" and the empty activityID are fixed values that RecommendActivity receives
        // from this entry point.
        in.putExtra("type", "1");
        in.putExtra("itemCode", itemCode);
        in.putExtra("typeCode", typeCode);
        // Trimmed at tap time, so an empty box sends an empty string.
        in.putExtra("searchWords", fragment.searchEdit.getText().toString().trim());
        in.putExtra("activityID", "");
        context.startActivity(in);
    }

    private static class ViewHolder {
        TextView title;
        GridView gridView;
    }

    /**
     * 品牌网格
     */
    private class ItemGridAdapter extends BaseAdapter {
        private List<LstGTI> lstGTIs;

        ItemGridAdapter(List<LstGTI> lstGTIs) {
            this.lstGTIs = lstGTIs;
        }

        @Override
        public int getCount() {
            return lstGTIs.size();
        }

        @Override
        public Object getItem(int position) {
            return lstGTIs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LstGTI item = (LstGTI) getItem(position);
            if (convertView == null) {
                // Cells are kept without a holder, so the title view is looked up again on every
                // bind.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_gridview_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.item_textview_Txt);
            title.setText(item.getGoodsItemName());
            // The listener is set again on each bind, so a recycled cell opens the brand it now
            // shows and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecommend(item.getGoodsItemCode(), item.getGoodsTypeCode());
                }
            });
            return convertView;
        }
    }
}

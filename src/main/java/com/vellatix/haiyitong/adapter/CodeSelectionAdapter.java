/*
 * Lists product code entries in a ListView. Each row shows the product name, brand, spec, tax
 * rate, net weight and declared price, and its checkbox is ticked when the row's member HS code
 * matches the code given to setHSCode. Rows are recycled through a holder kept in the view's tag.
 * Every call rewrites all fields and the checkbox, so no value carries over from a previous row.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.HSCodeEntity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 选码的adapter
 */

public class CodeSelectionAdapter extends BaseAdapter {
    /**
     * Held by reference; the row count and contents follow this list as it stands.
     */
    private List<HSCodeEntity.CodeInfo> date;
    private Context mcontext;
    /**
     * The code to mark as checked; null or blank means no row is checked.
     */
    private String mHSCode;

    public CodeSelectionAdapter(Context context, List<HSCodeEntity.CodeInfo> dates) {
        mcontext = context;
        date = dates;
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
        // The position doubles as the id, so an id changes when rows shift.
        return position;
    }

    /**
     * Does not refresh the list; the new code shows on rows bound after this call or after
     * notifyDataSetChanged.
     */
    public void setHSCode(String HSCode) {
        mHSCode = HSCode;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HSCodeEntity.CodeInfo item = (HSCodeEntity.CodeInfo) getItem(position);
        Viewholder viewholder;
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.code_selection_item, null);
            viewholder = new Viewholder();
            viewholder.mName = (TextView) convertView.findViewById(R.id.txt_name);
            viewholder.mBrand = (TextView) convertView.findViewById(R.id.txt_brand);
            viewholder.mSpecName = (TextView) convertView.findViewById(R.id.txt_brand_name);
            viewholder.mTaxrate = (TextView) convertView.findViewById(R.id.tv_taxrate);
            viewholder.netweight = (TextView) convertView.findViewById(R.id.tv_netweight);
            viewholder.mPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.mCbox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // When no code is set, the checkbox is cleared, so a reused row does not keep its last
        // checked state.
        if (mHSCode != null && StringUtils.isNotBlank(mHSCode)) {
            // Exact, case-sensitive string match against the row's member HS code.
            if (mHSCode.equals(item.getMemberHSCode())) {
                viewholder.mCbox.setChecked(true);
            } else {
                viewholder.mCbox.setChecked(false);
            }
        } else {
            viewholder.mCbox.setChecked(false);
        }
        viewholder.mName.setText(item.getProductName());
        viewholder.mBrand.setText("品牌：" + item.getBrandName());
        viewholder.mSpecName.setText("规格型号：" + item.getSpec());
        // Each value follows a fixed label; the tax rate gets a percent sign and the weight a unit
        // suffix.
        viewholder.mTaxrate.setText("税率：" + item.getPostTaxRate() + "%");
        viewholder.netweight.setText("净重：" + item.getNetWeight() + "斤");
        viewholder.mPrice.setText("备案金额：￥ " + item.getDeclarePrice());
        return convertView;
    }


    public class Viewholder {
        public TextView mName;
        public TextView mBrand;
        public TextView mSpecName;
        public TextView mTaxrate;
        public TextView netweight;
        public TextView mPrice;
        public CheckBox mCbox;


    }
}

/*
 * Shows suite options in a RecyclerView, each with a piece count and a per-piece price derived
 * from the option's total price. The position set through SetClickPosition is drawn with red
 * backgrounds and white text; every other row is gray. A registered OnItemClickListener receives
 * the bound SpecificationsInfo and its position when a row is tapped.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SpecificationsInfo;

import java.text.DecimalFormat;
import java.util.List;

public class SuiteDateAdapter extends RecyclerView.Adapter<SuiteDateAdapter.ViewHolder> {

    /**
     * Formats unit prices with exactly two decimals.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public interface OnItemClickListener {
        void onClick(SpecificationsInfo info, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Highlighted row. It starts at 0, so the first row is highlighted until another position is
     * set.
     */
    private int mClickPosition;

    /**
     * Only stores the position. The caller must refresh the adapter, for example with
     * notifyDataSetChanged, before the highlight moves.
     */
    public void SetClickPosition(int clickPosition) {
        mClickPosition = clickPosition;
    }

    private Context mContext;
    private List<SpecificationsInfo> mList;
    /**
     * Text placed between the unit-price label and the formatted amount.
     */
    private String currencyFuhao;


    public SuiteDateAdapter(Context context, List<SpecificationsInfo> list, String currencyFuhao2) {
        mContext = context;
        mList = list;
        this.currencyFuhao = currencyFuhao2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.suite_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SpecificationsInfo model = mList.get(position);
        // Both branches set every styled view, so a recycled holder never keeps the other row's
        // state.
        if (mClickPosition == position) {
            holder.mSuie_num_bg.setBackgroundResource(R.drawable.suite_bg_red1);
            holder.mPrice.setBackgroundResource(R.drawable.suite_bg_red2);
            holder.mView.setBackgroundResource(R.color.white);
            holder.mNum.setTextColor(Color.WHITE);
            holder.mPrice.setTextColor(Color.WHITE);
        } else {
            holder.mSuie_num_bg.setBackgroundResource(R.drawable.suite_bg_gray1);
            holder.mPrice.setBackgroundResource(R.drawable.suite_bg_gray2);
            holder.mView.setBackgroundResource(R.color.gray837d7b);
            holder.mNum.setTextColor(-0x8A8A8B);
            holder.mPrice.setTextColor(-0x8A8A8B);
        }
        // Total price divided by piece count. Example: price 100 and count 3 give 33.333…, which
        // is shown as "33.33".
        float price = Float.valueOf(model.getPrice()) / Float.valueOf(model.getSuiteProudctNum());
        holder.mPrice.setText("单价" + currencyFuhao + df.format(price));
        holder.mNum.setText(model.getSuiteProudctNum() + "件");
        // The listener is attached only if one was registered before this bind; rows bound earlier
        // get it on their next bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickListener.onClick(model, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the background layout, the count and price labels, and the line view for each
     * recycled row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mSuie_num_bg;//背景图片
        public TextView mNum;//规格数
        private View mView;//编辑线条图
        public TextView mPrice;//规格筛选的价格

        public ViewHolder(View itemView) {
            super(itemView);
            mSuie_num_bg = (LinearLayout) itemView.findViewById(R.id.suie_num_bg);
            mNum = (TextView) itemView.findViewById(R.id.suie_num);
            mView = itemView.findViewById(R.id.suie_view);
            mPrice = (TextView) itemView.findViewById(R.id.suie_price);
        }

    }

    /**
     * Affects only rows bound after this call; it does not trigger a rebind.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}

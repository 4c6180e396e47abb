/*
 * Shows a grid of picture cells for a RecyclerView, ending with an "add" placeholder cell while
 * the picture count is under a limit. The caller's list (dataList) is kept by reference and copied
 * into a display list (mdataList) by updata, which appends a placeholder whose picID is "-100" and
 * then refreshes the view. Every bind reads from the display list. Tapping a cell's delete icon
 * removes the matching entry from the caller's list and calls updata again, so the display list is
 * rebuilt after each removal. Taps and long presses on a cell go to optional listeners.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassImageAdapter1 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Optional; a long press on a cell is passed on with its holder only when this is set.
     */
    OnItemLongClickListener mOnItemLongClickListener;
    OnItemClickListener mOnItemClickListener;

    private List<PicUrlInfo> dataList;

    /**
     * Display list: the caller's entries in order, plus the placeholder at the end when there is
     * room. Both getItemCount and binding use it.
     */
    private List<PicUrlInfo> mdataList = new ArrayList<>();
    /**
     * The placeholder appears only while the caller's list holds fewer entries than this.
     */
    private int maxCount = 100;

    public ClassImageAdapter1(Context context, List<PicUrlInfo> dataList) {
        this.dataList = dataList;
        this.context = context;
        // Builds the display list before the RecyclerView first asks for a count.
        updata();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_imgitem, null);
        final BodyViewHolder mBodyViewHolder = new BodyViewHolder(view);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(mBodyViewHolder);
                }
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The tag holds the PicUrlInfo set during binding, so the click reports
                    // whatever item the cell currently shows, including the placeholder.
                    mOnItemClickListener.onItemClick((PicUrlInfo) mBodyViewHolder.getItemImg().getTag());
                }
            }
        });
        return mBodyViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ((BodyViewHolder) viewHolder).getItemImg().setTag(mdataList.get(position));
        ((BodyViewHolder) viewHolder).getItemDelet().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A real item has the same index in both lists, because the display list copies
                // the caller's list in order and only appends the placeholder. The placeholder
                // hides its delete icon, so its index never reaches this line.
                dataList.remove(position);
                updata();
            }
        });

        // The "-100" picID marks the placeholder made by updata. It shows the fixed add image with
        // no delete icon, while real items show their local picture at 200 by 200 over a default
        // image.
        if ("-100".equals(mdataList.get(position).getPicID())) {
            ((BodyViewHolder) viewHolder).getItemDelet().setVisibility(View.GONE);
            ImageUtil.showPhotoToImageView(context, 200, 200, ((BodyViewHolder) viewHolder).getItemImg(), R.drawable.abv, null);
        } else {
            ((BodyViewHolder) viewHolder).getItemDelet().setVisibility(View.VISIBLE);
            ImageUtil.showPhotoToImageView(context, 200, 200, ((BodyViewHolder) viewHolder).getItemImg(), R.drawable.moren, mdataList.get(position).getLocalUrl());
        }
    }


    @Override
    public int getItemCount() {
        return mdataList.size();
    }


    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemDelet;
        private ImageView itemImg;
        private String id;

        public BodyViewHolder(View itemView) {
            super(itemView);
            itemDelet = (ImageView) itemView.findViewById(R.id.item_delet);
            itemImg = (ImageView) itemView.findViewById(R.id.item_image);
        }

        /**
         * 删除
         */
        public ImageView getItemDelet() {
            return itemDelet;
        }

        /**
         * 图片
         */
        public ImageView getItemImg() {
            return itemImg;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnItemClickListener {
        void onItemClick(PicUrlInfo picUrlInfo);
    }


    public ClassImageAdapter1.OnItemLongClickListener getmOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setmOnItemLongClickListener(ClassImageAdapter1.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Example with maxCount 3: two items give three cells, the last being the placeholder; three
     * items give three cells and no placeholder.
     */
    public void updata() {
        mdataList.clear();
        mdataList.addAll(dataList);
        if (dataList.size() < this.maxCount) {
            PicUrlInfo jia = new PicUrlInfo();
            jia.setPicID("-100");
            mdataList.add(jia);
        }
        notifyDataSetChanged();
    }

    public List<PicUrlInfo> getMdataList() {
        return mdataList;
    }

    /**
     * Only updata reads this, so a new limit shows after the next updata call.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}

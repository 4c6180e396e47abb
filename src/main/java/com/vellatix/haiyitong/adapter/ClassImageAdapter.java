/*
 * Feeds a RecyclerView of home classification tiles from a copied list whose last two entries are
 * sentinels with activity IDs "-100" and "-101"; these sentinels are drawn as fixed images with no
 * text. updata rebuilds that copy from the source list, and the constructor calls it once.
 * getItemCount and binding read only the copy, so a change to the source list shows only after
 * updata runs and the adapter is notified. Clicks and long clicks on a tile are passed with its
 * holder to listeners that may or may not be set.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.HomeInfo;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClassImageAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<HomeInfo.HomeClassification> dataList;
    /**
     * The copy that is displayed: the source items in order, followed by the two sentinels. Its
     * size is what getItemCount reports.
     */
    private  List<HomeInfo.HomeClassification> mdataList =new ArrayList<>();

    public  ClassImageAdapter(Context context, List<HomeInfo.HomeClassification> dataList){
        this.dataList=dataList;
        this.context=context;
        updata();
 }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_class_itme,null);
        final BodyViewHolder mBodyViewHolder=new BodyViewHolder(view);
        // The handlers read the listener fields at click time, so a listener set after the views
        // exist still receives clicks. The long-click handler returns false, so the long press is
        // not marked as consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(mBodyViewHolder);
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBodyViewHolder);
                }
            }
        });
        return mBodyViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A sentinel ID selects a fixed image and empty text. Any other entry shows its activity
        // name and its picture.
        if("-100".equals(mdataList.get(i).getActivityID())){
            ((BodyViewHolder)viewHolder).getTextView().setText("");
            ((BodyViewHolder)viewHolder).getImageView().setImageResource(R.drawable.abv);
        }else if("-101".equals(mdataList.get(i).getActivityID())){
            ((BodyViewHolder)viewHolder).getTextView().setText("");
            ((BodyViewHolder)viewHolder).getImageView().setImageResource(R.drawable.abv2);
        }else {
            ((BodyViewHolder) viewHolder).getTextView().setText(mdataList.get(i).getActivityName());
             // The picture URL is read from dataList at the same index. This matches because
             // updata copies dataList in order to the front of mdataList. A URL that does not
             // contain Const's image prefix gets the prefix added in front, so a relative path
             // becomes the prefix followed by that path. The image is loaded at 200 by 200, with
             // moren used as the placeholder and as the fallback for an empty URL.
             String url = dataList.get(i).getClassificationPicURL();
            if (!StringUtils.isEmpty(url)) {
                if (url.indexOf(Const.getIMG_URL(context)) == -1) {
                    url = Const.getIMG_URL(context) + url;
                }
                ImageUtil.showPhotoToImageView(context, 200, 200, ((BodyViewHolder) viewHolder).getImageView(), R.drawable.moren, url);

            } else {
                ((BodyViewHolder) viewHolder).getImageView().setImageResource(R.drawable.moren);
            }
        }
    }

    @Override
    public int getItemCount() {
       return mdataList.size();
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView textView;
        private ImageView item_img;

        public BodyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_text);
            item_img= (ImageView) itemView.findViewById(R.id.item_img);
        }
        public TextView getTextView() {
            return textView;
        }
        public ImageView getImageView(){
            return item_img;
        }

    }
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder);
    }


    OnItemLongClickListener mOnItemLongClickListener;
    public OnItemLongClickListener getmOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Clears the copy before refilling it, so repeated calls do not pile up sentinels, and the two
     * sentinels always end up last.
     */
    public void updata() {
        mdataList.clear();
        mdataList.addAll(dataList);
        HomeInfo.HomeClassification jia =new HomeInfo.HomeClassification();
        jia.setActivityID("-100");
        HomeInfo.HomeClassification jian =new HomeInfo.HomeClassification();
        jian.setActivityID("-101");
        mdataList.add(jia);
        mdataList.add(jian);
    }

    /**
     * Returns the displayed copy, sentinels included, rather than the source list.
     */
    public  List<HomeInfo.HomeClassification> getMdataList() {
        return mdataList;
    }
}

/*
 * Backs a drag-sortable picture grid that holds up to a maximum number of items. When there is
 * room, a placeholder "add" item flagged "true" sits at the end of the list, and the grid is told
 * it has one trailing item that must not move; when the grid is full, that count is zero. Dragging
 * reorders the list through onDataModelMove. Taps on a picture or its delete icon go to the
 * OnItemClickListener set by the caller.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.view.DragSortGridView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PicGridAdapter extends DragAdapter {
    private Context mContext;
    private List<PicUrlInfo> mList;
    /**
     * The placeholder add entry built by addImgItem(); one instance is reused so update can find
     * and remove it before rechecking the size.
     */
    private PicUrlInfo addImgItem;
    private DragSortGridView mDragSortGridView;
    private int mMaxSize;

    public PicGridAdapter(Context mContext, List<PicUrlInfo> mList,int maxSize,DragSortGridView mDragSortGridView) {

        this.mContext = mContext;
        this.mList = mList;
        this.mMaxSize = maxSize;
        this.mDragSortGridView =  mDragSortGridView;
        // The list passed in is modified here. With 3 pictures and a maximum of 9 it gains the
        // placeholder and holds 4 entries; with 9 pictures it is left as is.
        if(mList.size() < mMaxSize){
            mList.add(addImgItem());
            mDragSortGridView.setFootNoPositionChangeItemCount(1);
        }else{
            mDragSortGridView.setFootNoPositionChangeItemCount(0);
        }
    }

    public int getCount() {

        return mList.size();
    }

    public Object getItem(int position) {

        return mList.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    /**
     * Removes the placeholder first so the size check counts only real items, then re-adds it when
     * below the maximum. For example, with a maximum of 9, a list of 8 pictures plus the
     * placeholder drops to 8, so the placeholder returns. At 9 pictures it stays off and the fixed
     * trailing count becomes 0.
     */
    public void update(List<PicUrlInfo> up){
        mList.remove(addImgItem);
        if(mList.size() < mMaxSize){
            // The field can still be null here when the constructor started with a full list.
            if(addImgItem == null){
                addImgItem = addImgItem();
            }
            mList.add(addImgItem);
            mDragSortGridView.setFootNoPositionChangeItemCount(1);
        }else{
            mDragSortGridView.setFootNoPositionChangeItemCount(0);
        }
        notifyDataSetChanged();
    }

    public  static  class ViewHolder{
        public ImageView image;
        public ImageView deletImg;
        public ImageView image_play;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final PicUrlInfo item = (PicUrlInfo) getItem(position);

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_imgitem,null);

            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.deletImg = (ImageView) convertView.findViewById(R.id.item_delet);
            holder.image_play = (ImageView) convertView.findViewById(R.id.img_play);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder row shows only the add image, with the delete and play icons hidden.
        if("true".equals(item.getAddImgFlag())){
            holder.deletImg.setVisibility(View.GONE);
            holder.image_play.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.abv);
            Log.i("aaaaaaaaaaaaaaaaaaaaa", "R.drawable.abv:---------"+position);
        } else {
            holder.image.setImageResource(R.drawable.moren);
            String imgUrl = item.getLocalUrl();
            String videoUrl = item.getVideoLocalUrl();
            holder.deletImg.setVisibility(View.VISIBLE);
            Log.i("aaaaaaaaaaaaaaaaaaaaa", imgUrl + "---------" + position);
            // URLs containing the configured image base load through showPhotoToImageView at 120
            // by 120; anything else goes to ImageUtil.setPic. The default drawable set above stays
            // until one of these replaces it.
            if (imgUrl.indexOf(Const.getIMG_URL(mContext)) != -1) {
                ImageUtil.showPhotoToImageView(mContext, 120, 120, holder.image, R.drawable.moren, imgUrl);
            } else {
                ImageUtil.setPic(holder.image, imgUrl);
            }
            // The play badge marks items that carry a non-blank video path.
            if(videoUrl != null &&  StringUtils.isNotBlank(videoUrl)){
                holder.image_play.setVisibility(View.VISIBLE);
            }else{
                holder.image_play.setVisibility(View.GONE);
            }
        }

        // Listeners are set on every bind, so the captured item and position belong to this row
        // and not to the row a recycled view showed before.
        holder.deletImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.deleteImg(item);
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // addImgFlag lets the listener tell the placeholder ("true") apart from a real
                    // picture.
                    mOnItemClickListener.onItemClickImg(position,item.getAddImgFlag());
                }
            }
        });
        return convertView;
    }

    @Override
    public void onDataModelMove(int from, int to) {

        // Removes first and then inserts, so to is an index into the shortened list.
        PicUrlInfo picUrlInfo = mList.remove(from);
        mList.add(to, picUrlInfo);
    }
    /**
     * Builds an empty placeholder and also stores it in the addImgItem field, so the constructor
     * and update refer to the same instance.
     */
    private PicUrlInfo addImgItem(){
        addImgItem = new PicUrlInfo();
        addImgItem.setLocalUrl("");
        addImgItem.setNetUrl("");
        addImgItem.setAddImgFlag("true");
        return addImgItem;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClickImg(int position,String addImgFlag);
        void deleteImg(PicUrlInfo picUrlInfo);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}

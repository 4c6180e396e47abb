/*
 * Drives a draggable picture grid with one cell per picture, plus a trailing "add" cell while
 * fewer than count pictures exist. Pictures whose upload flag is "true" show a delete icon. Taps
 * go to the caller's listener: the add cell calls addImg, and the delete icon calls deleteImg with
 * the cell's position. A tap on a picture opens a preview of all pictures. When a drag ends,
 * onDataModelMove reorders the list itself.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;

import java.util.List;

public class DragViewIDAdapter extends DragAdapter {
    private LayoutInflater inflater;
    private List<PicUrlInfo> date;
    /**
     * Maximum number of pictures; it also caps the number of cells.
     */
    private int count;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public DragViewIDAdapter(Context context, List<PicUrlInfo> date, int count) {
        inflater = LayoutInflater.from(context);
        this.date = date;
        this.count = count;
        mContext=context;
    }

    public void update(List<PicUrlInfo> update) {
        // Replaces the reference rather than copying, so later drags reorder the new list.
        date = update;
        notifyDataSetChanged();

    }

    /**
     * Example with count 9: three pictures give four cells, the fourth being the add cell; nine or
     * more pictures give nine cells and no add cell.
     */
    @Override
    public int getCount() {
        // count 表示最大的显示个数,当数据个数达到最大个数时,不再显示"增添"图片,
        return (date.size() >= count) ? count : date.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {
        // Items are not exposed through getItem or getItemId; binding reads the list directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pic_drag_view_item, parent, false);
            vh = new ViewHolder();
            vh.image = (ImageView) convertView.findViewById(R.id.drag_img);
            vh.delet_img = (ImageView) convertView.findViewById(R.id.delet_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Reset first, because a recycled cell may still hold another picture or be hidden.
        vh.image.setImageResource(R.drawable.abv);
        vh.image.setVisibility(View.VISIBLE);
        // The cell right after the last picture is the add cell, which shows the add image and
        // never a delete icon.
        if (position == date.size()) {
            if (position == count) {
                vh.image.setVisibility(View.GONE);
            }
            vh.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.abv));
            vh.delet_img.setVisibility(View.GONE);
        } else {
            String url = date.get(position).getLocalUrl();
            String flag=date.get(position).getUpLoadSuccess();
            // Delete is offered only for pictures whose upload flag is exactly "true".
            if ("true".equals(flag)){
                vh.delet_img.setVisibility(View.VISIBLE);
            } else {
                vh.delet_img.setVisibility(View.GONE);
            }
            // A URL containing the string from Const.getIMG_URL loads through ImageUtil at 300 by
            // 300 over a default image; any other URL is set from a local path.
            if (url.indexOf(Const.getIMG_URL(mContext)) != -1) {// 网络图片
                ImageUtil.showPhotoToImageView(mContext,300, 300, vh.image, R.drawable.moren, url);
            } else {
                //本地图片
                ImageUtil.setPic(vh.image, url);
            }
        }
        // With no listener set, this call attaches no click handlers.
        if (mOnItemClickListener != null) {
            vh.delet_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.deleteImg(position);
                }
            });
            vh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same add-cell test as binding: the add cell asks the caller to add
                    // a picture, and any other cell opens the viewer.
                    if (position == date.size()) {
                        mOnItemClickListener.addImg(position);
                    } else {
                        previewPictures(position);
                    }
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView image;
        public ImageView delet_img;
    }

    /**
     * 浏览图片
     */
    private void previewPictures(int position) {
        // 查看图片
        Intent intent = new Intent();
        // The viewer gets the whole list as JSON and the tapped index.
        intent.putExtra("PicUrlInfo", JSON.toJSONString(date));
        intent.putExtra("index", position);
        intent.setClass(mContext, BrowsePicAndVideoActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onDataModelMove(int moveWhich, int moveWhere) {
        // Removes first, then inserts at the target index in the shortened list: moving index 0 to
        // 2 in A,B,C,D gives B,C,A,D. No redraw is triggered here.
        PicUrlInfo s = date.remove(moveWhich);
        date.add(moveWhere, s);
    }

    public interface OnItemClickListener {
        public void addImg(int position);

        public void deleteImg(int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

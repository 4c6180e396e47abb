/*
 * Lists comments on a post with avatar, author, time and text, and can show a delete icon on each
 * comment. The current member id is read from preferences once, at construction, and compared with
 * the post owner's id passed in. When the two match, the delete icon is made visible, and a tap
 * hands that comment to the OnItemClickListener. update swaps the list and triggers a rebind.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PostEntity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.view.CircularImage;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PostCommentsAdapter extends BaseAdapter {

    /**
     * Read under the "MEMBERID" key, with null as the default.
     */
    private String memberID ;
    private Context mContext;
    private List<PostEntity> date;
    /**
     * Member id of the post's author, used to decide whether delete icons show.
     */
    private String postMomemberID;

    public PostCommentsAdapter(Context context, List<PostEntity> date,String memberid){
        memberID = Pref.getString(context,"MEMBERID",null);
        this.mContext = context;
        this.date = date;
        this.postMomemberID = memberid;
    }

    public void update(List<PostEntity> up){
        this.date = up;
        notifyDataSetChanged();
    }

    public int getCount() {

        // A null list counts as empty, so the list shows no rows until data is supplied.
        return date == null ? 0 : date.size();

    }

    public Object getItem(int position) {

        return date.get(position);

    }

    public long getItemId(int position) {

        return position;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final PostEntity item = (PostEntity) getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.find_pinglun_item,null);

            holder.mImg = (CircularImage) convertView.findViewById(R.id.item_img);
            holder.mName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mPostTime = (TextView) convertView.findViewById(R.id.itme_time);
            holder.mContext = (TextView) convertView.findViewById(R.id.itme_context);
            holder.mDelet = (ImageView) convertView.findViewById(R.id.item_delet);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(StringUtils.isNotBlank(item.getAvatarPic())){
            // The avatar path is trimmed, given a "!200" suffix and loaded at 150 by 150 with its
            // own placeholder drawable; a blank path shows the default picture instead.
            ImageUtil.showPhotoToImageView(mContext,150,150,holder.mImg,R.drawable.abv_new,Const.getIMG_URL(mContext) + StringUtil.subStringUrl(item.getAvatarPic())+"!200");
        }else{
            holder.mImg.setImageResource(R.drawable.moren);
        }
        holder.mName.setText(item.getAuthor());
        holder.mPostTime.setText(item.getCreateDate());
        holder.mContext.setText(item.getComments());

        // When the current member owns the post, every comment row shows the delete icon.
        if(memberID.equals(postMomemberID)){
            holder.mDelet.setVisibility(View.VISIBLE);
        }
        // The listener is rebuilt on each bind so it refers to the comment shown now; taps do
        // nothing until setOnItemClickListener has been called.
        holder.mDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.deleteItem(item);
                }
            }
        });

        return convertView;

    }
    private static class ViewHolder{
        public CircularImage mImg;
        public TextView mName;
        public TextView mPostTime;
        public TextView mContext;
        public ImageView mDelet;
    }
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void deleteItem(PostEntity item);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}

/*
 * Lists partner users as rows with avatar, phone number and name, optionally grouped under
 * headers. getView reuses row views through Viewholder and loads the avatar with Picasso. It then
 * either hides the header (phone mode) or hands the row to getCityOrder, which decides whether
 * this row starts a new group by comparing it with the row before it. The list is held by
 * reference, so its order decides where headers appear.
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
import com.vellatix.haiyitong.entity.UserEntity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.SpellUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MypartnerAdapter extends BaseAdapter {
	
	/**
	 * When true, every row hides its group header; the flag is fixed at construction.
	 */
	private boolean phone;
	private Context mcontext;
    private List<UserEntity> list;
    /**
     * Scratch value that each getCityOrder call overwrites; it holds the header text of the row
     * bound last.
     */
    private String catalog = "";

    public MypartnerAdapter(Context mcontext, List<UserEntity> list,boolean phone) {
        this.list = list;
        this.phone = phone;
        this.mcontext = mcontext;
    }

    public int getCount() {
        return list.size();

    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	UserEntity info = (UserEntity) getItem(position);
        Viewholder vh;

        if (convertView == null) {           

            // Inflated without a parent, so no parent layout parameters are applied to the row's
            // root here.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.partner_item,null);

            vh = new Viewholder();            
            vh.mTvname = (TextView) convertView.findViewById(R.id.friends_text_name);
            vh.mTvphone = (TextView) convertView.findViewById(R.id.friends_text_phone);            
            vh.tv_log = (TextView) convertView.findViewById(R.id.feiends_AZ);

            vh.img = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(vh);
        } else {
            vh = (Viewholder) convertView.getTag();
        }
        
        // The avatar URL is the configured image base plus the trimmed stored path with a "!200"
        // suffix, scaled into a 100 by 100 box without cropping.
        Picasso.with(mcontext).load(Const.getIMG_URL(mcontext)+StringUtil.subStringUrl(info.getAvatarPic())+"!200").resize(100, 100).centerInside().into(vh.img);

       if(phone){
    	   vh.tv_log.setVisibility(View.GONE);
       }else{
    	   vh.tv_log.setVisibility(View.VISIBLE);
    	   getCityOrder(vh,info,position);

       }
        
        vh.mTvphone.setText(info.getMobile());
        
        // Blank nicknames, including whitespace-only ones, fall back to a fixed placeholder label.
        if(StringUtils.isBlank(info.getMemberNickName())){
        	vh.mTvname.setText("暂无名称");
        }else{
        	vh.mTvname.setText(info.getMemberNickName());
        }

        return convertView;

    }

    public class Viewholder {
        ImageView img;
        TextView mTvname,mTvphone;
        TextView tv_log;
    }
    

    /**
     * Always shows the header on the first row. On later rows it hides the header when this row's
     * city order equals the first-spell form of the previous row's, so only the first row of each
     * run carries a header.
     */
    private void getCityOrder(Viewholder vh,UserEntity info,int position) {	
		catalog = info.getCityOrder();
		
		if (position == 0) {
			vh.tv_log.setVisibility(View.VISIBLE);
			vh.tv_log.setText(catalog);
		} else {
			// position - 1 always exists here because position 0 is handled above.
			UserEntity pinfo = list.get(position - 1);
			String lastCatalog = SpellUtil.converterToFirstSpell(pinfo.getCityOrder());
			
			if (catalog.equals(lastCatalog)) {
				vh.tv_log.setVisibility(View.GONE);
			} else {
				vh.tv_log.setVisibility(View.VISIBLE);
				vh.tv_log.setText(catalog);
			}
		}

	}
}

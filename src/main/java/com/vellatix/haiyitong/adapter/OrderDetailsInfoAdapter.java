/*
 * Shows the line items of one order, with a layout chosen by the sale type given at construction.
 * Type 1 shows price, optional points, colour, size and quantity in the main row. Type 2 shows a
 * single booking date, with price and quantity in a separate specs block; any other type shows a
 * date range. Dates may arrive as plain millisecond strings or wrapped as "/Date(...)/", and
 * getDateStr turns both into milliseconds before formatting. Tapping a product image opens the
 * picture viewer on the whole list, starting at the tapped item.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.DetailsInfo;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OrderDetailsInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<DetailsInfo> date;
    /**
     * Picks the row layout in getView: 1, 2, or any other value.
     */
    private int mSaleType;

    public OrderDetailsInfoAdapter(Context context, List<DetailsInfo> date,int saletype){

        mSaleType = saletype;
        this.mContext = context;
        this.date = date;

    }

    public int getCount() {

        return date.size();

    }

    public Object getItem(int position) {

        return date.get(position);

    }

    public long getItemId(int position) {

        return position;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        DetailsInfo info = (DetailsInfo) getItem(position);
        ViewHoler vh;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetailsinfo_item, null);

            vh = new ViewHoler();

            vh.Img = (ImageView) convertView.findViewById(R.id.pro_img);
            vh.Name = (TextView) convertView.findViewById(R.id.pro_name);
            vh.Price = (TextView) convertView.findViewById(R.id.pro_price);
            vh.Points = (TextView) convertView.findViewById(R.id.pro_points);
            vh.Specs = (TextView) convertView.findViewById(R.id.pro_specs);
            vh.Specsnum = (TextView) convertView.findViewById(R.id.pro_specsnum);
            vh.ll_item_specs = (LinearLayout) convertView.findViewById(R.id.ll_item_specs);
            vh.item_specs_price = (TextView) convertView.findViewById(R.id.item_specs_price);
            vh.item_specs_num = (TextView) convertView.findViewById(R.id.item_specs_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoler) convertView.getTag();
        }
        // The thumbnail comes from the image base plus the trimmed path with "!200". It is cropped
        // to fill 150 by 150, and a default drawable shows while it loads.
        Picasso.with(mContext).load(Const.getIMG_URL(mContext)+ StringUtil.subStringUrl(info.getProductPic()) + "!200").placeholder(R.drawable.moren)
                .resize(150, 150).centerCrop().into(vh.Img);
        vh.Name.setText(info.getProductName());
        if(1 == mSaleType){
            vh.ll_item_specs.setVisibility(View.GONE);
            // Points show only when the value is present, not blank and parses to more than zero;
            // a non-numeric value makes Float.valueOf throw. For example, "12.00" is shown as "12"
            // plus the points label, while "12.50" keeps its decimals because only the exact text
            // ".00" is removed.
            if(info.getMemberPoints() != null && StringUtils.isNotBlank(info.getMemberPoints()) && Float.valueOf(info.getMemberPoints()) >0){
               vh.Points.setVisibility(View.VISIBLE);
               vh.Points.setText((info.getMemberPoints()+"").replace(".00","")+"积分");
            }else{
               vh.Points.setVisibility(View.GONE);
            }
            vh.Price.setText("￥ "+(info.getPrice()+"").replace(".00",""));
            vh.Specs.setText(info.getColor() + "  " + info.getFreeSize());
            vh.Specsnum.setText("X" + info.getQuantity());
        }else{
            // For these types price and quantity are not shown in the main row, so those fields
            // are emptied and points are hidden.
            vh.Price.setText("");
            vh.Specsnum.setText("");
            vh.Points.setVisibility(View.GONE);
            if(2 == mSaleType){
                if(StringUtils.isEmpty(info.getOrderDateFrom())){
                    vh.Specs.setText("预定时间：无");
                }else{
                    vh.Specs.setText("预定时间："+DateUtil.ms2Date(getDateStr(info.getOrderDateFrom()),"yyyy-MM-dd"));
                }
                vh.ll_item_specs.setVisibility(View.VISIBLE);
                vh.item_specs_price.setText("￥ "+(info.getPrice()+"").replace(".00",""));
                vh.item_specs_num.setText("X"+info.getQuantity());
            }else{
                // A range needs both ends; if either end is empty, the row shows the no-date text
                // instead.
                if(StringUtils.isEmpty(info.getOrderDateFrom()) || StringUtils.isEmpty(info.getOrderDateTo())){
                    vh.Specs.setText("预定时间：无");
                }else{
                    vh.Specs.setText("预定时间：\n"+DateUtil.ms2Date(getDateStr(info.getOrderDateFrom()),"yyyy-MM-dd")+"至"+DateUtil.ms2Date(getDateStr(info.getOrderDateTo()),"yyyy-MM-dd"));
                }
                vh.ll_item_specs.setVisibility(View.GONE);
            }
        }
        vh.Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that CommonUtil reports as a fast repeat is ignored; only the other
                // branch opens the viewer.
                if(CommonUtil.isFastDoubleClick(1F)){

                }else{
                    // position is final, so each listener passes the row it was bound with.
                    jumptoPhotoActivity(date,position);
                }
            }
        });
        return convertView;
    }

    /**
     * Parses a timestamp string into milliseconds. If the text contains "Date", it takes the 13
     * characters after the six-character prefix, so "/Date(1234567890123)/" gives 1234567890123;
     * otherwise the whole string must be a number. A shorter wrapped value throws from substring,
     * and non-digits throw from parseLong.
     */
    public long getDateStr(String str){
        long dateStr = System.currentTimeMillis();
        if(str.indexOf("Date") != -1){
            dateStr = Long.parseLong(str.substring(6,19));
        }else{
            dateStr = Long.parseLong(str);
        }
        return dateStr;
    }

    /**
     * 跳转大图显示
     */
    public void jumptoPhotoActivity(List<DetailsInfo> date,int pagernum){
        // Full-size URLs are built from every item in the list, without the trimming and "!200"
        // suffix used for thumbnails, so the viewer can page through all products.
        List<String> previewlist = new ArrayList<>();
        for (DetailsInfo item: date) {
            previewlist.add(Const.getIMG_URL(mContext) + item.getProductPic());
        }
        Intent intent =new Intent();
        // The URL list travels as a JSON string, and "index" carries the tapped position to open
        // first.
        intent.putExtra("PicUrlInfo_imaurl", JSON.toJSONString(previewlist));
        intent.putExtra("index", pagernum);
        intent.setClass(mContext,BrowsePicAndVideoActivity.class);
        mContext.startActivity(intent);
    }

    public class ViewHoler{
        ImageView Img;
        TextView Name,Points,Price,Specs,Specsnum,item_specs_price,item_specs_num;
        public LinearLayout ll_item_specs;
    }

}

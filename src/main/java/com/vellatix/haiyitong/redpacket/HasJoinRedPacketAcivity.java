/*
 * Shows the list of activities attached to one red packet. On creation the screen binds its
 * ListView, reads the "RedPacketId" intent extra and requests that red packet's activity list.
 * onHttpSuccess matches the response by its URL, parses it with fastjson into PandAInfoItem
 * objects and hands them to a new MyAdapter. Each row shows the activity name and a picture loaded
 * from the image host. A network failure on that URL produces a short toast.
 */
package com.vellatix.haiyitong.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.PandAInfoItem;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HasJoinRedPacketAcivity extends  Base {

    private ListView mLV;
    private Dialog mDialog;
    private String redPacketID;
    private MyAdapter adapter;
    protected List<PandAInfoItem> list = new ArrayList<PandAInfoItem>();



    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        // initView must run before initDate, because the request started there can answer into
        // paint, which uses mLV.
        initView();
        initDate();
    }

    private void initDate() {
        redPacketID = getIntent().getStringExtra("RedPacketId");
        getRedPacketActivity(redPacketID);
    }

    private void getRedPacketActivity(String redPacketID) {
        // Passes null as the sign, so responses here are told apart only by their URL.
        HttpServiceOther.GetRedPacketActivity(mHttpClient, redPacketID, this, true, null);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);

        try {
            // Only this endpoint is handled here; responses from other URLs are passed to the base
            // class and nothing more.
            if (url.equals("https://mobile.shopapp.example:446/redPacket/getRedPacketActivity")) {
                // If parsing throws, the catch below prints the trace and shows a short message. The
                // list keeps its old content and no adapter is set.
                list = JSON.parseArray(result, PandAInfoItem.class);
                paint(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "数据解析失败");
        }
    }


    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        if (url.equals("https://mobile.shopapp.example:446/redPacket/getRedPacketActivity")) {
            ToastUtil.showShort(this,"网络错误");
        }
    }


    /**
     * Builds a fresh adapter each time rather than updating one, so a repeated response replaces
     * the whole list content.
     */
    private void paint(List<PandAInfoItem> list) {
        adapter = new MyAdapter(this,list);
        mLV.setAdapter(adapter);
    }
    /**
     * Caches a row's child views on the row through setTag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView img;
        TextView TxtCityName;
        TextView tv_log;
    }

    public class MyAdapter extends BaseAdapter {
        Context mContext;
        List<PandAInfoItem> data;

        MyAdapter(Context context, List<PandAInfoItem> list) {
            this.mContext = context;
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
            final PandAInfoItem price = (PandAInfoItem) getItem(position);
            ViewHolder holder = null;
            // Inflates only when ListView offers no recycled row; otherwise the holder stored in
            // the row's tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.select_listitem2, null);
                holder = new ViewHolder();
                holder.TxtCityName = (TextView) convertView
                        .findViewById(R.id.friends_text_name);
                holder.tv_log = (TextView) convertView.findViewById(R.id.feiends_AZ);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The layout's second text view is hidden in every row, recycled ones included,
            // because each bind sets it again.
            holder.tv_log.setVisibility(View.GONE);
            // The image URL is the configured image host, then the trimmed activity picture path,
            // then the "!200" suffix, loaded at 100 by 100 with the moren drawable shown as
            // placeholder.
            ImageUtil.showPhotoToImageView(mContext,100, 100, holder.img,R.drawable.moren, Const.getIMG_URL(mContext)+ StringUtil.subStringUrl(price.getActivityPic())+"!200");
            holder.TxtCityName.setText(price.getActivityName());
            return convertView;
        }
    }
    private void initView() {
        mLV = (ListView) findViewById(R.id.lvShow);

    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "红包分类";
    }

    @Override
    protected int $getLayout() {
        return R.layout.red_packet_activity;
    }
}

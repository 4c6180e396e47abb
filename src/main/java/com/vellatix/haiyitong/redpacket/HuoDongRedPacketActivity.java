/*
 * Lets the user pick one of their public-account red packets (type "1") and hand its ID back to
 * the calling screen. On creation it reads the member ID from preferences and reads activityId,
 * MMID and wxMenuName from the intent, then requests page 1 of ten records. Pull-to-refresh
 * reloads page 1. Load-more asks for the next page and sends the page number as the request sign,
 * so onHttpSuccess can tell a first page ("1") from a page to append. Tapping a row marks it, sets
 * RESULT_OK with the chosen ID and the passed-through MMID, and finishes.
 */
package com.vellatix.haiyitong.redpacket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.RedPacketInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName HuoDongRedPacketActivity
 * @Description 公众号红包选择
 */
public class HuoDongRedPacketActivity extends Base implements View.OnClickListener, XListView.IXListViewListener {

    private XListView mLV;
    private LinearLayout nodateView;
    private TextView public_txt, public_txt1;
    private ImageView noImageView;
    private MyRedPacketAdapter adapter;
    private Handler mHandler = new Handler();
    private List<RedPacketInfo> list = new ArrayList<RedPacketInfo>();
    /**
     * Last page number loaded; a first-page response sets it to 1, each load-more request raises
     * it first, and a failed or empty load-more lowers it again.
     */
    private int loadmorePage;
    /**
     * Holds only the latest appended page; its items are copied into list.
     */
    private List<RedPacketInfo> listmore = new ArrayList<RedPacketInfo>();
    private String memberId;
    /**
     * ID of the red packet to show as checked; showDate passes it to the adapter.
     */
    private String activityId;
    private String wxMenuName;
    private TextView mTitle;
    /**
     * Received from the caller and sent back unchanged in the result intent.
     */
    private String MMID;

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        initview();
        initdate();
        initlistener();
        // 加载公众号红包
        loadGZHRedPacket();
        CommonUtil.initWindow(this);
    }

    private void loadGZHRedPacket() {
        // Page 1, ten per page, sign "1"; that sign makes onHttpSuccess replace the list and reset
        // loadmorePage.
        HttpServiceOther.GetRedPacketlist(mHttpClient, memberId, "1", 1, 10, this, true, "1");
    }

    // 加载更多公众号红包记录
    private void loadMoreGZHRedPacket() {
        // Example: after the first page loadmorePage is 1, so this asks for page 2 with sign "2";
        // an empty answer brings the counter back to 1.
        loadmorePage++;
        HttpServiceOther.GetRedPacketlist(mHttpClient, memberId, "1", loadmorePage, 10, this, true, loadmorePage + "");
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        boolean equals = url.equals("https://mobile.shopapp.example:446/redPacket/list");
        // Any exception, including a JSON parse error, shows a message, and a failed load-more
        // rolls back the page counter.
        try {
            if (equals) {
                if ("1".equals(sign)) {
                    loadmorePage = 1;
                    // A first-page response replaces the whole list and rebuilds the adapter
                    // through paint.
                    list = JSON.parseArray(result, RedPacketInfo.class);
                    paint(list);
                } else {
                    listmore = JSON.parseArray(result, RedPacketInfo.class);
                    if (listmore.size() == 0) {
                        loadmorePage--;
                        // Jumps to the last position so the end of the list stays in view when
                        // nothing new arrives.
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(HuoDongRedPacketActivity.this, "没有新的数据啦");
                    } else {
                        for (int i = 0; i < listmore.size(); i++) {
                            list.add(listmore.get(i));
                        }
                        // adapter is null only while no non-empty list has been shown; showDate
                        // then builds one.
                        if (adapter != null) {
                            adapter.update(list);
                        } else {
                            showDate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed first-page load leaves the counter alone; only a load-more attempt is
            // rolled back.
            if (!"1".equals(sign)) {
                loadmorePage--;
            }
            ToastUtil.showShort(HuoDongRedPacketActivity.this, "数据加载失败");
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        if (url.equals("https://mobile.shopapp.example:446/redPacket/list")) {
            if (!"1".equals(sign)) {
                loadmorePage--;
            }
        }
        // The toast appears for a failure on any URL, not only on the list request.
        ToastUtil.showShort(HuoDongRedPacketActivity.this, "网络错误");
    }

    /**
     * list2 is not read; showDate works on the list field, which the caller has just set.
     */
    private void paint(List<RedPacketInfo> list2) {
        showDate();
    }

    private void showDate() {
        // With no records the list view is hidden, and the empty-state image and text take its
        // place.
        if (list.size() <= 0) {// 没有数据
            mLV.setVisibility(View.GONE);
            nodateView.setVisibility(View.VISIBLE);
            noImageView.setImageResource(R.drawable.noredpacket);
            public_txt.setText("您还没有公众号红包记录哟，");
            public_txt1.setText("赶快去分享吧！");
        } else {
            nodateView.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            // A new adapter is made on each call, preselecting activityId.
            adapter = new MyRedPacketAdapter(this, list);
            adapter.setRedPacketId(activityId);
            mLV.setAdapter(adapter);
        }
    }

    /**
     * Starts a page-1 request and rebinds the adapter to the list already held; the new data
     * replaces it later, when the response reaches onHttpSuccess.
     */
    private void Refresh() {
        loadGZHRedPacket();
        if (adapter != null) {
            adapter.update(list);
        }
    }

    /**
     * Ends XListView's refresh and load-more indicators.
     */
    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Runs after 500 ms; the indicators stop right after the request is sent, not when its
        // response arrives.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Refresh();
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Here the indicators stop before the next-page request is sent.
                onLoad();
                loadMoreGZHRedPacket();
            }
        }, 500);
    }

    private void initlistener() {

    }

    private void initdate() {
        // Null when no member ID is stored; it is passed as is to the list request.
        memberId = Pref.getString(this, "MEMBERID", null);
        activityId = getIntent().getStringExtra("activityId");
        MMID = getIntent().getStringExtra("MMID");
        wxMenuName = getIntent().getStringExtra("wxMenuName");
    }

    private void initview() {
        mTitle = ((TextView) findViewById(R.id.title_id));
        mLV = (XListView) findViewById(R.id.public_LV);
        nodateView = (LinearLayout) findViewById(R.id.public_nodate);
        public_txt = (TextView) findViewById(R.id.public_txt);
        public_txt1 = (TextView) findViewById(R.id.public_txt1);
        noImageView = (ImageView) findViewById(R.id.public_img);
        // Enables the footer, so that reaching the end of the list calls onLoadMore.
        mLV.setPullLoadEnable(true);
        mLV.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the screen only for the cancel_img view; other IDs are ignored.
        switch (v.getId()) {
            case R.id.cancel_img:
                finish();
                break;
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "公众号红包";
    }

    @Override
    protected int $getLayout() {
        return R.layout.huodong_red_packet;
    }


    /**
     * Binds red packet records to rows, each with a checkbox that is ticked only when the record's
     * ID equals redPacketId.
     */
    public class MyRedPacketAdapter extends BaseAdapter {
        Context mContext;
        List<RedPacketInfo> data;
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  HH:mm");
        String redPacketId;


        public MyRedPacketAdapter(Context context, List<RedPacketInfo> list) {
            this.mContext = context;
            this.data = list;
        }

        /**
         * Swaps in the given list and redraws; callers pass the same list object after appending
         * to it.
         */
        public void update(List<RedPacketInfo> uplist) {
            this.data = uplist;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public RedPacketInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Changes which row shows as checked; call notifyDataSetChanged afterwards to redraw.
         */
        public void setRedPacketId(String redPacketId) {
            this.redPacketId=redPacketId;

        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup groupview) {
            final RedPacketInfo info = getItem(position);
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.record_redpacket_itme, null);
                holder = new ViewHolder();
                holder.rName = (TextView) view.findViewById(R.id.redpacket_name);
                holder.rDate = (TextView) view.findViewById(R.id.createredpacket_date);
                holder.rAmount = (TextView) view.findViewById(R.id.redpacket_amount);
                holder.rNum = (TextView) view.findViewById(R.id.redpacket_num);
                holder.shareImg = (ImageView) view.findViewById(R.id.shareImg);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                holder.rImg = (ImageView) view.findViewById(R.id.redpacket_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Both branches set the checkbox, so a recycled row never keeps the previous row's
            // tick.
            if (redPacketId.equals(info.getRedPacketID())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.rImg.setImageResource(R.drawable.recordhuodongredpacket);
            holder.shareImg.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.rName.setText(info.getRedPacketTypeName());
            holder.rAmount.setText("" + info.getAmount());
            holder.rNum.setText("" + info.getNum());
            // createDate is parsed as a millisecond timestamp, so a non-numeric value throws
            // NumberFormatException here.
            String createdate = dateFormat.format(new Date(Long.parseLong(info.getCreateDate())));
            holder.rDate.setText(createdate);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks the tapped row through the outer adapter field, which is the adapter
                    // bound to the list.
                    adapter.setRedPacketId(info.getRedPacketID());
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    // The caller reads the chosen ID under the "dataConent" key, along with the
                    // unchanged MMID.
                    intent.putExtra("dataConent",info.getRedPacketID());
                    intent.putExtra("MMID",MMID);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            return view;
        }

        public class ViewHolder {
            TextView rName, rDate, rAmount, rNum;
            ImageView shareImg;
            CheckBox checkBox;
            public ImageView rImg;
        }
    }
}

/*
 * Shows the signed-in member's expired cash coupons in one list, loaded by a single signed GET
 * request. load() builds a CouponInfo JSON string with Type 3, signs it together with a timestamp,
 * and sends ts, sign and CouponInfo as parameters. The response body is parsed as a JSON array of
 * Item and handed to paint(). paint() either shows the empty-state view or installs a fresh
 * MyAdapter. MyAdapter renders each row according to the coupon's type, shortens long codes, and
 * splits the end time into a date and an hour:minute text.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

//已失效
public class CashCouponFragment03 extends BaseFragment {
    private View view;
    private LinearLayout nodateView;
    private XListView mLV;
    private TextView public_txt;
    private ImageView noImageView;
    private String MemberID;
    /**
     * Replaced by the parsed array on every successful load; MyAdapter keeps a reference to the
     * list that paint() passes it.
     */
    private List<Item> list = new ArrayList<>();
    MyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.public_listview, null);

        // The member ID comes from preferences under "MEMBERID" with null as the default; load()
        // reads the same key again into its own local variable.
        MemberID = Pref.getString(getActivity(), "MEMBERID", null);
        initView();
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    protected void initNetDate() {
        load();
    }

    private void initView() {
        nodateView = (LinearLayout) view.findViewById(R.id.public_nodate);
        public_txt = (TextView) view.findViewById(R.id.public_txt);
        mLV = (XListView) view.findViewById(R.id.public_LV);
        noImageView = (ImageView) view.findViewById(R.id.public_img);

        // Both pull-to-load and pull-to-refresh are switched off, so the list changes only when
        // load() runs again.
        mLV.setPullLoadEnable(false);
        mLV.setPullRefreshEnable(false);
    }

    private void load() {
        String MemberID = Pref.getString(getActivity(), "MEMBERID", null);
        // Built by string concatenation, so a null member ID becomes the text null inside the
        // JSON. Country code and order price are fixed at "0" and the type at "3".
        String CouponInfo = "{\"MemberID\":\"" + MemberID + "\",\"CountryCode\":\"0\",\"OrderPrice\":\"0\",\"Type\":\"3\"}";

        // The signature covers this map and the timestamp, so the CouponInfo and ts sent below
        // must be the same values that were signed.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("CouponInfo", CouponInfo);
        String timestamp = CommonUtil.getTimestamp();
        String url = "https://api.coupon-service.example:446/api/Account/GetMyCouponList";
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("CouponInfo", CouponInfo);

        // Shows a blocking "please wait" dialog; both callbacks dismiss it before they touch the
        // views.
        final ProgressDialog dlg = ProgressDialog.show(getActivity(), "", "请稍等");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                dlg.dismiss();
                // The whole body must be a JSON array; fastjson fills each Item by matching its
                // public field names.
                list = JSON.parseArray(content, Item.class);
                paint(list);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dlg.dismiss();
                // On failure the empty view is shown with a "load failed, try again later" text;
                // the image is left as it was.
                nodateView.setVisibility(View.VISIBLE);
                mLV.setVisibility(View.GONE);
                public_txt.setText("加载失败，请稍后重试");
            }
        };

        AsyncHttpUtilClient.get(url, params, handler);
    }

    private void paint(List<Item> list) {
        // An empty result shows the "no expired coupons" text and image instead of the list;
        // otherwise a new adapter is set on each call.
        if (list.size() == 0) {
            nodateView.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            public_txt.setText("您还没有已失效的现金卷哟");
            noImageView.setImageResource(R.drawable.nojuan);
        } else {
            nodateView.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            adapter = new MyAdapter(getActivity(), list);
            mLV.setAdapter(adapter);
        }


    }

    /**
     * Holds a row's TextViews in the row's tag, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView TxtMoney01;
        TextView TxtMoney02;
        TextView TxtCouponCode;
        TextView TxtType;
        TextView TxtEDate;
        TextView TxtETime;
        TextView TxtComments;
    }

    /**
     * One coupon as parsed from the server; every field is a string, and the adapter reads
     * AmountMoney, CouponType, CouponCode, CouponName, Comments and EndDate.
     */
    public static class Item implements Serializable {
        public String CouponID;          //优惠卷ID
        public String CouponCode;        //优惠卷号码
        public String CouponName;        //优惠卷名称
        public String AmountMoney;       //优惠卷面值
        public String CouponType;        //优惠卷类型
        public String BeginDate;         //开始时间
        public String EndDate;           //结束时间
        public String Comments;          //注释
    }

    /**
     * Renders the expired coupons one row each, reading from the list it was given, which is not
     * copied.
     */
    public  class MyAdapter extends BaseAdapter implements View.OnClickListener {

        Context mContext;
        List<Item> data;

        MyAdapter(Context context, List<Item> list) {
            this.mContext = context;
            this.data = list;
        }

        /**
         * Swaps the backing list and asks the ListView to redraw.
         */
        public void update(List<Item> uplist) {
            this.data = uplist;
            this.notifyDataSetChanged();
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
            ViewHolder vh;
            Item titem = (Item) getItem(position);
            // The layout is inflated only when there is no recycled row; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cash_coupon_item, null);
                vh = new ViewHolder();
                vh.TxtMoney01 = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtMoney01);
                vh.TxtMoney02 = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtMoney02);
                vh.TxtCouponCode = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtCouponCode);
                vh.TxtType = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtType);
                vh.TxtEDate = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtEDate);
                vh.TxtETime = (TextView) convertView.findViewById(R.id.cash_coupon_item_TxtETime);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            //处理优惠卷类型
            if (StringUtils.equals("1", titem.CouponType) || StringUtils.equals("4", titem.CouponType)) {
                vh.TxtMoney01.setText("￥ " + titem.AmountMoney.replace(".00", ""));
                if (titem.Comments.equals("")) {
                    vh.TxtMoney02.setText(titem.AmountMoney.replace(".00", ""));
                } else {
                    vh.TxtMoney02.setText(titem.AmountMoney.replace(".00", "") + "元" + "现金券（" + titem.Comments+"）");
                }
            }
             //当优惠卷的类型为2的时候 以折扣的形式显示
                if (StringUtils.equals("2", titem.CouponType)) {
                    vh.TxtMoney01.setText(titem.AmountMoney.replace(".00", "") + "折");
                    if (titem.Comments.equals("")) {
                        vh.TxtMoney02.setText(titem.CouponName);
                    } else {
                        vh.TxtMoney02.setText(titem.CouponName + "（" + titem.Comments + "）");
                    }
                }

            //当优惠卷的类型为3的时候 不显示金额
            if (StringUtils.equals("3", titem.CouponType)) {
                // Types 3, 5 and 6 print a fixed label in place of an amount, and their second
                // line is built the same way as for type 2.
                vh.TxtMoney01.setText("免邮");
                if (titem.Comments.equals("")) {
                    vh.TxtMoney02.setText(titem.CouponName);
                }else {
                    vh.TxtMoney02.setText(titem.CouponName + "（" + titem.Comments + "）");
                }
            }
            //当优惠卷的类型为5的时候 不显示金额
            if (StringUtils.equals("5", titem.CouponType)) {
                vh.TxtMoney01.setText("爆品");
                if (titem.Comments.equals("")) {
                    vh.TxtMoney02.setText(titem.CouponName);
                }else {
                    vh.TxtMoney02.setText(titem.CouponName + "（" + titem.Comments + "）");
                }
            }
            //当优惠卷的类型为6的时候 不显示金额
            if (StringUtils.equals("6", titem.CouponType)) {
                vh.TxtMoney01.setText("必达");
                if (titem.Comments.equals("")) {
                    vh.TxtMoney02.setText(titem.CouponName);
                }else {
                    vh.TxtMoney02.setText(titem.CouponName + "（" + titem.Comments + "）");
                }
            }
            // Codes longer than 18 characters are cut to their first 18. A code of exactly 18
            // characters is shown whole.
            if (titem.CouponCode.length()>18){
                vh.TxtCouponCode.setText("号码：" + titem.CouponCode.substring(0,18));
            }else {
                vh.TxtCouponCode.setText("号码：" + titem.CouponCode);
            }

            // Every row in this list is labelled expired and drawn in an opaque grey, given as an
            // ARGB value.
            vh.TxtType.setText("状态：已失效");
            vh.TxtType.setTextColor(0xffa6a6a6);
            //处理结束时间
            long date = Long.parseLong(titem.EndDate.substring(6, 19));
            vh.TxtEDate.setText(DateUtil.ms2Date(date, "yyyy-MM-dd HH:mm:ss").split(" ")[0]);
            // The formatted text is split on the space and then on colons, so a time part of
            // 14:07:09 shows as 14:07. The part before the space goes into TxtEDate.
            vh.TxtETime.setText(DateUtil.ms2Date(date, "yyyy-MM-dd HH:mm:ss").split(" ")[1].split(":")[0] + ":" + DateUtil.ms2Date(date, "yyyy-MM-dd HH:mm:ss").split(" ")[1].split(":")[1]);
            return convertView;
        }

        @Override
        public void onClick(View v) {

        }
    }
}

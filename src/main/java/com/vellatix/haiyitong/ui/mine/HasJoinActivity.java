/*
 * Shows the activities a product has joined, lets the user remove one, and opens a screen to add
 * more. onCreate reads the product ID from the intent and binds the views, then load fetches the
 * list with a signed GET and paint either shows the empty-state layout or attaches a new
 * MyAdapter. Each row's delete link asks for confirmation and calls cancel, which posts a signed
 * removal and, on result code "0", drops the row from the list field and refreshes the adapter.
 * The add icon and the empty-state button both start AddRecommendActivity with request code 201,
 * and a RESULT_OK for 201 reloads the list.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CommonInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description: 已加入的推荐活动列表 */
public class HasJoinActivity extends Base implements View.OnClickListener {
    /**
     * Confirmation dialog from the most recent delete tap; it is replaced on each tap so the OK
     * listener dismisses the one just shown.
     */
    private Dialog dialog;
    private ListView showLV;
    private String BuyerID;
    private String ProductID;
    /**
     * Rows from the last load response, replaced by each load; paint hands this same list to the
     * adapter, so removals in cancel show after a notify.
     */
    private List<CommonInfo> list = new ArrayList<>();
    private MyAdapter adapter;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private Button mNodata_btn;
    private TextView mNodata_tv;
    private ImageView add_img;

    @Override
    protected int $getLayout() {
        return R.layout.has_join_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product ID scopes both the list and the removal requests and is passed on to the add
        // screen.
        ProductID = getIntent().getStringExtra("productID");
        initview();
        load();
    }

    /**
     * Loading dialog for load, dismissed on both success and failure.
     */
    private Dialog mDialog;
    private void initview() {
        showLV = (ListView) findViewById(R.id.lv_show_activity);
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_btn = (Button) findViewById(R.id.nodata_submit);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        add_img = (ImageView) findViewById(R.id.add_img);
        // Both the add icon and the empty-state button go to the same onClick branch.
        add_img.setOnClickListener(this);
        mNodata_btn.setOnClickListener(this);
    }

    private void load() {
        // The member ID is read from preferences on every load, so a reload after adding picks up
        // the current value.
        BuyerID = Pref.getString(HasJoinActivity.this, "MEMBERID", null);
        String url = "https://mobile.shop-api.example:446/productActivity/getProductActivityListByProductID";

        // The map holds the same three business fields as params; ts and sign go only into params.
        // LinkedHashMap keeps the put order when the map reaches createIntnetSign.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("buyerID", BuyerID);
        map.put("productID", ProductID);
        map.put("requestType", "1");
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(
                map, ts);

        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("buyerID", BuyerID);
        params.put("productID", ProductID);
        params.put("requestType", "1");

        mDialog = DailogUtil.showLoadingDialog(HasJoinActivity.this);
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Dismissed before parsing so a parse error cannot leave the dialog open; such
                // errors are only printed and the screen keeps what it showed before.
                mDialog.dismiss();
                try {
                    // Replaces the field, so later removals in cancel act on this list.
                    list = JSON.parseArray(content, CommonInfo.class);
                    paint(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                mDialog.dismiss();
            }

        };
        AsyncHttpUtilClient.get(url, params, res);
    }

    private void paint(List<CommonInfo> list) {
        // On an empty list the empty-state prompt and button are shown; an existing adapter is
        // given the empty list so old rows disappear, and with no adapter yet nothing is attached.
        if (list.size() == 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_tv.setText("您还没有给商品添加分类哟");
            mNodata_iv.setImageResource(R.drawable.nomall2);
            mNodata_btn.setText("添加分类");
            if (adapter != null) {
                adapter.update(list);
            }
        } else {
            mLLnodata.setVisibility(View.GONE);
            // A non-empty result builds a fresh adapter each time instead of updating the old one.
            adapter = new MyAdapter(HasJoinActivity.this, list);
            showLV.setAdapter(adapter);
        }
    }

    private void cancel(String BuyerID, final String activityID, final int position) {
        String url = "https://mobile.shop-api.example:446/productActivity/removeActivityByProduct";

        // Only the activity and product IDs are signed and sent; the buyer is not part of this
        // request.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("activityID", activityID);
        map.put("productID", ProductID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(
                map, ts);

        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("activityID", activityID);
        params.put("productID", ProductID);

        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Response response = JSON.parseObject(content,
                        Response.class);
                // "0" means removed; any other code shows a failure toast and leaves the list
                // untouched.
                if ("0".equals(response.resultCode)) {
                    ToastUtil.showShort(HasJoinActivity.this, "取消成功");
                    // Removes the row with this activity ID from the current list. The list and the
                    // adapter data are one instance, so update only needs to notify the view.
                    for (int i = 0; i < list.size(); i++) {
                        if (activityID != null && activityID.equals(list.get(i).getActivityID())) {
                            list.remove(i);
                            break;
                        }
                    }
                    adapter.update(list);
                    // Same empty-state setup as paint, so removing the last row switches the
                    // screen to it.
                    if (list.size()==0){
                        mLLnodata.setVisibility(View.VISIBLE);
                        mNodata_tv.setText("您还没有给商品添加分类哟");
                        mNodata_iv.setImageResource(R.drawable.nomall2);
                        mNodata_btn.setText("添加分类");
                    }else {
                        mLLnodata.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showShort(HasJoinActivity.this, "取消失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }

        };
        AsyncHttpUtilClient.post(url, params, res);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "已加入的分类";
    }




    /**
     * Binds CommonInfo rows to list items; data is the list reference it was given, so changes the
     * activity makes to that list appear once it notifies.
     */
    public class MyAdapter extends BaseAdapter {

        Context mContext;
        List<CommonInfo> data;

        MyAdapter(Context context, List<CommonInfo> list) {
            this.mContext = context;
            this.data = list;
        }

        /**
         * Swaps the reference and redraws; with the same list instance it only triggers the
         * redraw.
         */
        public void update(List<CommonInfo> uplist){
            this.data = uplist;
            MyAdapter.this.notifyDataSetChanged();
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
            // The row position doubles as its ID; rows have no stable IDs.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            final int pos = position;
            final CommonInfo info = (CommonInfo) getItem(position);
            // A new view is inflated and given a holder only when no recycled view is passed in;
            // otherwise the holder saved in its tag is reused.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.has_addpro_activity, null);
                holder = new ViewHolder();
                holder.Img = (ImageView) view.findViewById(R.id.item_Img);
                holder.TxtName = (TextView) view.findViewById(R.id.item_TxtName);
                holder.TxtDel = (TextView) view.findViewById(R.id.item_TxtDel);
                holder.TxtDate = (TextView) view.findViewById(R.id.item_TxtDate);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.TxtName.setText(info.getActivityName());
            // Cleared before the try so a recycled row does not keep the previous row's dates when
            // the date code below throws.
            holder.TxtDate.setText("");
            try {
                // The image URL is the image base plus the trimmed picture path plus "!200"; the
                // placeholder shows while loading and the image is scaled to fit inside 300 by
                // 300.
                Picasso.with(mContext)
                        .load(Const.getIMG_URL(mContext) + StringUtil.subStringPic(info.getPicUrl()) + "!200")
                        .placeholder(R.drawable.abv_new)
                        .resize(300, 300)
                        .centerInside()
                        .into(holder.Img);
                // Drops the last three characters of each date; a null date or one shorter than
                // three characters throws, is caught, and leaves the date text blank.
                String starttime = info.getStartDate().substring(0, info.getStartDate().length() - 3);
                String endtime = info.getEndDate().substring(0, info.getEndDate().length() - 3);
                holder.TxtDate.setText(starttime + "—" + endtime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is set on every bind so it captures this row's info, not that of the
            // row the view last showed.
            holder.TxtDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = DailogUtil.CommonDialog(HasJoinActivity.this, "您确定取消吗？");
                    Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
                    dialog.show();
                    OK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // pos is the position at bind time. The row is removed by its activity
                            // ID when the server answers.
                            cancel(info.getBuyerID(), info.getActivityID(), pos);
                        }
                    });
                }
            });
            return view;
        }
    }

    /**
     * Keeps the row's subviews in the view tag so a recycled view needs no findViewById calls.
     */
    private static class ViewHolder {
        ImageView Img;
        TextView TxtName;
        TextView TxtDel;
        TextView TxtDate;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 201, the add screen, reloads the list; any other
        // result is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 201:
                    load();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // add_img falls through to nodata_submit, so both start the add screen.
        switch (id){
            case R.id.add_img:
            case R.id.nodata_submit:
                Intent intent = new Intent(HasJoinActivity.this, AddRecommendActivity.class);
                // Type "0" and the product ID go to the add screen; request code 201 matches the
                // check in onActivityResult.
                intent.putExtra("type", "0");
                intent.putExtra("productID", ProductID);
                startActivityForResult(intent, 201);
                break;
            default:
                break;
        }

    }
}

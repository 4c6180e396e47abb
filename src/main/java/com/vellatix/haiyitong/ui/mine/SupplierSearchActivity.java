/*
 * Lets a member search for suppliers who ship on their behalf, and apply to one of them. On create
 * it requests the member's supplier status, which onHttpSuccess stores in statusCode. Tapping the
 * search bar sends the trimmed keyword, and the reply either shows the empty-state panel or is
 * bound to MyAdapter through paint. A row's Apply button opens the remark dialog only when
 * statusCode is 3, and the dialog's save button posts the application. A reply Status of "0"
 * re-runs the search so the row redraws as applied. All three replies arrive through onHttpSuccess
 * and are told apart by exact URL.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.SearchDistributionInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SupplierSearchActivity extends Base implements View.OnClickListener {

    private TextView mTxtInfo;
    private EditText sfindwork_auto;
    /**
     * Remark field of the most recently opened dialog; each call to dialog() rebinds it.
     */
    private EditText mEdit;
    private ListView sLV;
    private LinearLayout sLLSearchMess;
    private ImageView sgoback;
    /**
     * Last trimmed search text, reassigned on every search, including the automatic re-search
     * after a successful application.
     */
    private String keyWords;
    private Dialog dialog;
    private MyAdapter adapter;
    private LinearLayout nodateView;
    private ImageView noImageView;
    private TextView public_txt, public_txt1;
    /**
     * Replaced wholesale by each search reply, never appended to.
     */
    private List<SearchDistributionInfo> list = new ArrayList<>();
    private Dialog mDialog = null;
    /**
     * Status from the getSupplierInfoByMemberID reply; it starts at 0, which the Apply handler
     * treats as unknown and answers by requesting it again.
     */
    private int statusCode;

    /**
     * 初始化Activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        initView();
        // Fetched up front so statusCode is usually set before the user taps Apply; if the reply
        // has not arrived yet, a tap re-requests it instead of opening the dialog.
        getSupplierState();//获取成员与供货方之间的状态

    }

    @Override
    protected String $getTitle() {
        return null;
    }

    @Override
    protected int $getLayout() {
        return R.layout.searchmysupplier;
    }

    private void initView() {
        mTxtInfo = (TextView) findViewById(R.id.txt_info);
        nodateView = (LinearLayout) findViewById(R.id.public_nodate);
        public_txt = (TextView) findViewById(R.id.public_txt);
        public_txt1 = (TextView) findViewById(R.id.public_txt1);
        noImageView = (ImageView) findViewById(R.id.public_img);
        sgoback = (ImageView) findViewById(R.id.Img_search_goback);
        sLLSearchMess = (LinearLayout) findViewById(R.id.LL_Search_Mess);
        sfindwork_auto = (EditText) findViewById(R.id.findwork_auto);
        sLV = (ListView) findViewById(R.id.search_supplier_XLV);
        // Only the back arrow and the search bar layout get listeners, so a search runs only when
        // that layout is tapped, not from the keyboard.
        sgoback.setOnClickListener(this);
        sLLSearchMess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Img_search_goback:
                finish();
                break;
            case R.id.LL_Search_Mess:
                //查询供货方接口
                searchSupplierForDistribution();
                break;
            default:
                break;
        }

    }

    /**
     * 查询供货方(代发货)
     */
    private void searchSupplierForDistribution() {

        // Trimmed, so input made only of spaces is sent as an empty string; no minimum length is
        // checked.
        keyWords = sfindwork_auto.getText().toString().trim();
        HttpServiceOther.SearchSupplierForDistribution(mHttpClient, keyWords, memberId, this, null);
    }

    /**
     * 获取成员与代发货供应商的状态
     */
    private void getSupplierState() {
        HttpServiceOther.getSupplierState(mHttpClient, memberId, this, null);
    }

    /**
     * Holds a row's child views on the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView TxtName;
        TextView TxtNum01;
        TextView TxtNum02;
        LinearLayout LL;
        ImageView Img;
        Button Apply;
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);

        // Any parse or view error in the branches below is caught and only printed, so a malformed
        // reply leaves the screen as it was.
        try {
            if (url.equals("https://net.shopapp.example:446/api/Distributor/SearchSupplierForDistribution")) {
                //查询供货方接口回调
                list = JSON.parseArray(result, SearchDistributionInfo.class);
                // An empty array hides both the list and the count line and fills the shared
                // empty-state panel with the no-match message.
                if (list.size() == 0) {
                    nodateView.setVisibility(View.VISIBLE);
                    sLV.setVisibility(View.GONE);
                    mTxtInfo.setVisibility(View.GONE);
                    noImageView.setImageResource(R.drawable.nobusiness);
                    public_txt.setText("没有匹配到符合要求的供货方哟");
                    public_txt1.setText("请重试");
                } else {
                    paint(list);
                }
            } else if (url.equals("https://net.shopapp.example:446/api/Distributor/ApplyDistribution")) {
                //申请供货方接口回调
                Response response = JSON.parseObject(result, Response.class);
                // Status is compared as the string "0"; any other value, including null, counts as
                // a failure.
                if ("0".equals(response.Status)) {
                    //申请成功
                    ToastUtil.showShort(this, "申请成功");
                    //重新加载数据
                    searchSupplierForDistribution();
                } else {
                    ToastUtil.showShort(this, "申请失败");
                }
            } else if (url.equals("https://mobile.shopapp.example:446/member/getSupplierInfoByMemberID")) {
                //获取供货方状态
                JSONObject jsonObject = JSON.parseObject(result);
                // getIntValue gives 0 when the key is missing, and the Apply handler treats 0 as
                // an unknown state.
                statusCode = jsonObject.getIntValue("statusCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        // Every failed request, the status fetch included, shows the same generic network-error
        // toast.
        ToastUtil.showShort(this, "网络错误");
    }

    /**
     * 填充数据
     */
    private void paint(List<SearchDistributionInfo> list) {
        // Shows the list and the count line and hides the empty panel, undoing any empty state
        // left by an earlier search.
        mTxtInfo.setVisibility(View.VISIBLE);
        nodateView.setVisibility(View.GONE);
        sLV.setVisibility(View.VISIBLE);
        // Only the message is capped: with 7 results it reads "top 5", with 3 it reads "3", while
        // the adapter still shows every row.
        if (list.size() >= 5) {
            mTxtInfo.setText("已为您模糊匹配到前5名供货方，快去申请吧!");
        } else {
            mTxtInfo.setText("已为您模糊匹配到" + list.size() + "名供货方，快去申请吧!");
        }
        // A new adapter is built for each search instead of calling update, so the list rebinds
        // from scratch.
        adapter = new MyAdapter(this, list);
        sLV.setAdapter(adapter);
    }

    /**
     * 申请供货方接口（请求）
     *
     * @param distributorID 创建供货方列表时，点击“申请”的供货方id
     * @param Remarks       备注
     */
    private void applyDistribution(String distributorID, String Remarks) {
        // distributorID is the row's member ID, passed in through dialog(); the reply is handled
        // in the ApplyDistribution branch of onHttpSuccess.
        HttpServiceOther.ApplyDistribution(mHttpClient, distributorID, memberId, Remarks, this, null);
    }

    //弹出对话框，填写供货方申请备注
    private void dialog(final String distributorID) {
        // Each call builds a new dialog and overwrites the dialog and mEdit fields, so the
        // listeners below act on the newest one.
        dialog = DailogUtil.CommonDialog_input(this, R.layout.applydistribution_dialog_note);
        mEdit = (EditText) dialog.findViewById(R.id.edit_note);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        dialog.show();
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        dialog.show();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, and the remark is read from mEdit
                // as typed, with no check for empty text.
                dialog.dismiss();
                String Remarks = mEdit.getText().toString();

                applyDistribution(distributorID, Remarks);
            }
        });
    }

    //adapter
    public class MyAdapter extends BaseAdapter {
        Context mContext;
        List<SearchDistributionInfo> data;

        MyAdapter(Context context, List<SearchDistributionInfo> data) {
            this.mContext = context;
            this.data = data;
        }

        public void update(List<SearchDistributionInfo> uplist) {
            this.data = uplist;
            notifyDataSetChanged();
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
            // The row position doubles as the item id, since rows carry no stable id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            final SearchDistributionInfo info = (SearchDistributionInfo) getItem(position);
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.my_supplier_item, null);
                holder = new ViewHolder();
                holder.Img = (ImageView) view.findViewById(R.id.item_Img);
                holder.TxtName = (TextView) view.findViewById(R.id.item_name);
                holder.TxtNum01 = (TextView) view.findViewById(R.id.item_num01);
                holder.TxtNum02 = (TextView) view.findViewById(R.id.item_num02);
                holder.LL = (LinearLayout) view.findViewById(R.id.item_LL);
                holder.Apply = (Button) view.findViewById(R.id.item_Apply);
                // Set only when a row is inflated; recycled rows keep the button visible because
                // nothing hides it.
                holder.Apply.setVisibility(View.VISIBLE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The URL is the image base from Const plus the avatar path; the placeholder shows
            // while loading and the bitmap is resized to 160x200.
            Picasso.with(mContext).load(Const.getIMG_URL(mContext) + info.getAvatarPic()).placeholder(R.drawable.abv_new).resize(160, 200).into(holder.Img);//头像
            holder.TxtName.setText(StringUtil.getToString(info.getMemberNickName()));
            holder.TxtNum01.setText("共有" + info.getTotalOrderNum() + "个订单");
            holder.TxtNum02.setText("共有" + info.getTotalProductNum() + "个商品");
            // "0" means not yet applied. Any other value shows a grey 已申请 button, and its
            // listener is cleared.
            if (info.getIsApplyed().equals("0")) {
                holder.Apply.setBackgroundResource(R.drawable.border_layout);
                holder.Apply.setText("申请");
                holder.Apply.setTextColor(Color.RED);
                holder.Apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //根据与供货方的状态决定能否申请，状态未知时重新获取
                        if (statusCode == 3) {
                            // The row's member ID becomes the distributorID of the application.
                            dialog(info.getMemberID());
                        } else if (statusCode == 2) {
                            ToastUtil.showShort(context, "抱歉，供货方只能添加一位，如需申请此供货方，请在供货方管理取消进行中的供货方");
                        } else if (statusCode == 1) {
                            ToastUtil.showShort(context, "抱歉，您已有审核中的供货方，如需申请此供货方，请在供货方管理取消审核中的供货方");
                        } else {
                            getSupplierState();
                        }
                    }
                });
            } else {
                holder.Apply.setBackgroundResource(R.drawable.border_line_layout);
                holder.Apply.setOnClickListener(null);
                holder.Apply.setText("已申请");
                holder.Apply.setTextColor(Color.GRAY);
            }
            return view;
        }
    }
}

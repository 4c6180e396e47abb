/*
 * Lets the user pick one product code record from a paged list and returns it to the calling
 * activity through setResult. onCreate loads page 1 using the code, member ID and type passed in
 * the intent. getCondiTion() turns the shared fields memberId, productName, statusCode and the
 * page number into the JSON query used for every request. Pull-to-refresh reloads page 1 without
 * the product name filter, and load-more appends the next page to the same list. The search button
 * opens SearchCodeSelectionActivity with request 201, and its result resets the filter and
 * reloads. Tapping a row checks it, then either returns at once with type "2" or asks through a
 * dialog whether to return type "1" or "2".
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.HSCodeEntity;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeSelectionActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout mSearchBtn;
    private LinearLayout LL_Nodate;
    private XListView mXLV;
    private Dialog loadDialog;
    private CodeSelectionAdapter adapter;
    private HttpClient mHttpClient;
    private LinearLayout mLLBack;
    private String productName = "";
    /**
     * The code passed in the intent; the row whose getMemberHSCode() equals it is drawn checked.
     */
    private String MemberHSCode;
    /**
     * Sent unchanged as statusCode in every query.
     */
    private int statusCode = 2;
    /**
     * The last page successfully loaded: it is reset to 1 on a first-page success, raised before
     * each load-more request, and lowered again when that request fails, returns nothing or cannot
     * be parsed. After page 1, load-more asks for page 2; if page 2 is empty the counter drops
     * back to 1, so the next attempt asks for page 2 again.
     */
    private int loadmorePage = 1;
    /**
     * Created on the UI thread, so the delayed runnables below run on the main looper and may
     * touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * The adapter's backing list: first-page loads replace it, and load-more appends into it in
     * place.
     */
    private List<HSCodeEntity.CodeInfo> list = new ArrayList<>();
    private List<HSCodeEntity.CodeInfo> listmore = new ArrayList<>();
    /**
     * Comes from the intent extra "type"; the value "2" makes a row tap return immediately without
     * the dialog.
     */
    private String mType = "";

    private String memberId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_selection);
        CommonUtil.initWindow(this);
        initView();
        initDate();
        initEvent();
        // Views, intent data and listeners are set up first, because the response callbacks write
        // into mXLV and the adapter.
        getMemberHSCode();
    }

    private void initEvent() {
        mLLBack.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mXLV.setXListViewListener(this);
    }

    private void initView() {
        mSearchBtn = (LinearLayout) findViewById(R.id.LL_mitosearch);
        LL_Nodate = (LinearLayout) findViewById(R.id.LL_Nodate);
        mLLBack = (LinearLayout) findViewById(R.id.back);
        mXLV = (XListView) findViewById(R.id.Date_XLV);
        mXLV.setPullLoadEnable(true);
    }

    private void initDate() {
        mHttpClient = HttpClientManager.newInstance();
        memberId = Pref.getString(this, "MEMBERID", null);
        mType = getIntent().getStringExtra("type");
        MemberHSCode = getIntent().getStringExtra("MemberHSCode");
    }

    private void getMemberHSCode() {
        String condition = getCondiTion(1);
        HttpServiceOther.GetMemberHSCode(mHttpClient, condition, new HttpCallBack() {
            @Override
            public void onHttpStart(String HttpUrl, String flag) {

            }

            @Override
            public void onHttpSuccess(String HttpUrl, String HttpResult, String flag) {
                try {
                    // The counter is reset only when a response arrives, so a failed first-page
                    // load leaves it where it was.
                    loadmorePage = 1;
                    // The list sits under the "list" key of a JSON object; a JSONException is only
                    // printed, and the list shown stays unchanged.
                    String listinfo = new JSONObject(HttpResult).getString("list");
                    list = JSON.parseArray(listinfo, HSCodeEntity.CodeInfo.class);
                    paint(list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFail(String HttpUrl, String HttpError, String flag) {
                // A network failure only shows a short "network error" toast; the current list
                // stays.
                ToastUtil.showShort(CodeSelectionActivity.this, "网络错误");
            }

            @Override
            public void onHttpCompleted(String HttpUrl, String flag) {

            }
        }, null);
    }

    /**
     * The parameter shadows the field, so callers choose the page. Blank memberId and productName
     * are left null; fastjson omits null fields by default, so those keys are absent from the
     * query.
     */
    private String getCondiTion(int loadmorePage) {
        CondiTion sInfo = new CondiTion();
        sInfo.memberHSCode = MemberHSCode;
        sInfo.statusCode = statusCode;
        sInfo.currentPage = loadmorePage;
        // Pages are 10 records each, so page 3 covers records 21 to 30.
        sInfo.pageSize = 10;
        if (StringUtils.isNotBlank(memberId)) {
            sInfo.memberID = memberId;
        }

        if (StringUtils.isNotBlank(productName)) {
            sInfo.productName = productName;
        }
        return JSON.toJSONString(sInfo);
    }

    private void getMoreMemberHSCode() {
        // The counter is raised before the request is built, so the request asks for the next
        // page.
        loadmorePage++;
        final String condition = getCondiTion(loadmorePage);
        HttpServiceOther.GetMemberHSCode(mHttpClient, condition, new HttpCallBack() {
            @Override
            public void onHttpStart(String HttpUrl, String flag) {

            }

            @Override
            public void onHttpSuccess(String HttpUrl, String HttpResult, String flag) {
                try {
                    String listinfo = new JSONObject(HttpResult).getString("list");
                    listmore = JSON.parseArray(listinfo, HSCodeEntity.CodeInfo.class);
                    if (listmore.size() == 0) {
                        loadmorePage -= 1;
                        // Scrolls to the bottom and shows a "no more data" toast when the next
                        // page comes back empty.
                        mXLV.setSelection(mXLV.getCount());
                        ToastUtil.showShort(CodeSelectionActivity.this, "没有新的数据啦");
                    } else {
                        for (int i = 0; i < listmore.size(); i++) {
                            // Appending to the field list also grows the adapter's data, because
                            // paint() gave the adapter this same list object.
                            list.add(listmore.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    loadmorePage -= 1;
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFail(String HttpUrl, String HttpError, String flag) {
                loadmorePage -= 1;
            }

            @Override
            public void onHttpCompleted(String HttpUrl, String flag) {

            }
        }, null);

    }

    /**
     * An empty first page hides the list and shows the no-data view; otherwise a new adapter is
     * built and given the preselected code.
     */
    private void paint(List<HSCodeEntity.CodeInfo> list) {
        if (list.size() == 0) {
            mXLV.setVisibility(View.GONE);
            LL_Nodate.setVisibility(View.VISIBLE);
        } else {
            LL_Nodate.setVisibility(View.GONE);
            mXLV.setVisibility(View.VISIBLE);
            adapter = new CodeSelectionAdapter(CodeSelectionActivity.this, list);
            adapter.setHSCode(MemberHSCode);
            mXLV.setAdapter(adapter);
        }
    }

    /**
     * Draws the code records and keeps the currently chosen code in mHSCode; only the row whose
     * code matches it shows a ticked checkbox.
     */
    public class CodeSelectionAdapter extends BaseAdapter {
        private List<HSCodeEntity.CodeInfo> date;
        private Context mcontext;
        private String mHSCode;

        public CodeSelectionAdapter(Context context, List<HSCodeEntity.CodeInfo> list) {
            mcontext = context;
            date = list;
        }

        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public Object getItem(int position) {
            return date.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setHSCode(String HSCode) { //传入当前选中的备案编号
            mHSCode = HSCode;
        }


        /**
         * The pattern always gives two decimals, which the tax-rate text then strips when they are
         * ".00".
         */
        private DecimalFormat df = new DecimalFormat("0.00");




        @Override
        public View getView(int position, View view, ViewGroup parent) {

            Viewholder vh;
            final HSCodeEntity.CodeInfo info = (HSCodeEntity.CodeInfo) getItem(position);
            if (view == null) {

                view = LayoutInflater.from(mcontext).inflate(R.layout.code_selection_item, null);
                vh = new Viewholder();
                vh.mName = (TextView) view.findViewById(R.id.txt_name);
                vh.mBrand = (TextView) view.findViewById(R.id.txt_brand);
                vh.mCountry = (TextView) view.findViewById(R.id.txt_country);
                vh.mSpecName = (TextView) view.findViewById(R.id.txt_brand_name);
                vh.mTaxrate = (TextView) view.findViewById(R.id.tv_taxrate);
                vh.netweight = (TextView) view.findViewById(R.id.tv_netweight);
                vh.mPrice = (TextView) view.findViewById(R.id.tv_price);
                vh.mCbox = (CheckBox) view.findViewById(R.id.checkBox);


                view.setTag(vh);
            } else {
                vh = (Viewholder) view.getTag();
            }

            // Every row sets its checkbox state explicitly, so a recycled row never keeps the
            // previous row's tick.
            if (mHSCode != null && StringUtils.isNotBlank(mHSCode)) {

                if (mHSCode.equals(info.getMemberHSCode())) {
                    vh.mCbox.setChecked(true);
                } else {
                    vh.mCbox.setChecked(false);
                }
            } else {
                vh.mCbox.setChecked(false);
            }
            // The entry port view is hidden when it has no value and shown again when a reused row
            // has one.
            if (StringUtils.isEmpty(info.getEntryPort())) {   //判断是否为空
                vh.mCountry.setVisibility(View.GONE);
            } else {
                vh.mCountry.setVisibility(View.VISIBLE); // 显示出这个TextView
                vh.mCountry.setText("" + info.getEntryPort());  // 设置这个TextView的值
            }

            if (StringUtils.isEmpty(info.getProductName())) {
                vh.mName.setText("");
            } else {
                vh.mName.setText(info.getProductName());
            }
            if (StringUtils.isEmpty(info.getBrandName())) {
                vh.mBrand.setText("品牌：无");
            } else {
                vh.mBrand.setText("品牌：" + info.getBrandName());
            }
            if (StringUtils.isEmpty(info.getSpec())) {
                vh.mSpecName.setText("规格型号：无");
            } else {
                vh.mSpecName.setText("规格型号：" + info.getSpec());
            }
            float HSTaxRate = 0;
            if (!StringUtils.isEmpty(info.getCrossBorderHSTaxRate())) {
                HSTaxRate = Float.valueOf(info.getCrossBorderHSTaxRate());
            }
            // The stored rate is a fraction: "0.2" becomes 20.0, is formatted as "20.00" and shows
            // as "20%", while "0.119" shows as "11.90%". An empty rate shows "0%".
            vh.mTaxrate.setText("税率：" + df.format(HSTaxRate * 100).replace(".00", "") + "%");

            if (StringUtils.isEmpty(info.getNetWeight())) {
                vh.netweight.setText("净重：无");
            } else {
                vh.netweight.setText("净重：" + info.getNetWeight() + "KG");
            }
            if (StringUtils.isEmpty(info.getDeclarePrice())) {
                vh.mPrice.setText("备案金额：￥ 0");
            } else {
                vh.mPrice.setText("备案金额：￥ " + info.getDeclarePrice());

            }

            // The listener is set again on every bind, so it always refers to the row's current
            // record.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap marks this row's code as chosen and redraws, moving the tick before
                    // the activity returns or shows the dialog.
                    setHSCode(info.getMemberHSCode());
                    notifyDataSetChanged();

                    if ("2".equals(mType)) {
                        setjompDate(info, "2");
                    } else {
                        showDialog(info);
                    }

                }
            });

            return view;
        }
    }

    public class Viewholder {
        public TextView mName;
        public TextView mCountry;
        public TextView mBrand;
        public TextView mSpecName;
        public TextView mTaxrate;
        public TextView netweight;
        public TextView mPrice;
        public CheckBox mCbox;

    }


    /**
     * Gets the dialog from DailogUtil.Coverage_Information and binds its three buttons. Cancel
     * just closes it, the "only code" button returns type "1", and the coverage information button
     * returns type "2".
     */
    private void showDialog(final HSCodeEntity.CodeInfo info) {
        final Dialog dialog = DailogUtil.Coverage_Information(CodeSelectionActivity.this);
        TextView Cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView OnlyCode = (TextView) dialog.findViewById(R.id.btn_onlycode);
        TextView OverInfo = (TextView) dialog.findViewById(R.id.btn_coverageinformation);
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
        OnlyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                setjompDate(info, "1");

            }
        });
        OverInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                setjompDate(info, "2");
            }
        });

    }

    /**
     * Returns the record serialized as JSON under "CodeInfo" with the chosen type under "Type",
     * then closes this screen.
     */
    private void setjompDate(HSCodeEntity.CodeInfo info, String type) {
        Intent intent = new Intent();
        intent.putExtra("CodeInfo", JSON.toJSONString(info));
        intent.putExtra("Type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // The search screen's result replaces both the member ID and the product name
                    // filter before page 1 is reloaded.
                    memberId = data.getExtras().getString("memberID");
                    productName = data.getExtras().getString("productName");
                    getMemberHSCode();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL_mitosearch:
                Intent intent = new Intent();
                intent.setClass(CodeSelectionActivity.this, SearchCodeSelectionActivity.class);
                // The request code 201 is what onActivityResult matches to apply the search
                // result.
                startActivityForResult(intent, 201);

                break;
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Only the product name filter is cleared; a member ID taken from a search result stays in
     * effect.
     */
    private void Refresh() {
        productName = "";
        getMemberHSCode();
    }

    @Override
    public void onRefresh() {
        // After 500 ms the first page is requested and the indicators are stopped at once, without
        // waiting for the response.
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
                // The load-more indicator is stopped before the next-page request is sent.
                onLoad();
                getMoreMemberHSCode();
            }
        }, 500);

    }

    private void onLoad() {
        mXLV.stopRefresh();
        mXLV.stopLoadMore();
    }

    /**
     * Serialized by fastjson into the query string, so the public field names become the JSON keys
     * that the server receives.
     */
    public static class CondiTion implements Serializable {
        // 备案编号
        public String memberHSCode;
        // 商品名称
        public String productName;
        //认证状态
        public int statusCode;
        /////////////翻页//////////////
        // 当前页码
        public int currentPage;
        // 翻页大小
        public int pageSize;
        // 会员ID
        public String memberID;
    }
}

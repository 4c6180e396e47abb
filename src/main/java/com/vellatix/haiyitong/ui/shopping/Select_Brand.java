/*
 * Lets the user find a brand by name and hands the chosen brand back to the calling screen as an
 * activity result. Earlier picks are stored as a JSON array of Item02 under the preference key
 * "hisSearchBrandSelection", and that list is shown when the screen opens. The search button sends
 * a signed GET. Matches replace the history area, and an empty reply shows a panel for using the
 * typed name instead, which is posted to the server and answered with an Item02. Tapping a history
 * row or a result row, or receiving that saved reply, all go through setDate. setDate adds a new
 * brand to the front of the history, saves it, and finishes the screen with BrandName, BrandCode
 * and GoodsCategory extras.
 */
package com.vellatix.haiyitong.ui.shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.MaxLengthWatcher;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 进行品牌的搜索功能
 */

public class Select_Brand extends Base implements View.OnClickListener {
    /**
     * Loading dialog for the search request; searchBrandByName assigns it so its anonymous handler
     * can dismiss it, while saveBrand uses a local dialog of its own.
     */
    private Dialog loaddlg;
    /**
     * 历史保存的内容
     */
    private String history;
    private EditText mSearchDate; // 搜索的内容
    private Button mBtnSearch; // 搜索的动作
    private ImageView mClear; // 清空的动作
    private mListView mHisLV; // 历史的ListView
    private mListView mLV; // 搜索的结果
    private LinearLayout mLLUse; // 直接使用输入内容的界面
    private LinearLayout mLLHis; // 显示搜索的历史区域
    private EditText mBrandUse; // 使用输入的品牌名称
    private Button mBtnUse; // 使用的动作
    private SelectStringSearchAdapter searchAdapter; // 搜索的适配器
    private SelectStringSearchAdapter hisAdapter; // 搜索的历史适配器
    /**
     * Newest pick first. initDate replaces this list with the parsed history, the clear button
     * empties it in place, and setDate inserts at index 0.
     */
    private List<Item02> hislist = new ArrayList<Item02>(); // 历史列表的集合
    /**
     * Replaced wholesale by each search reply.
     */
    private List<Item02> branlist = new ArrayList<Item02>(); // 搜索结果的集合
    private Button mBtnClear; // 清空历史动作

    /**
     * fastjson fills these public fields by name, both from the stored history JSON and from
     * server replies, so they must match the JSON keys.
     */
    public static class Item02 implements Serializable {
        public String brandCode;
        public String brandName;
        public String categoryName;
        public String categoryID;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because initDate may bind an adapter to mHisLV and initEvent
        // attaches listeners to the views it looks up.
        initDate();
        initEvent();
    }

    /**
     * A missing preference (null) and a blank one (written by the clear button) both leave hislist
     * as the empty list it starts with. Parse errors are printed and otherwise ignored.
     */
    private void initDate() {
        try {
            history = Pref.getString(Select_Brand.this, "hisSearchBrandSelection", null);
            // 判断是否有历史数据
            if (history == null) {

            } else {
                if (StringUtils.isNotBlank(history)) {
                    hislist = JSON.parseArray(history, Item02.class);
                    paintSearch(hislist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter on first use and afterwards only swaps in the new list.
     */
    private void paintSearch(List<Item02> hislist) {
        if (hisAdapter == null) {
            hisAdapter = new SelectStringSearchAdapter(Select_Brand.this, hislist);
            mHisLV.setAdapter(hisAdapter);
        } else {
            hisAdapter.updateAdapter(hislist);
        }
    }

    private void initEvent() {
        // 点击搜索动作
        mBtnSearch.setOnClickListener(this);
        // 清空搜索内容
        mClear.setOnClickListener(this);
        // 清空历史内容
        mBtnClear.setOnClickListener(this);
        // 使用输入的品牌名称
        mBtnUse.setOnClickListener(this);
        // 输入过程中
        mSearchDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input made only of spaces counts as empty. That hides
                // the clear icon and also the use-typed-name panel.
                String date = mSearchDate.getText().toString().trim();
                if (StringUtils.isNotBlank(date)) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mLLUse.setVisibility(View.GONE);
                    mClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        mSearchDate = (EditText) findViewById(R.id.txt_search);
        mBtnSearch = (Button) findViewById(R.id.btn_search);
        mClear = (ImageView) findViewById(R.id.clear);
        mHisLV = (mListView) findViewById(R.id.lv_his);
        mLV = (mListView) findViewById(R.id.lv_date);
        // 直接保存界面
        mLLUse = (LinearLayout) findViewById(R.id.ll_use);
        // 历史搜索界面
        mLLHis = (LinearLayout) findViewById(R.id.ll_his);
        // 使用输入的品牌
        mBrandUse = (EditText) findViewById(R.id.et_brand);
        // 直接使用动作
        mBtnUse = (Button) findViewById(R.id.btn_use);
        // 清空历史动作
        mBtnClear = (Button) findViewById(R.id.btn_clear);
        // 设置输入内容的最大长度
        mSearchDate.addTextChangedListener(new MaxLengthWatcher(mSearchDate, 30));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // Writes an empty string rather than removing the key; initDate treats a blank
                // value as no history.
                Pref.putString(Select_Brand.this, "hisSearchBrandSelection", "");
                hislist.clear();
                if (hisAdapter != null) {
                    hisAdapter.updateAdapter(hislist);
                }
                toast("已清空");
                break;
            case R.id.btn_search:
                // The trimmed term is also copied into the use field, so when the search returns
                // nothing the panel that appears already holds it.
                String date = mSearchDate.getText().toString().trim();
                if (StringUtils.isBlank(date)) {
                    ToastUtil.showShort(Select_Brand.this, "请输入搜索内容");
                } else {
                    // 保存使用品牌
                    mBrandUse.setText(date);

                    // 请求设置的网络接口
                    if (!CommonUtil.isFastDoubleClick(2.0F)) {
                        // Sent only when CommonUtil.isFastDoubleClick(2.0F) returns false; the use
                        // button applies the same gate with 1.0F.
                        searchBrandByName(date);
                    }
                }
                break;
            case R.id.clear:
                mSearchDate.setText("");
                break;
            case R.id.btn_use:
                String brand = mBrandUse.getText().toString().trim();
                if (StringUtils.isBlank(brand)) {
                    ToastUtil.showShort(Select_Brand.this, "请输入要使用的品牌");
                } else {
                    // 保存到网络数据中
                    if (!CommonUtil.isFastDoubleClick(1.0F)) {
                        saveBrand(brand);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 保存品牌名称到网络
     *
     * @param brand
     */
    private void saveBrand(String brand) {
        // Posts the typed brand name for the member and expects the saved brand back as a single
        // Item02 object.
        String url = "https://mobile.brandshop.example:446/brand/saveBrand";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // 品牌名称
        map.put("brandName", brand);
        // 会员编号
        map.put("memberID", memberId);
        // The signature is computed from the LinkedHashMap entries, in insertion order brandName
        // then memberID, plus this timestamp. The same values are then sent as plain parameters
        // together with ts and sign.
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);

        RequestParams params = new RequestParams();// 请求参数
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("brandName", brand);
        params.put("memberID", memberId);

        // Local dialog, separate from the loaddlg field used by the search request.
        final Dialog loaddlg = DailogUtil.showLoadingDialog(Select_Brand.this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    // Dismissed before parsing so a bad reply still closes it. A parse error is
                    // logged and shown to the user, and the screen stays open.
                    loaddlg.dismiss();
                    // On success setDate records the brand and finishes the screen, so the user
                    // leaves straight away.
                    Item02 item = JSON.parseObject(response, Item02.class);
                    // 返回时处理的事件
                    setDate(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(Select_Brand.this, "保存品牌失败，请重试");
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                loaddlg.dismiss();
            }

        };
        // POST here, whereas the search uses GET.
        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * 记录选中的品牌到历史并返回结果
     *
     * @param item
     */
    protected void setDate(Item02 item) {
        // Linear scan by brandCode. If history holds a brand with code 5, picking code 5 again
        // leaves history as it is but still returns the result. Picking code 7 gives [7, 5].
        boolean addfalg = true;
        for (Item02 info : hislist) {
            if (item.brandCode.equals(info.brandCode)) {
                addfalg = false;
                break;
            }
        }
        // 判断是否要添加
        if (addfalg) {
            // The whole list is saved again as JSON, with no limit on its length.
            hislist.add(0, item);
            String hisjson = JSON.toJSONString(hislist);
            Pref.putString(Select_Brand.this, "hisSearchBrandSelection", hisjson);
        }
        // The caller receives these three extras with RESULT_OK, and the screen closes.
        Intent in = new Intent();
        in.putExtra("BrandName", item.brandName);
        in.putExtra("BrandCode", item.brandCode);
        in.putExtra("GoodsCategory", item.categoryID);
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * 按照品牌名称搜索
     *
     * @param date
     */
    private void searchBrandByName(String date) {

        String url = "https://mobile.brandshop.example:446/brand/searchBrandByName";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // 搜索内容
        map.put("brandName", date);
        // 会员编号
        map.put("memberID", memberId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);

        RequestParams params = new RequestParams();// 请求参数
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("brandName", date);
        params.put("memberID", memberId);

        // Kept in the field because the handler below closes it through that reference.
        loaddlg = DailogUtil.showLoadingDialog(Select_Brand.this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // The dialog closes before parsing. A malformed reply is only printed, and
                // whatever is already on screen stays unchanged.
                loaddlg.dismiss();
                try {
                    branlist = JSON.parseArray(response, Item02.class);
                    paint(branlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String error) {
                loaddlg.dismiss();
            }

        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

    /**
     * 设置搜索界面
     *
     * @param branlist
     */
    private void paint(List<Item02> branlist) {
        // 如果搜索的list为空时要显示直接品牌界面
        if (branlist.size() == 0) {
            // Empty reply: the history and result list are hidden and the use panel is shown,
            // already pre-filled by onClick.
            mLLHis.setVisibility(View.GONE);
            mLLUse.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
        } else {
            mLLUse.setVisibility(View.GONE);
            // The history area stays hidden from here on; nothing in this class shows it again.
            mLLHis.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            if (searchAdapter == null) {
                searchAdapter = new SelectStringSearchAdapter(Select_Brand.this, branlist);
                mLV.setAdapter(searchAdapter);
            } else {
                searchAdapter.updateAdapter(branlist);
            }
        }
    }

    /**
     * Keeps the list reference it is given. That is why clearing hislist in place and calling
     * updateAdapter is enough to empty the history rows.
     */
    public class SelectStringSearchAdapter extends BaseAdapter {
        private Context mContext;
        private List<Item02> lists;

        public SelectStringSearchAdapter(Context context, List<Item02> lists) {
            this.mContext = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        public void updateAdapter(List<Item02> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        @Override
        public Item02 getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row's holder through its tag. A new click listener is set on
            // every bind so that a recycled row selects the brand now bound to it.
            final Item02 item = getItem(position);
            AutoHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item, parent,
                        false);
                holder = new AutoHolder();
                holder.content = (TextView) convertView.findViewById(R.id.auto_content);
                convertView.setTag(holder);
            } else {
                holder = (AutoHolder) convertView.getTag();
            }
            String data = item.brandName;
            holder.content.setText(data);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDate(item);

                }
            });
            return convertView;
        }
    }

    public class AutoHolder {
        TextView content;
    }

    @Override
    protected String $getTitle() {
        return "品牌";
    }

    @Override
    protected int $getLayout() {
        return R.layout.brand_layout;
    }
}

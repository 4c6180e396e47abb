/*
 * Lets the user search for a brand by name and returns the chosen entry to the calling screen. On
 * start it shows up to ten past searches read from a comma-joined preference string. Each edit to
 * the search box sends a signed request, and results are drawn only if the box still holds the
 * text that was sent. The shared flag tells the row-click handler which kind of list is shown: a
 * history row copies its text into the box, which starts a new search, while a result row is
 * returned through setResult. On destroy the current text is moved to the front of the stored
 * history.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SelectBrandAdapter;
import com.vellatix.haiyitong.entity.LstGTI;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Description : 选择品牌
 */
public class SelectBrand extends Base implements View.OnClickListener {

    private LinearLayout mLinContent, mLinSearchHistory;

    private TextView mTxtSearchTxtHistoryInfo;

    private ListView mListView;
    private EditText mEditSearch;
    private ImageView mImg_search_del;
    private TextView mTxtCancel;


    /**
     * Holds the history rows built by getSearchHistory; search results are painted from a separate
     * local list, so this field keeps the history.
     */
    private List<LstGTI> lists;
    private SelectBrandAdapter selectBrandAdapter;
    /**
     * True while the list shows history rows and false once search results are painted; the
     * row-click handler branches on it.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    private void initData() {
        // Needs initView to have run first, because the watcher and getSearchHistory use the view
        // fields it sets.
        mEditSearch.addTextChangedListener(watcher);
        getSearchHistory();
    }

    /**
     * Splits the stored string on commas and wraps each non-blank entry in a LstGTI with only its
     * name set, e.g. "tea,rice," gives two rows, "tea" then "rice".
     */
    private void getSearchHistory() {
        String history = Pref.getString(SelectBrand.this, "search_brand_history", "");
        mLinSearchHistory.setVisibility(View.VISIBLE);
        String[] tmphistory = history.split(",");
        lists = new ArrayList<>();
        // A stored value of "," (written by the clear button) splits into zero elements, and an
        // empty value splits into one empty element; both fall to the no-history branch.
        if (tmphistory.length > 0 && StringUtils.isNotBlank(tmphistory[0])) {
            // Only the first ten entries are shown even if more are stored; as onDestroy puts the
            // newest entry first, these are the ten most recent.
            if (tmphistory.length > 10) {
                for (int i = 0; i < 10; i++) {
                    if (StringUtils.isNotBlank(tmphistory[i]))
                        lists.add(new LstGTI().setGoodsItemName(tmphistory[i]));
                }
            } else {
                for (int i = 0; i < tmphistory.length; i++) {
                    if (StringUtils.isNotBlank(tmphistory[i]))
                        lists.add(new LstGTI().setGoodsItemName(tmphistory[i]));
                }
            }
            // Set before paint so a tap on one of these rows is treated as a history pick, not a
            // final choice.
            flag = true;
            paint(lists);
        } else {
            mLinContent.setVisibility(View.GONE);
            mImg_search_del.setVisibility(View.GONE);
            mTxtSearchTxtHistoryInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 品牌名称进行匹配查询
     */
    private void search(final String s) {
        // Empty text sends no request, so clearing the box, as the cancel button does, never
        // queries the server.
        if (s.length() >= 1) {
            String url = "https://net.brand-app.example:446/api/Utility/GetGoodsItemsByName";

            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("ItemName", s);

            String timestamp = CommonUtil.getTimestamp();
            // The signature is computed from the same name-value map plus the timestamp, and both
            // go out as "ts" and "sign" with the item name.
            String sign = CommonUtil.createIntnetSign(map, timestamp);

            RequestParams params = new RequestParams();

            params.put("ts", timestamp);
            params.put("sign", sign);

            params.put("ItemName", s);                //品牌名称
            AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // Responses can arrive out of order while the user types; any reply for
                        // text that no longer matches the box is dropped.
                        if (!s.equals(mEditSearch.getText().toString())) {
                            return;
                        }
                        flag = false;
                        // An empty result paints nothing, so the panels stay hidden by
                        // afterTextChanged; any parse or runtime error is swallowed with the same
                        // outcome.
                        List<LstGTI> lists = JSON.parseArray(response, LstGTI.class);
                        if (lists.size() > 0) {
                            paint(lists);
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(Throwable e, String response) {

                }
            };
            AsyncHttpUtilClient.get(url, params, handler);
        }
    }

    /**
     * The adapter is created once and then refilled with updateAdapter; the click listener is
     * replaced on every call, which reads the current flag and adapter each time.
     */
    private void paint(List<LstGTI> listsResult) {
        //适配数据
        mLinContent.setVisibility(View.VISIBLE);

        if (selectBrandAdapter == null) {
            selectBrandAdapter = new SelectBrandAdapter(SelectBrand.this, listsResult);
            mListView.setAdapter(selectBrandAdapter);
        } else {
            selectBrandAdapter.updateAdapter(listsResult);
        }
        //每个子项的点击事件监听回调
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                LstGTI itemBean = selectBrandAdapter.getItem(position);
                // For a history row the text is placed in the box with the cursor at the end; this
                // fires the watcher, which starts a search for that name.
                if (flag) {
                    String str = itemBean.getGoodsItemName();
                    mEditSearch.setText(str);
                    mEditSearch.setSelection(str.length());
                } else {
                    // For a search result the whole LstGTI is passed back as a Serializable extra
                    // under "itemBean" with RESULT_OK, and the screen closes.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemBean", itemBean);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    SelectBrand.this.finish();
                }
            }
        });


    }

    /**
     * Android calls onTextChanged before afterTextChanged, so the request starts first and then
     * all panels are hidden; paint makes the list visible again when matching results arrive.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            search(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mLinContent.setVisibility(View.GONE);
            mLinSearchHistory.setVisibility(View.GONE);
            mTxtSearchTxtHistoryInfo.setVisibility(View.GONE);
        }
    };

    private void initView() {

        mTxtSearchTxtHistoryInfo = (TextView) findViewById(R.id.search_txt_history_info);

        mLinContent = (LinearLayout) findViewById(R.id.lin_content);
        mLinSearchHistory = (LinearLayout) findViewById(R.id.search_history);
        mListView = (ListView) findViewById(R.id.select_brand_LV);
        mEditSearch = (EditText) findViewById(R.id.edit_Search);
        mImg_search_del = (ImageView) findViewById(R.id.Img_search_del);
        mTxtCancel = (TextView) findViewById(R.id.cancel_txt);

        mImg_search_del.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Moves the current text to the front of the history and removes any earlier copy, e.g.
        // stored "a,b,c," with text "b" becomes "b,a,c,". Blank entries, including an empty search
        // box, are left out when the string is rebuilt.
        String searchHistory = mEditSearch.getText().toString();
        String[] tmpHistory = Pref.getString(this, "search_brand_history", "").split(",");

        ArrayList<String> history = new ArrayList<>(Arrays.asList(tmpHistory));

        int i;
        if (history.size() > 0) {
            for (i = 0; i < history.size(); i++) {
                if (searchHistory.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            // Runs only when the stored string produced at least one element; the front insert is
            // why newest entries come first.
            history.add(0, searchHistory);
        }


        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (i = 0; i < history.size(); i++) {
                if (StringUtils.isNotBlank(history.get(i)))
                    sb.append(history.get(i) + ",");
            }
            Pref.putString(SelectBrand.this, "search_brand_history", sb.toString());
        } else {
            // Reached when the stored value was "," after a clear, because it splits to zero
            // elements; the history then becomes just the current text followed by a comma.
            Pref.putString(SelectBrand.this, "search_brand_history", searchHistory + ",");
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "搜索品名";
    }

    @Override
    protected int $getLayout() {
        return R.layout.selectbrand;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Img_search_del:
                // A lone comma is written instead of an empty string; it splits to zero entries in
                // both getSearchHistory and onDestroy.
                Pref.putString(SelectBrand.this, "search_brand_history", ",");
                mTxtSearchTxtHistoryInfo.setVisibility(View.VISIBLE);
                mImg_search_del.setVisibility(View.GONE);
                mLinContent.setVisibility(View.GONE);

                break;
            case R.id.cancel_txt:
                // The box must be emptied before getSearchHistory, since the watcher's
                // afterTextChanged hides the panels that getSearchHistory then shows again.
                mEditSearch.setText("");
                getSearchHistory();
                break;
        }
    }
}

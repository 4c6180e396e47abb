/*
 * Shows a list of countries loaded from the server and returns the tapped country's codes to the
 * caller. onCreate sets up the views, starts the signed request behind a loading dialog, and
 * registers the submit listener. The response is parsed into CountryDate objects and bound through
 * MyAdapter, whose rows each carry a click listener that sets the result and finishes. The search
 * bar, submit bar and letter overlay from the shared layout are hidden. The dialog field is shared
 * with onDestroy, which dismisses it if the activity closes while loading.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.PinyinComparator04;
import com.vellatix.haiyitong.util.SpellUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description :选择国家
 */
public class SelectCountryActivity extends Base implements View.OnClickListener {
    private Dialog mDialog;
    private ListView lvShow;
    private TextView overlay;
    private PinyinComparator04 pinyinComparator;
    private ArrayList<CountryDate> lista;
    /**
     * Replaced by the parsed response on success; it stays an empty list if parsing yields null.
     */
    private List<CountryDate> list = new ArrayList<>();
    private MyAdapter adapter;
    private LinearLayout Btn_Submit, LL_Search;
    private String[] indexLetters = new String[]{"↑", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#"};

    private String[] emptyNames = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadDate();
        initData();
        initListener();
    }

    private void initListener() {
        Btn_Submit.setOnClickListener(this);
    }

    private void initView() {
        // Keeps the keyboard from opening on entry, since the search box is hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        LL_Search = (LinearLayout) findViewById(R.id.LL_Search);
        LL_Search.setVisibility(View.GONE);
        Btn_Submit = (LinearLayout) findViewById(R.id.LL_submit);
        Btn_Submit.setVisibility(View.GONE);
        lvShow = (ListView) findViewById(R.id.lvShow2);
        lvShow.setVisibility(View.VISIBLE);
        overlay = (TextView) findViewById(R.id.tvLetter);
        lvShow.setTextFilterEnabled(true);
        overlay.setVisibility(View.INVISIBLE);
        // Only used by CityOrderABC to sort entries by their computed first-letter key.
        pinyinComparator = new PinyinComparator04(); // A-Z order

    }

    private void initData() {

    }

    /**
     * No query parameters are sent, so the signature is computed from an empty map and the
     * timestamp alone.
     */
    private void loadDate() {
        String url = "https://mobile.brand-app.example:446/common/selectCountry";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        // The dialog is dismissed in both the success and failure callbacks, and in onDestroy if
        // it is still showing.
        mDialog = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                try {
                    // A parse exception is only printed, leaving the list view without an adapter.
                    list = JSON.parseArray(response, CountryDate.class);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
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

    private void paint(List<CountryDate> list) {
        setAdapter(list);
    }

    /**
     * A new adapter is built on each call rather than refreshing an existing one.
     */
    private void setAdapter(List<CountryDate> listdate) {
        lvShow.setVisibility(View.VISIBLE);
        adapter = new MyAdapter(SelectCountryActivity.this, listdate);
        lvShow.setAdapter(adapter);

    }

    /**
     * Sets each entry's CityOrder to the uppercased key that SpellUtil derives from the first
     * character of its name, then sorts the list in place with the comparator. Names must be
     * non-null, or the equals call throws.
     */
    private void CityOrderABC(List<CountryDate> list) {
        String key = "";
        for (int i = 0; i < list.size(); i++) {
            String cName = list.get(i).countryName;
            // An empty name cannot be cut to one character, so it is passed whole.
            if (cName.equals("")) {
                key = SpellUtil.converterToFirstSpell(cName);
            } else {
                key = SpellUtil.converterToFirstSpell(cName.substring(0, 1));
            }

            list.get(i).CityOrder = key.toUpperCase();
        }
        Collections.sort(list, pinyinComparator);
    }

    /**
     * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {

        TextView TxtCityName;
        TextView TxtCityCode;
        TextView tv_log;
    }


    public class MyAdapter extends BaseAdapter {
        Context mContext;
        List<CountryDate> data;

        String checkname = "";

        MyAdapter(Context context, List<CountryDate> List) {
            this.mContext = context;
            this.data = List;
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
            final CountryDate item = (CountryDate) getItem(position);
            ViewHolder vh;
            // A row is inflated only when no recycled view is given; otherwise its holder comes
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.select_listitem, null);
                vh = new ViewHolder();
                vh.TxtCityName = (TextView) convertView.findViewById(R.id.friends_text_name);
                vh.TxtCityCode = (TextView) convertView.findViewById(R.id.friends_text);
                vh.tv_log = (TextView) convertView.findViewById(R.id.feiends_AZ);

                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();
            // Visibility is reset on every bind so recycled rows always show the code and hide the
            // letter header.
            vh.TxtCityCode.setVisibility(View.VISIBLE);
            vh.tv_log.setVisibility(View.GONE);
            vh.TxtCityName.setText(item.countryName);
            vh.TxtCityCode.setText(item.standardCode);

            // The listener is replaced on every bind so a recycled row returns its current item,
            // not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The caller receives the standard code as "scode" and the country code as
                    // "ccode".
                    intent.putExtra("scode", item.standardCode);
                    intent.putExtra("ccode", item.countryCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the window is torn down avoids leaking it if a
        // request is still pending.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "请选择地区和国家代码";
    }

    @Override
    protected int $getLayout() {
        return R.layout.select_recommend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Filled by fastjson from the response by matching field names; CityOrder is set only by
     * CityOrderABC.
     */
    public static class CountryDate implements Serializable {
        public String countryCode;
        public String standardCode;
        public String countryName;
        public String CityOrder;
        public String picUrl;
    }
}

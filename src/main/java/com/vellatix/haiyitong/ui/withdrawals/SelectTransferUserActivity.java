/*
 * Shows a list of partner accounts the user can pick as a transfer target, loaded by one signed
 * GET request whose endpoint and parameter names depend on userType. Loaded entries each get an
 * uppercase first-letter key, are sorted, and fill a MypartnerAdapter. The same listinfo field
 * backs the side-bar letter jump, while typing in the search box rebuilds the adapter from a
 * filtered copy. Tapping a row opens PresentApplicationActivity with the chosen user and the
 * incoming accountType. onCreate must run initview before initdate and initListener, since both
 * use the views it looks up.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MypartnerAdapter;
import com.vellatix.haiyitong.entity.UserEntity;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.PinyinComparator;
import com.vellatix.haiyitong.util.SpellUtil;
import com.vellatix.haiyitong.view.KeyListenerRelativeLayout;
import com.vellatix.haiyitong.view.MySideBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 选择转账用户
 *
 * @des 选择转账用户
 */
public class SelectTransferUserActivity extends Base implements View.OnClickListener, MySideBar.OnTouchingLetterChangedListener {
    private TextView mTextTitle;
    private EditText mET_search;
    private LinearLayout mLL_Nodate;

    private ListView mLvShow;
    private MySideBar myView;
    private TextView overlay;
    /**
     * Posted on handler to hide the letter overlay; it is a Runnable run on the main thread, not a
     * separate thread.
     */
    private OverlayThread overlayThread = new OverlayThread();
    /**
     * Letters shown by the side bar while the soft keyboard is hidden; emptyLetters is used while
     * it is shown.
     */
    private String[] sideBarLetters = new String[]{"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private String[] emptyLetters = new String[0];

    private PinyinComparator pinyinComparator;
    /**
     * Full list from the last successful load, sorted in place by paint; the search filter and
     * alphaIndexer both read it, and neither changes it.
     */
    private List<UserEntity> listinfo = new ArrayList<>();
    /**
     * Endpoint chosen in initdate from userType.
     */
    private String url = "";
    /**
     * 软键盘切换
     */
    private KeyListenerRelativeLayout keyshowdown;
    /**
     * Read from the starting intent and forwarded unchanged to PresentApplicationActivity.
     */
    private String accountType;
    /**
     * Adapter currently on the list, full or filtered; item clicks read from it so positions match
     * what is shown.
     */
    private MypartnerAdapter adapter;

    @Override
    protected String $getTitle() {

        return null;
    }

    @Override
    protected int $getLayout() {

        return R.layout.select_transfer_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first: initdate sets the title and initListener attaches to the side
        // bar, search box and keyboard layout.
        initview();
        initdate();
        initListener();

    }

    private void initListener() {

        myView.setOnTouchingLetterChangedListener(this);
        // Swaps the side-bar letter set depending on whether the soft keyboard is showing.
        keyshowdown.setListener(new KeyListenerRelativeLayout.InputWindowListener() {

            @Override
            public void show() {
                myView = new MySideBar(SelectTransferUserActivity.this, emptyLetters);
            }

            @Override
            public void hidden() {
                myView = new MySideBar(SelectTransferUserActivity.this, sideBarLetters);

            }
        });

        mET_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count,
                                      int after) {
                String aa = s.toString();
                // Only the first typed character is lowercased: replaceFirst targets the first
                // occurrence of that character, which is position 0, so "Ab" becomes "ab" while
                // later characters keep their case.
                if (aa.length() != 0) {
                    aa = aa.replaceFirst(Pattern.quote(aa.substring(0, 1)),
                            Matcher.quoteReplacement(aa.substring(0, 1).toLowerCase()));
                }
                // search text is matched literally
                Pattern p = Pattern.compile(Pattern.quote(aa));
                // Built fresh on each change from listinfo, so clearing the search brings back
                // every entry, because an empty pattern finds a match in any name.
                List<UserEntity> lista = new ArrayList<>();
                for (int i = 0; i < listinfo.size(); i++) {
                    UserEntity cc = listinfo.get(i);
                    String name = cc.getMemberNickName();
                    // Blank names are matched as "#", the same text paint converts for them, so
                    // typing "#" finds them.
                    if (StringUtils.isBlank(name) || name == null) {
                        name = "#";
                    }
                    Matcher matcher = p.matcher(name);
                    if (matcher.find()) {
                        lista.add(cc);
                    }
                    adapter = new MypartnerAdapter(SelectTransferUserActivity.this, lista,false);
                    mLvShow.setAdapter(adapter);
                }
            }
        });
    }

    private void initdate() {
        accountType = getIntent().getStringExtra("accountType");
        // userType "1" selects the supplier list and its endpoint; any other value selects the
        // brand-agent list.
        if (StringUtils.equals("1", userType)) {
            mTextTitle.setText("选择供货方");
            url = "https://net.shop.example:446/api/Distributor/GetSupplierListForDistribution";
        } else {
            mTextTitle.setText("选择品牌代理");
            url = "https://mobile.shop.example:446/distributor/getDistributorListForDistribution";
        }
        loadMypartner();
    }


    private void loadMypartner() {
        String searchCondition;
        // The two endpoints expect different parameter names and casing; both ask for page 1 with
        // 100 entries per page, and no further page is requested.
        if (StringUtils.equals("1", userType)) {
            searchCondition = new CreatParamJson().add("Page", 1).add("PageSize", 100)
                    .add("MemberID", memberId).add("RequestType", 2).toString();
        } else {
            searchCondition = new CreatParamJson().add("currentPage", 1).add("pageSize", 100)
                    .add("buyerID", memberId).add("requestType", 2).toString();
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("searchCondition", searchCondition);
        String timestamp = CommonUtil.getTimestamp();
        // The signature covers only searchCondition plus the timestamp, so the ts and
        // searchCondition sent below must carry exactly these values.
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("searchCondition", searchCondition);
        // Dismissed in both onSuccess and onFailure.
        final Dialog loading = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                loading.dismiss();
                try {
                    if (StringUtils.equals("1", userType)) {
                        // For userType "1" the whole response body is the JSON array.
                        listinfo = JSON.parseArray(response, UserEntity.class);
                    } else {
                        JSONObject json = new JSONObject(response);
                        String date = json.getString("list");
                        // Otherwise the array sits under "list"; a "null" or empty value there is
                        // treated as an empty array.
                        if ("null".equals(date) || StringUtils.isEmpty(date)) {
                            date = "[]";
                        }
                        listinfo = JSON.parseArray(date, UserEntity.class);
                    }
                    paint(listinfo);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                loading.dismiss();
            }
        };
        AsyncHttpUtilClient.get(url, params, handler);
    }

    private void paint(List<UserEntity> listinfo) {
        // An empty result does nothing: the list keeps its state and no item-click listener is
        // set.
        if (listinfo.size() == 0) ;
        else {

            for (int i = 0; i < listinfo.size(); i++) {

                String cname = listinfo.get(i).getMemberNickName();
                if (cname == null || StringUtils.isBlank(cname)) {
                    cname = "#";
                }
                // Only the first character of the name is converted; a blank name is converted
                // from "#".
                String key = SpellUtil.converterToFirstSpell(cname.substring(0, 1)); // 获取字符串的首个汉字的拼音
                listinfo.get(i).CityOrder = key.toUpperCase();
            }
            // Sorting in place reorders the listinfo field too, so alphaIndexer positions match
            // the adapter built next.
            Collections.sort(listinfo, pinyinComparator);

            mLvShow.setVisibility(View.VISIBLE);
            // 执行这一步，会执行 getview方法
            adapter = new MypartnerAdapter(SelectTransferUserActivity.this, listinfo,false);
            mLvShow.setAdapter(adapter);
            // The click listener is attached only after a non-empty load.
            ItemOnclick();
        }
    }

    private void ItemOnclick() {
        mLvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Read from the current adapter, so a tap on a filtered list still gets the entry
                // shown at that row.
                UserEntity uinfo = (UserEntity) adapter.getItem(position);
                // Member ID, avatar, mobile and nickname are passed as one JSON-style string built
                // by concatenation.
                String uInfo="{\"MemberID\":\""+uinfo.getMemberID()+"\",\"AvatarPic\":\""+uinfo.getAvatarPic()+"\",\"Mobile\":\""+uinfo.getMobile()+"\",\"MemberNickName\":\""+uinfo.getMemberNickName()+"\","+
                        "}";
                Intent intent =new Intent();
                intent.putExtra("uInfo",uInfo);
                intent.putExtra("accountType",accountType);
                intent.setClass(SelectTransferUserActivity.this,PresentApplicationActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initview() {
        mTextTitle = (TextView) findViewById(R.id.title_id);
        mET_search = (EditText) findViewById(R.id.ET_Search);
        mLL_Nodate = (LinearLayout) findViewById(R.id.LL_Nodate);
        mLvShow = (ListView) findViewById(R.id.lvShow);
        myView = (MySideBar) findViewById(R.id.myView);
        overlay = (TextView) findViewById(R.id.tvLetter);
        keyshowdown = (KeyListenerRelativeLayout) findViewById(R.id.key_show_down);

        mLvShow.setTextFilterEnabled(true);
        overlay.setVisibility(View.INVISIBLE);
        // Used by paint to order entries by their CityOrder keys.
        pinyinComparator = new PinyinComparator();
    }

    /**
     * Created on the main thread, so the overlay runnable it posts runs there and can touch views.
     */
    private Handler handler = new Handler() {
    };

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        overlay.setText(s);
        overlay.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the one-second timer, so the letter stays
        // visible while the finger keeps moving.
        handler.removeCallbacks(overlayThread);
        handler.postDelayed(overlayThread, 1000);
        int position = alphaIndexer(s);
        mLvShow.setSelection(position);
    }

    /**
     * Linear scan for the first entry whose CityOrder starts with s; with sorted keys A, A, C, "C"
     * gives 2, and a letter with no match such as "B" gives 0, jumping to the top. Positions index
     * listinfo, not a filtered adapter.
     */
    public int alphaIndexer(String s) {
        int position = 0;
        for (int i = 0; i < listinfo.size(); i++) {
            if (listinfo.get(i).getCityOrder().startsWith(s)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onClick(View v) {
    }
}

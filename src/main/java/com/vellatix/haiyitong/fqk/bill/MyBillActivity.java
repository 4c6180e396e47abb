/*
 * Shows a member's orders in five swipeable pages, one fragment per order state, with a tab row
 * whose underline marks the chosen page and a search panel that sends keywords to the fragment of
 * the current tab. onCreate builds the fragment list first, then the pager and tab views, and then
 * the click listeners. currentTab is set by the tab clicks in onClick and decides which fragment
 * receives a search. searchVisible records whether the search panel is open, so back first closes
 * the panel and only then finishes with RESULT_OK. Each onResume sends a signed request for system
 * notifications, handled by NotificationCallback.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.loopj.android.http.RequestParams;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyBillActivity extends DailogFragmentActivity implements View.OnClickListener {
    ImageView pay1Dot;
    private ImageView pay2Dot;
    private ImageView pay3Dot;

    private LinearLayout container;
    private LinearLayout lineLayout;
    private LinearLayout searchMessLayout;
    private TextView titleView;
    private ImageView backButton;

    private EditText searchInput;
    private LinearLayout searchContainer;

    private Button searchButton;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Underline views indexed like the pager pages; entry i is painted as the selected line when
     * page i is chosen, so its order must match the order of fragments.
     */
    List<TextView> tabLines = new ArrayList<TextView>();
    private List<TextView> payTabs = new ArrayList<TextView>();
    private TextView payTab0, payTab1, payTab2, payTab3, payTab4;

    EditText searchEdit;
    private ViewPager viewPager;
    private boolean searchVisible = false;
    /**
     * Index into fragments of the page last picked by a tab click; the search branch of onClick
     * reads it to choose the fragment, and it starts at 0 to match the pager's first page.
     */
    int currentTab = 0;

    /**
     * Typed references to the same objects held in fragments, so onClick can call searchOrders and
     * getStatus on them without casts; initFragments replaces all five.
     */
    Fragment_ReadyPayFor readyPayFragment = null;
    Fragment_ReadySentCargo readySentFragment = null;
    Fragment_ReadyConfirm readyConfirmFragment = null;
    Fragment_ReadySuccess readySuccessFragment = null;
    Fragment_All allFragment = null;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are built before the views because the pager adapter reads the fragment list
        // in initViews; listeners are bound last, once every view has been found. No saved state
        // goes up, so no pages come back from it: the pager shows the fragments that
        // initFragments makes, the ones that the search calls.
        super.onCreate(null);
        this.setContentView(R.layout.my_billinfo);

        CommonUtil.initActivity(this);

        initFragments();
        initViews();

        bindListeners();
    }

    /**
     * Fills fragments in a fixed order that sets the page indexes 0 to 4 used by onClick and
     * tabLines; clearing first means a repeat call still yields five pages, not ten.
     */
    private void initFragments() {
        fragments.clear();
        readyPayFragment = new Fragment_ReadyPayFor();
        readySentFragment = new Fragment_ReadySentCargo();
        readyConfirmFragment = new Fragment_ReadyConfirm();
        readySuccessFragment = new Fragment_ReadySuccess();
        allFragment = new Fragment_All();

        fragments.add(readyPayFragment);
        fragments.add(readySentFragment);
        fragments.add(readyConfirmFragment);
        fragments.add(readySuccessFragment);
        fragments.add(allFragment);

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.Img_search_goback);
        searchInput = (EditText) findViewById(R.id.searchKeywords);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        container = (LinearLayout) findViewById(R.id.lin_container);
        searchMessLayout = (LinearLayout) findViewById(R.id.LL_Search_Mess);
        searchContainer = (LinearLayout) findViewById(R.id.lin_search_container);
        viewPager = (ViewPager) findViewById(R.id.main_VP);
        // 标题
        titleView = (TextView) findViewById(R.id.title_id);
        titleView.setText("我的订单 ");
        // tabs上的小红点
        pay1Dot = (ImageView) findViewById(R.id.show_Pay1dot);
        pay2Dot = (ImageView) findViewById(R.id.show_Pay2dot);
        pay3Dot = (ImageView) findViewById(R.id.show_Pay3dot);
        // tabs
        payTab0 = (TextView) findViewById(R.id.tabs_Pay0);
        payTab1 = (TextView) findViewById(R.id.tabs_Pay1);
        payTab2 = (TextView) findViewById(R.id.tabs_Pay2);
        payTab3 = (TextView) findViewById(R.id.tabs_Pay3);
        payTab4 = (TextView) findViewById(R.id.tabs_Pay4);
        // tabs 上的短线
        TextView lineCursor0 = (TextView) findViewById(R.id.tabs_Line0);
        TextView lineCursor1 = (TextView) findViewById(R.id.tabs_Line1);
        TextView lineCursor2 = (TextView) findViewById(R.id.tabs_Line2);
        TextView lineCursor3 = (TextView) findViewById(R.id.tabs_Line3);
        TextView lineCursor4 = (TextView) findViewById(R.id.tabs_Line4);
        lineLayout = (LinearLayout) findViewById(R.id.line);

        tabLines.add(lineCursor0);
        tabLines.add(lineCursor1);
        tabLines.add(lineCursor2);
        tabLines.add(lineCursor3);
        tabLines.add(lineCursor4);
        payTabs.add(payTab0);
        payTabs.add(payTab1);
        payTabs.add(payTab2);
        payTabs.add(payTab3);
        payTabs.add(payTab4);
        // The adapter takes the list filled by initFragments, which is why onCreate runs that
        // first; the offscreen limit equals the page count, so the pager keeps every page instead
        // of dropping pages far from the current one.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Marks page 0's underline at start, matching setCurrentItem(0) just above.
        tabLines.get(0).setBackgroundColor(Color.parseColor("#d41735"));

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // The watcher is attached to searchEdit, while the search in onClick reads its words from
        // searchInput.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchMessLayout.setOnClickListener(this);
        payTab0.setOnClickListener(this);
        payTab1.setOnClickListener(this);
        payTab2.setOnClickListener(this);
        payTab3.setOnClickListener(this);
        payTab4.setOnClickListener(this);
        lineLayout.setOnClickListener(this);
    }

    /**
     * The sign is built from the MemberID and the timestamp, and the request sends the same two
     * values beside it; both MemberID reads use the stored MEMBERID, with null when none is
     * stored.
     */
    private void loadNotifications() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("MemberID", Pref.getString(MyBillActivity.this, "MEMBERID", null));
        String nowDate = CommonUtil.getTimestamp();
        String sign = CommonUtil.getSign(params, nowDate);

        RequestParams paramsAll = new RequestParams();
        paramsAll.put("ts", nowDate);
        paramsAll.put("sign", sign);
        paramsAll.put("MemberID", Pref.getString(MyBillActivity.this, "MEMBERID", null));

        HttpUtil.request("https://api.shop.example:446/api/Account/GetSystemNotification", paramsAll, new NotificationCallback(MyBillActivity.this));
    }

    /**
     * onBackPressed回调
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 返回
     */
    private void goBack() {
        // Back works in two stages: an open search panel is closed without leaving, and only when
        // it is hidden does the activity finish, with RESULT_OK as its result.
        if (searchVisible) {
            searchVisible = false;
            searchContainer.setVisibility(View.GONE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Tab ids map to pages out of order: tabs_Pay1 to tabs_Pay4 pick pages 0 to 3, and
        // tabs_Pay0 picks page 4, the all-orders fragment. Each tab case sets currentTab, clears
        // every underline, jumps to the page without animation and paints that page's line, so
        // exactly one line stays marked.
        switch (v.getId()) {
            case R.id.tabs_Pay1: {
                currentTab = 0;
                resetTabColors();
                viewPager.setCurrentItem(0, false);
                tabLines.get(0).setBackgroundColor(Color.parseColor("#d41735"));
            }
            break;
            case R.id.tabs_Pay2: {
                currentTab = 1;
                resetTabColors();
                viewPager.setCurrentItem(1, false);
                tabLines.get(1).setBackgroundColor(Color.parseColor("#d41735"));
            }
            break;
            case R.id.tabs_Pay3: {
                currentTab = 2;
                resetTabColors();
                viewPager.setCurrentItem(2, false);
                tabLines.get(2).setBackgroundColor(Color.parseColor("#d41735"));
            }
            break;
            case R.id.tabs_Pay4: {
                currentTab = 3;
                resetTabColors();
                viewPager.setCurrentItem(3, false);
                tabLines.get(3).setBackgroundColor(Color.parseColor("#d41735"));
            }
            break;
            case R.id.tabs_Pay0: {
                currentTab = 4;
                resetTabColors();
                viewPager.setCurrentItem(4, false);
                tabLines.get(4).setBackgroundColor(Color.parseColor("#d41735"));
            }
            break;
            // A tap on the line container acts like the back key.
            case R.id.line:
                goBack();
                break;
            // Closes the search panel without searching, hiding the keyboard that the panel
            // opened.
            case R.id.Img_search_goback: {
                CommonUtil.hideKeyboard(MyBillActivity.this);
                searchVisible = false;
                searchContainer.setVisibility(View.GONE);
            }
            break;
            case R.id.btn_search: {
                searchContainer.setVisibility(View.VISIBLE);
                searchVisible = true;
                // The field is emptied each time the panel opens, so an earlier keyword is not
                // reused.
                searchInput.setText("");
                searchInput.requestFocus();
                CommonUtil.showKeyboard((Context) MyBillActivity.this);
            }
            break;
            case R.id.LL_Search_Mess: {
                // Blank or all-space input does nothing and leaves the panel open; otherwise the
                // panel closes and the trimmed words go to the fragment for currentTab, with an
                // empty first argument and that fragment's own status. For example, after a click
                // on tabs_Pay0, currentTab is 4 and allFragment runs the search.
                String words = searchInput.getText().toString().trim();
                if (!StringUtils.isBlank(words)) {
                    CommonUtil.hideKeyboard(MyBillActivity.this);
                    searchVisible = false;
                    searchContainer.setVisibility(View.GONE);

                    if (currentTab == 0) {
                        readyPayFragment.searchOrders("", words, readyPayFragment.getStatus());
                    } else if (currentTab == 1) {
                        readySentFragment.searchOrders("", words, readySentFragment.getStatus());
                    } else if (currentTab == 2) {
                        readyConfirmFragment.searchOrders("", words, readyConfirmFragment.getStatus());
                    } else if (currentTab == 3) {
                        readySuccessFragment.searchOrders("", words, readySuccessFragment.getStatus());
                    } else if (currentTab == 4) {
                        allFragment.searchOrders("", words, allFragment.getStatus());
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        // Notifications are requested before super.onResume on every return to the screen, not
        // only when it is created.
        loadNotifications();
        super.onResume();
    }

    /**
     * Clears all five underlines; callers paint the selected one afterwards.
     */
    final void resetTabColors() {
        for (TextView tabLine : tabLines) {
            tabLine.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}

/*
 * Shows one of two three-tab lists, supplier or brand agent, picked by the "type" intent extra.
 * myOnCreate binds the views first and then, in initDate, fills a fragment list. That list backs a
 * ViewPager whose page index matches the tab order: ongoing, auditing, closed. Tab clicks and page
 * swipes both apply the same highlight to the active tab's text and indicator image. The header
 * buttons close the screen, open search, open a help page, or hide a guide overlay.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;

/**
 * 我的供货方页面
 */

public class MySupplierActivity extends DailogFragmentActivity implements View.OnClickListener {
    //界面控制部分
    private TextView sTxt_Ongoing, sTxt_Auditing, sTxt_Close, sTitle;//进行中，审核中，已关闭，标题
    /**
     * Indicator images under tabs 0, 1 and 2; only the selected tab's image is left visible.
     */
    private ImageView sImg01, sImg02, sImg03;
    private ViewPager sVP;
    /**
     * Clickable tab containers; a click selects ViewPager pages 0, 1 and 2 respectively.
     */
    private RelativeLayout sLL01, sLL02, sLL03;
    private LinearLayout sProblem, sSearch, sBack;
    /**
     * The list order is the page order, so the index of each fragment must match its tab's index
     * in onClick and onPageSelected.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Only the exact string "1" selects the supplier variant; any other value, including a missing
     * extra, gives the brand-agent variant.
     */
    private String type;//目的：来判断来自哪个页面
    /**
     * Guide overlay, hidden when tapped and shown again by onActivityResult.
     */
    private RelativeLayout mRelXinshou;

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById looks up views in this
        // content.
        setContentView(R.layout.my_supplier);
        type = getIntent().getStringExtra("type");//来判断来自哪个页面
        CommonUtil.initWindow(MySupplierActivity.this);
        initView();//界面布局
        // initDate depends on the fields bound in initView, so the two calls must stay in this
        // order.
        initDate();//设置数据
    }

    @Override
    protected void onStart() {
        // Adds nothing beyond the superclass call.
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 201 shows the overlay; other codes and
        // cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    mRelXinshou.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 界面布局
     */
    private void initView() {
        sLL01 = (RelativeLayout) findViewById(R.id.supplier_LL_01);
        sLL02 = (RelativeLayout) findViewById(R.id.supplier_LL_02);
        sLL03 = (RelativeLayout) findViewById(R.id.supplier_LL_03);
        sImg01 = (ImageView) findViewById(R.id.supplier_Img01);
        sImg02 = (ImageView) findViewById(R.id.supplier_Img02);
        sImg03 = (ImageView) findViewById(R.id.supplier_Img03);
        sTxt_Ongoing = (TextView) findViewById(R.id.supplier_Txt_Ongoing);
        sTxt_Auditing = (TextView) findViewById(R.id.supplier_Txt_Auditing);
        sTxt_Close = (TextView) findViewById(R.id.supplier_Txt_Close);
        sVP = (ViewPager) findViewById(R.id.my_supplier_VP);
        sBack = (LinearLayout) findViewById(R.id.line_back);
        sTitle = (TextView) findViewById(R.id.supplier_title);
        sSearch = (LinearLayout) findViewById(R.id.line_search);
        sProblem = (LinearLayout) findViewById(R.id.problem);
        mRelXinshou = (RelativeLayout) findViewById(R.id.xinshou_zhiyin);
        //初始化进行中选中

        sLL01.setVisibility(View.VISIBLE);
    }

    /**
     * 设置数据
     */
    private void initDate() {
        //设置值
        mFragmentList.clear();
        //供货方
        if ("1".equals(type)) {
            sTitle.setText("我的供货方");//标题
            sTxt_Auditing.setText("审核中");
            sSearch.setVisibility(View.VISIBLE);
            sProblem.setVisibility(View.VISIBLE);
            MySupplierFragment01 OngoingFragment = new MySupplierFragment01();//供货方
            MySupplierFragment02 AuditingFragment = new MySupplierFragment02();//供货方
            MySupplierFragment03 CloseFragment = new MySupplierFragment03();//供货方
            mFragmentList.add(OngoingFragment);//进行中
            mFragmentList.add(AuditingFragment);//审核中/待审核
            mFragmentList.add(CloseFragment);//已关闭
        } else {
            sTitle.setText("我的品牌代理");//标题
            sTxt_Auditing.setText("待审核");
            MyDistributorFragment01 OngoingFragment = new MyDistributorFragment01();//代理商
            MyDistributorFragment02 AuditingFragment = new MyDistributorFragment02();//代理商
            MyDistributorFragment03 CloseFragment = new MyDistributorFragment03();//代理商
            mFragmentList.add(OngoingFragment);//进行中
            mFragmentList.add(AuditingFragment);//审核中/待审核
            mFragmentList.add(CloseFragment);//已关闭
        }
        // These two tab labels are the same in both variants; only the middle label differs ("审核中"
        // or "待审核").
        sTxt_Close.setText("已关闭");
        sTxt_Ongoing.setText("进行中");
        sLL01.setOnClickListener(this);
        sLL02.setOnClickListener(this);
        sLL03.setOnClickListener(this);
        sBack.setOnClickListener(this);
        sProblem.setOnClickListener(this);
        sSearch.setOnClickListener(this);
        mRelXinshou.setOnClickListener(this);
        //适配器
        PagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // MyPagerAdapter gets the support fragment manager and the list filled above, so each page
        // is one of the three fragments.
        sVP.setAdapter(adapter);
        // With 3 pages the limit is 3, which is more than the 2 neighbours any page can have, so
        // every loaded fragment stays alive while the user switches tabs.
        sVP.setOffscreenPageLimit(mFragmentList.size());
        // Opens on the middle (auditing) page. The listener is added only after this call, so this
        // first selection does not run the tab styling in onPageSelected.
        sVP.setCurrentItem(1);
        sVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //根据position赋值
                switch (position) {
                    case 0:
                        sVP.setCurrentItem(0);
                        sTxt_Ongoing.setTextColor(0xFFD41735);//选中状态颜色
                        sTxt_Auditing.setTextColor(0xFF333333);
                        sTxt_Close.setTextColor(0xFF333333);
                        sImg01.setVisibility(View.VISIBLE);
                        sImg02.setVisibility(View.GONE);
                        sImg03.setVisibility(View.GONE);
                        break;
                    case 1:
                        sVP.setCurrentItem(1);
                        sTxt_Auditing.setTextColor(0xFFD41735);
                        sTxt_Ongoing.setTextColor(0xFF333333);
                        sTxt_Close.setTextColor(0xFF333333);
                        sImg02.setVisibility(View.VISIBLE);
                        sImg01.setVisibility(View.GONE);
                        sImg03.setVisibility(View.GONE);
                        break;
                    case 2:
                        sVP.setCurrentItem(2);
                        sTxt_Close.setTextColor(0xFFD41735);
                        sTxt_Auditing.setTextColor(0xFF333333);
                        sTxt_Ongoing.setTextColor(0xFF333333);
                        sImg03.setVisibility(View.VISIBLE);
                        sImg02.setVisibility(View.GONE);
                        sImg01.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The default Intent is only used by the help branch; the search branch replaces it with
        // an explicit one.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.line_back:
                finish();
                break;
            case R.id.line_search://搜索
                intent = new Intent(MySupplierActivity.this, SupplierSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.problem://问号
                // The help page address is passed as "webViewUrl", with titleState "3", to
                // CommonHtmlActivity.
                String webViewUrl = "https://mobile.app.example/doc/partnerManual";//供货方
                intent.putExtra("webViewUrl", webViewUrl);
                intent.putExtra("titleState", "3");
                intent.setClass(MySupplierActivity.this, CommonHtmlActivity.class);
                startActivity(intent);
                break;
            // Styling is applied here directly, and setCurrentItem then also triggers
            // onPageSelected when the page actually changes. Both paths therefore end in the same
            // state.
            case R.id.supplier_LL_01://进行中
                sTxt_Ongoing.setTextColor(0xFFD41735);//选中状态颜色
                sTxt_Auditing.setTextColor(0xFF333333);
                sTxt_Close.setTextColor(0xFF333333);
                sImg01.setVisibility(View.VISIBLE);
                sImg02.setVisibility(View.GONE);
                sImg03.setVisibility(View.GONE);
                sVP.setCurrentItem(0);
                break;
            case R.id.supplier_LL_02://审核中
                sTxt_Auditing.setTextColor(0xFFD41735);
                sTxt_Ongoing.setTextColor(0xFF333333);
                sTxt_Close.setTextColor(0xFF333333);
                sImg02.setVisibility(View.VISIBLE);
                sImg01.setVisibility(View.GONE);
                sImg03.setVisibility(View.GONE);
                sVP.setCurrentItem(1);
                break;
            case R.id.supplier_LL_03://已关闭
                sTxt_Close.setTextColor(0xFFD41735);
                sTxt_Auditing.setTextColor(0xFF333333);
                sTxt_Ongoing.setTextColor(0xFF333333);
                sImg03.setVisibility(View.VISIBLE);
                sImg02.setVisibility(View.GONE);
                sImg01.setVisibility(View.GONE);
                sVP.setCurrentItem(2);
                break;
            // Tapping the overlay only hides it; it returns through onActivityResult with request
            // code 201.
            case R.id.xinshou_zhiyin:

                mRelXinshou.setVisibility(View.GONE);
                break;
        }
    }
}

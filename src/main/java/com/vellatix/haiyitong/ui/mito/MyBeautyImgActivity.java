/*
 * Shows a ViewPager of photo lists whose layout depends on the stored user type read in initDate.
 * initView must run before initDate, because initDate changes the title, the button bar and the
 * tab bar that initView finds; initEvent then wires the clicks. For type "2" there are three pages
 * with a tab row and two action buttons, and tab taps, swipes and clickImageRelease keep the
 * highlighted label matched to the visible page. For any other type, only the MyMitoFragment02
 * list is shown and the tabs and buttons are hidden.
 */
package com.vellatix.haiyitong.ui.mito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyPagerAdapter;
import com.vellatix.haiyitong.ui.DailogFragmentActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;

/**
 * 美图收藏
 *
 */
public class MyBeautyImgActivity extends DailogFragmentActivity implements
        View.OnClickListener {
    private Button mReleaseBtn, mShareBtn;
    private MyPagerAdapter adapter;
    /**
     * Pages handed to MyPagerAdapter in order; index i here is ViewPager item i and tab i.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private ViewPager mVP;
    private LinearLayout mLL01, mLL02, mLL03;
    private TextView mTxt01, mTxt02, mTxt03;
    private LinearLayout linec;
    private MyMitoFragment01 fragment01;
    private MyMitoFragment02 fragment02;
    private MyMitoFragment03 fragment03;
    /**
     * Read from Pref under "USERTYPE"; only the value "2" gives the three-page layout, while null
     * or any other value gives the single page.
     */
    private String userType;
    private LinearLayout mLLImgTop, mLLBtn;
    private TextView mTtitle;

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_beauty_img);
        CommonUtil.initWindow(this);
        initView();
        initDate();
        initEvent();
    }

    private void initEvent() {
        mLL01.setOnClickListener(this);
        mLL02.setOnClickListener(this);
        mLL03.setOnClickListener(this);
        linec.setOnClickListener(this);
        mReleaseBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
    }

    private void initDate() {
        userType = Pref.getString(this, "USERTYPE", null);
        // Cleared so a repeated call does not add the same pages twice.
        mFragmentList.clear();
        // fragment02 is built for both user types; in the three-page case it sits in the middle,
        // at index 1.
        fragment02 = new MyMitoFragment02();
        if ("2".equals(userType)) {
            fragment01 = new MyMitoFragment01();
            fragment03 = new MyMitoFragment03();
            mFragmentList.add(fragment01);
            mFragmentList.add(fragment02);
            mFragmentList.add(fragment03);
        } else {
            mTtitle.setText("我的美图收藏");
            mLLBtn.setVisibility(View.GONE);
            mLLImgTop.setVisibility(View.GONE);
            mFragmentList.add(fragment02);
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mVP.setAdapter(adapter);
        // Starts on the third page, index 2, and highlights its label, so a type "2" user first
        // sees fragment03 with my_Txt_03 in the selected colour.
        if ("2".equals(userType)) {
            clickImageRelease(2);
            mVP.setCurrentItem(2);
            // A swipe reaches onPageSelected, which recolours the labels so they match a page
            // reached without tapping a tab.
            mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    switch (arg0) {
                        case 0:
                            mVP.setCurrentItem(0);
                            clickImageRelease(0);
                            break;
                        case 1:
                            mVP.setCurrentItem(1);
                            clickImageRelease(1);
                            break;

                        case 2:
                            mVP.setCurrentItem(2);
                            clickImageRelease(2);

                            break;

                        default:
                            break;
                    }

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            // Only one page exists here, so index 0 is the sole valid item.
            mVP.setCurrentItem(0);
        }
    }

    private void initView() {
        mLLBtn = (LinearLayout) findViewById(R.id.ll_btn);
        mTtitle = (TextView) findViewById(R.id.title_id);
        mLLImgTop = (LinearLayout) findViewById(R.id.LL_img_top);
        mVP = (ViewPager) findViewById(R.id.my_img_VP);
        mTxt01 = (TextView) findViewById(R.id.my_Txt_01);
        mTxt02 = (TextView) findViewById(R.id.my_Txt_02);
        mTxt03 = (TextView) findViewById(R.id.my_Txt_03);
        mLL01 = (LinearLayout) findViewById(R.id.my_img_LL_01);
        mLL02 = (LinearLayout) findViewById(R.id.my_img_LL_02);
        mLL03 = (LinearLayout) findViewById(R.id.my_img_LL_03);
        linec = (LinearLayout) findViewById(R.id.line);
        mReleaseBtn = (Button) findViewById(R.id.release_Btn);
        mShareBtn = (Button) findViewById(R.id.share_Btn);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Tab ids map to pages 0, 1 and 2, the two buttons each start another screen with the
        // extra "type" set to "1", and the line view closes the screen.
        switch (v.getId()) {
            case R.id.line:
                goBack();
                break;
            case R.id.my_img_LL_01:
                mVP.setCurrentItem(0);
                clickImageRelease(0);
                break;
            case R.id.my_img_LL_02:
                mVP.setCurrentItem(1);
                clickImageRelease(1);
                break;
            case R.id.my_img_LL_03:
                mVP.setCurrentItem(2);
                clickImageRelease(2);
                break;
            case R.id.release_Btn:
                // 发布
                intent.putExtra("type", "1");
                intent.setClass(this, ReleaseMitoActivity.class);
                startActivity(intent);
                break;
            case R.id.share_Btn:
                // 晒图
                intent.putExtra("type", "1");
                intent.setClass(this, PersonalityTagsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Resets all three labels to the unselected colour, then paints one in the selected colour;
     * any type other than 0 or 1 selects the third label, so 2 and out-of-range values behave
     * alike.
     */
    private void clickImageRelease(int type) {
        int color = 0xFF333333;
        int clickcolor = 0xFFF34343;
        mTxt01.setTextColor(color);
        mTxt02.setTextColor(color);
        mTxt03.setTextColor(color);

        if (type == 0) {
            mTxt01.setTextColor(clickcolor);
        } else if (1 == type) {
            mTxt02.setTextColor(clickcolor);
        } else {
            mTxt03.setTextColor(clickcolor);
        }
    }

    /**
     * The back key takes the same goBack path as the line view, so both just finish the activity.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 返回按钮事件
     */
    private void goBack() {
        finish();
    }
}

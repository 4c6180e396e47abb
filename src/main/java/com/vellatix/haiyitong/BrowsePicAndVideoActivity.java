/*
 * Full-screen pager that shows images and videos passed in the launching Intent, opening at a
 * given position. initData turns the JSON extras into PicUrlInfo entries, builds one page fragment
 * per entry, and keeps a position label in step with paging through setIndexNumTv.
 */
package com.vellatix.haiyitong;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kj_frameforandroid.ui.BindView;
import com.vellatix.haiyitong.adapter.CommonViewPagerAdapter;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.lxbase.LXActivity;
import com.vellatix.haiyitong.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览图片视频页面
 */
public class BrowsePicAndVideoActivity extends LXActivity {

    @BindView(id = R.id.index_num_tv)
    TextView indexNumTv;
    @BindView(id = R.id.viewpager)
    ViewPager viewpager;
    private List<PicUrlInfo> mPicUrlInfoList;
    private List<String> mPicUrlInfo_imaurlList;
    private CommonViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_browse_picandvideo_layout);
        CommonUtil.initWindow(this);
    }

    @Override
    public void initData() {
        //得到图片视频集合
        mPicUrlInfoList = JSON.parseArray(getIntent().getStringExtra("PicUrlInfo"), PicUrlInfo.class);
        if (mPicUrlInfoList != null && !mPicUrlInfoList.isEmpty()) {
            // Walks backwards so removing an entry whose addImgFlag is "true" does not shift
            // entries still to be checked.
            for (int i = mPicUrlInfoList.size() - 1; i >= 0; i--) {
                if ("true".equals(mPicUrlInfoList.get(i).getAddImgFlag())) {
                    mPicUrlInfoList.remove(mPicUrlInfoList.get(i));
                }
            }

        }
        mPicUrlInfo_imaurlList = JSON.parseArray(getIntent().getStringExtra("PicUrlInfo_imaurl"), String.class);
        // A non-empty plain URL list replaces whatever the PicUrlInfo extra produced; each URL
        // becomes an entry with only localUrl set, so it shows as an image page.
        if (mPicUrlInfo_imaurlList != null && !mPicUrlInfo_imaurlList.isEmpty()) {
            mPicUrlInfoList = new ArrayList<>();
            for (String s : mPicUrlInfo_imaurlList) {
                PicUrlInfo mPicUrlInfo = new PicUrlInfo();
                mPicUrlInfo.setLocalUrl(s);
                mPicUrlInfoList.add(mPicUrlInfo);
            }
        }

        // At least one extra must yield a list, since the loop below iterates mPicUrlInfoList
        // directly, and index must fall inside the resulting page count.
        int index = getIntent().getIntExtra("index", 0);
        for (PicUrlInfo picUrlInfo : mPicUrlInfoList) {
            // An empty videoLocalUrl picks an image page for localUrl; otherwise a video page gets
            // both the picture and the video path.
            fragmentList.add(TextUtils.isEmpty(picUrlInfo.getVideoLocalUrl()) ?
                    GallerUrlFragment.getInstance(picUrlInfo.getLocalUrl()) : //url
                    VideoPlayFragment.getInstance(picUrlInfo.getLocalUrl(), picUrlInfo.getVideoLocalUrl())//本地pic 和 视频
            );
        }
        mViewPagerAdapter = new CommonViewPagerAdapter(context.getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(mViewPagerAdapter);
        viewpager.setCurrentItem(index);
        // Set here for the start page because the listener added below reports only later page
        // changes.
        setIndexNumTv(index);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndexNumTv(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Video pages hide the label; image pages show a one-based position over a total that counts
     * video pages too, so index 2 of 5 pages shows "3/5".
     */
    private void setIndexNumTv(int index) {
        if (fragmentList.get(index) instanceof VideoPlayFragment) {
            indexNumTv.setVisibility(View.GONE);
        } else {
            indexNumTv.setVisibility(View.VISIBLE);
            indexNumTv.setText((index + 1) + "/" + fragmentList.size());
        }
    }
}

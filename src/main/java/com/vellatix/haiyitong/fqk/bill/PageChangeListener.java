package com.vellatix.haiyitong.fqk.bill;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

/**
 * Keeps the tab underline and currentTab in step with the page the user swipes to, the same way a
 * tab tap does in MyBillActivity.onClick.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private MyBillActivity activity;

    public PageChangeListener(MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        activity.resetTabColors();
        activity.tabLines.get(position).setBackgroundColor(Color.parseColor("#d41735"));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

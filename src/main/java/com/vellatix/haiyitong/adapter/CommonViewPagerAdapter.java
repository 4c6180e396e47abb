/*
 * Supplies a fixed list of fragments to a ViewPager, one page per fragment in list order.
 */
package com.vellatix.haiyitong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> listfg;
    public CommonViewPagerAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm);
        listfg=list;
    }

    @Override
    public Fragment getItem(int position) {
        return listfg.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return listfg == null ? 0 : listfg.size();
    }
}

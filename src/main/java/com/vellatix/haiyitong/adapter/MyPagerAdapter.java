/*
 * Feeds a fixed list of fragments to a pager, reporting zero pages when no list was given. When
 * built with a MyJazzyViewPager, each fragment the base class instantiates is also registered with
 * that pager under its position.
 */
package com.vellatix.haiyitong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.vellatix.haiyitong.view.MyJazzyViewPager;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mlist;
	private MyJazzyViewPager vp;


	public MyPagerAdapter(FragmentManager fm) {
		super(fm);

	}

	public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, MyJazzyViewPager jajz) {
		super(fm);
		this.mlist = list;
		vp = jajz;
	}
	public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.mlist = list;
	}
	@Override
	public Fragment getItem(int position) {

		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public int getCount() {

		return mlist != null ? mlist.size() : 0;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class creates or reuses the fragment for this position; vp is then told which
		// fragment sits at that position each time one is instantiated.
		Object obj = super.instantiateItem(container, position);
		if(vp != null) {
			vp.setObjectForPosition((Fragment) obj, position);
		}
		return obj;
	}

}

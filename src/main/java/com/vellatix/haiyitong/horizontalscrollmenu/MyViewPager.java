/*
 * ViewPager whose user swiping can be turned off: when the flag is false it never intercepts
 * touches from its children and never pages on touch.
 */
package com.vellatix.haiyitong.horizontalscrollmenu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
private boolean mSwiped = true;

public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
}

public MyViewPager(Context context) {
    this(context, null);
}

public void setSwiped(boolean swiped) {
    mSwiped = swiped;
}

@Override
public boolean onInterceptTouchEvent(MotionEvent event) {
    return mSwiped ? super.onInterceptTouchEvent(event) : false;
}

@Override
public boolean onTouchEvent(MotionEvent event) {
    return mSwiped ? super.onTouchEvent(event) : true;
}}

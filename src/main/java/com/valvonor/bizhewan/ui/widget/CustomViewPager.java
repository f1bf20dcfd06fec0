/*
 * A ViewPager whose swipe paging can be switched off with setScroll, and whose one-argument page
 * change jumps without animation.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * description: 自定义ViewPager<br/>
 */
public class CustomViewPager extends ViewPager {


    private boolean isScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are neither consumed nor intercepted, so they reach the
        // pages' children and the pager does not move.
        return isScroll && super.onTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps to the page without smooth scrolling; the two-argument overload is needed to
        // animate.
        setCurrentItem(item, false);
    }
}

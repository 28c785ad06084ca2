/*
 * A ViewPager the user cannot swipe; only code chooses the page.
 */
package com.norvira.gongbastory.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的ViewPager: pages change only through setCurrentItem, and jump there without sliding
 * across the pages between.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Callers that ask for a smooth scroll through the two-argument form are left unchanged.
        super.setCurrentItem(item, false);
    }

    /**
     * Returning false from both methods leaves touches to the child views and never starts a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}

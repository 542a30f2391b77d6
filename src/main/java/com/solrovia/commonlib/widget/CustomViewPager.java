/*
 * A ViewPager with two switches. smoothScroll decides whether setCurrentItem(int) animates, and
 * scanScroll decides whether touches reach the pager at all. Both start true, which gives ordinary
 * pager behaviour.
 */
package com.solrovia.commonlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be turned off and whose tab changes can skip the animation.
 */
public class CustomViewPager extends ViewPager {
    private boolean smoothScroll = true;
    private boolean scanScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * Whether a swipe turns the page.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument form uses the flag; setCurrentItem(item, smooth) still animates
        // as its caller asks.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is off, the pager neither intercepts nor handles touches, so its children
        // and parents get them, and code can still change the page.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}

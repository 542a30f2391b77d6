/*
 * A scroller whose every scroll lasts 800 ms, whatever duration the caller asks for.
 */
package com.solrovia.commonlib.utils.flipperview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A pager scroller that turns pages more slowly than the default.
 */
public class SlowScroller extends Scroller {
    private static final int DURATION = 800;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}

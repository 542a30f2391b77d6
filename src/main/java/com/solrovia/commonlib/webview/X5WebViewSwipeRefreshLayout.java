/*
 * The swipe-to-refresh layout around the web page; it only passes its arguments on to
 * SwipeRefreshLayout.
 */
package com.solrovia.commonlib.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down refresh around a web page.
 */
public class X5WebViewSwipeRefreshLayout extends SwipeRefreshLayout {

    public X5WebViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

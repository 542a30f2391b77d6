/*
 * A LinearLayoutManager with the default vertical, non-reversed layout, built from a context
 * alone.
 */
package com.solrovia.commonlib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list layout.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}

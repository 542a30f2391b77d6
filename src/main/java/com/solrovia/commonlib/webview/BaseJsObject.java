/*
 * Holds the context that subclasses called from JavaScript work with.
 */
package com.solrovia.commonlib.webview;

import android.content.Context;

/**
 * An object a page's JavaScript calls into.
 */
public class BaseJsObject {
    protected Context context;

    public BaseJsObject(Context context) {
        this.context = context;
    }
}

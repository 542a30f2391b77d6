/*
 * Exposes methods to page JavaScript in a WebView through @JavascriptInterface. closeWebView posts
 * a CloseWebViewEvent on the default EventBus for subscribers to act on. startWebView opens a new
 * WebViewActivity for the given url, with the header and pull-down refresh turned off and
 * SHOW_MODEL set to 1.
 */
package com.solrovia.commonlib.webview.bookstore;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.solrovia.commonlib.event.CloseWebViewEvent;
import com.solrovia.commonlib.webview.BaseJsObject;
import com.solrovia.commonlib.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class BookstoreJsObject extends BaseJsObject {

    public BookstoreJsObject(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void closeWebView() {

        // Bridge methods run on a WebView thread rather than the UI thread.
        EventBus.getDefault().post(new CloseWebViewEvent());
    }

    @JavascriptInterface
    public void read(String args) {
    }

    @JavascriptInterface
    public void startWebView(String
                                     url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("SHOW_HEADER", false);
        intent.putExtra("PULLDOWN_FRFRESH", false);
        intent.putExtra("SHOW_MODEL", 1);
        context.startActivity(intent);
    }
}

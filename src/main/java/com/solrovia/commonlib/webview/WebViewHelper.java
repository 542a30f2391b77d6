/*
 * Wires a web view to the widgets around it: a finished page stops the pull-refresh spinner,
 * loading progress drives an optional progress bar, and a pull reloads the page. It also exposes a
 * BookstoreJsObject to page scripts under JS_NAME. The constructor does all of this wiring, so it
 * must run before the first URL is loaded; afterwards only setRefreshEnabled changes anything.
 */
package com.solrovia.commonlib.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solrovia.commonlib.webview.bookstore.BookstoreJsObject;

/**
 * Joins a web view to its refresh layout and optional progress bar, and gives the page its
 * JavaScript bridge under the name "bookstore".
 */
public class WebViewHelper {
    public static final String JS_NAME = "bookstore";

    /**
     * Kept only so setRefreshEnabled can reach it after construction.
     */
    private X5WebViewSwipeRefreshLayout swipeRefresh;

    /**
     * mode is the kind of page: 0 a page of a tab, 1 a page opened by another page.
     */
    public WebViewHelper(Context context, final X5WebView webView, final ProgressBar progressBar,
                         final X5WebViewSwipeRefreshLayout swipeRefresh, int mode) {
        this.swipeRefresh = swipeRefresh;
        // Scripts reach the object as window.bookstore; it has to be added before a page loads for
        // that page to see it.
        webView.addJavascriptInterface(new BookstoreJsObject(context), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, whether or not a pull started it, so the spinner
                // never stays on after a load.
                swipeRefresh.setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Example: at 40 the bar shows 40; at 100 it hides until the next load reports
                    // less than 100.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the current URL, and onPageFinished then ends the spinner.
                webView.reload();
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefresh.setEnabled(enabled);
    }
}

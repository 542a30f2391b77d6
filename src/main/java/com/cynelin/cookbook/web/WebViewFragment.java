/*
 * Shows one web page: initView reads the tab name and URL from the arguments, finds the
 * swipe-refresh layout and web view, then builds a WebViewHelper and loads the URL.
 */
package com.cynelin.cookbook.web;

import android.content.Context;
import android.view.View;

import com.solrovia.commonlib.base.BaseFragment;
import com.solrovia.commonlib.webview.WebViewHelper;
import com.solrovia.commonlib.webview.X5WebView;
import com.solrovia.commonlib.webview.X5WebViewSwipeRefreshLayout;
import com.cynelin.cookbook.R;

public class WebViewFragment extends BaseFragment{

    private X5WebView webView;
    private X5WebViewSwipeRefreshLayout swipeRefresh;
    private WebViewHelper webViewHelper;
    private String tabName;
    private String pageUrl;
    private Context context;

    /**
     * Never set to true in the code here, so initWebView builds the helper with mode 0.
     */
    private boolean useSecondaryMode = false;



    private void readArguments() {
        tabName = getArguments().getString("TAB_NAME");
        pageUrl = getArguments().getString("URL");
    }

    /**
     * Needs webView and swipeRefresh already found, which is why initView calls it last.
     */
    private void initWebView(){
        if(useSecondaryMode){
            webViewHelper = new WebViewHelper(context,webView,null,swipeRefresh,1);
        }else {
            webViewHelper = new WebViewHelper(context,webView,null,swipeRefresh,0);
        }
        // Refreshing through the helper is switched off.
        webViewHelper.setRefreshEnabled(false);
        webView.loadUrl(pageUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookstore_fragment_layout;
    }

    @Override
    public void initView(View view) {
        context = getContext();
        readArguments();
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        webView = view.findViewById(R.id.webview);

        initWebView();
    }

}

/*
 * Hosts a single web page full screen: it reads its intent extras to set up the title bar, the web
 * view helper and pull refresh, then loads the URL. It stays registered on the default EventBus
 * for its whole life, so a CloseWebViewEvent posted from anywhere finishes it.
 */
package com.solrovia.commonlib.webview;

import android.os.Bundle;
import android.view.View;

import com.solrovia.commonlib.R;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.event.CloseWebViewEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the page of WEBVIEW_URL; SHOW_HEADER and PULLDOWN_FRFRESH turn the title bar and the
 * pull refresh on, SHOW_MODEL is the page's kind. A CloseWebViewEvent closes it.
 */
public class WebViewActivity extends BaseActivity {
    private X5WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // This registration is paired with unregister in onDestroy; without that, the bus would
        // keep the finished activity and go on delivering close events to it.
        EventBus.getDefault().register(this);
        View header = findViewById(R.id.title_bar);
        // The header is shown unless the intent explicitly says false.
        header.setVisibility(getIntent().getBooleanExtra("SHOW_HEADER", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webview);
        X5WebViewSwipeRefreshLayout swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        // No progress bar is passed, and the helper checks for null before using one. SHOW_MODEL
        // defaults to 0.
        WebViewHelper helper = new WebViewHelper(this, webView, null, swipeRefresh, getIntent().getIntExtra("SHOW_MODEL", 0));
        // Pull refresh is on unless PULLDOWN_FRFRESH is false; the helper must exist first, as it
        // holds the refresh layout.
        helper.setRefreshEnabled(getIntent().getBooleanExtra("PULLDOWN_FRFRESH", true));
        // Loaded after the helper has attached the bridge and the clients, so the first page
        // already sees them.
        webView.loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(CloseWebViewEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

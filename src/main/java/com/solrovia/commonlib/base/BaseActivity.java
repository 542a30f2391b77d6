/*
 * Base activity that builds swipe-back gestures, translucent system bars, a tinted status bar, a
 * portrait lock and page analytics into the Android lifecycle. onCreate sets the window flags
 * before calling super, then registers the page with SwipeBackHelper before configuring it.
 * onPostCreate tints the status bar once the subclass has built its content, and onDestroy
 * unregisters the page. onResume and onPause report the page to PageAnalytics.
 */
package com.solrovia.commonlib.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.solrovia.commonlib.analytics.page.PageAnalytics;
import com.solrovia.commonlib.utils.StatusBarUtils;
import com.jude.swipbackhelper.SwipeBackHelper;

public class BaseActivity extends FragmentActivity {
    private boolean tintStatusBar = true;
    private int statusBarColor = Color.WHITE;

    private void initSwipeBack() {
        // This relies on SwipeBackHelper.onCreate having already registered this activity, which
        // onCreate does just before calling it.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeEdgePercent(0.5f)
                .setSwipeRelateEnable(false).setSwipeRelateOffset(300);
    }

    public void setTranslucentWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void setSwipeBackLocked(boolean lock) {
        try {
            // The value is inverted, so lock=true passes false. Any exception from the helper is
            // ignored, so a failure here is silent.
            SwipeBackHelper.getCurrentPage(this).setDisallowInterceptTouchEvent(!lock);
        } catch (Exception ex) {
        }
    }

    public void setSwipeBackEnabled(boolean isEnabled) {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(isEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent flags are added before super.onCreate, ahead of any content view.
        setTranslucentWindow();
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        initSwipeBack();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageAnalytics.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
        // This runs after onCreate in the lifecycle, so the tint applies to the content the
        // subclass has already set.
        if (tintStatusBar) {
            StatusBarUtils.setStatusBarColor(this, statusBarColor);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageAnalytics.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

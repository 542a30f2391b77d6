/*
 * Writes a debug log line with the activity's simple class name on resume and pause; nothing here
 * hooks the lifecycle, so an activity must call both itself.
 */
package com.solrovia.commonlib.analytics.page;

import android.app.Activity;
import android.util.Log;

/**
 * Records which screen is in front.
 */
public class PageAnalytics {
    private static final String TAG = "PageAnalytics";

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }
}

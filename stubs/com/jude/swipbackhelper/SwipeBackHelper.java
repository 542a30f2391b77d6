/*
 * Stand-in for the outside SwipeBackHelper library (swipe from the edge to close a screen), with
 * only the members BaseActivity calls. It keeps each screen's settings and does no gesture.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {
    private static final Map<Activity, Page> PAGES = new HashMap<>();

    /**
     * The settings of one screen's swipe back.
     */
    public static class Page {
        public boolean enabled;
        public float edgePercent;
        public boolean relateEnabled;
        public int relateOffset;
        public boolean disallowIntercept;

        /** Sets whether a swipe may close the screen. */
        public Page setSwipeBackEnable(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** Sets the share of the screen's width, from the left edge, where a swipe may start. */
        public Page setSwipeEdgePercent(float edgePercent) {
            this.edgePercent = edgePercent;
            return this;
        }

        /** Sets whether the screen below moves along with the swipe. */
        public Page setSwipeRelateEnable(boolean relateEnabled) {
            this.relateEnabled = relateEnabled;
            return this;
        }

        /** Sets how far, in pixels, the screen below starts off when it moves along. */
        public Page setSwipeRelateOffset(int relateOffset) {
            this.relateOffset = relateOffset;
            return this;
        }

        /** Sets whether the screen's own views get the touch events before the swipe does. */
        public Page setDisallowInterceptTouchEvent(boolean disallowIntercept) {
            this.disallowIntercept = disallowIntercept;
            return this;
        }
    }

    /** The page of an activity. */
    public static Page getCurrentPage(Activity activity) {
        Page page = PAGES.get(activity);
        if (page == null) {
            page = new Page();
            PAGES.put(activity, page);
        }
        return page;
    }

    /** Called in onCreate. */
    public static void onCreate(Activity activity) {
        // This stub only records fresh default settings here, replacing any page that
        // getCurrentPage made earlier; SwipeBackHelper also prepares the screen for swiping and
        // attaches its swipe layout in onPostCreate, so no swipe gesture ever runs here.
        PAGES.put(activity, new Page());
    }

    /** Called in onPostCreate. */
    public static void onPostCreate(Activity activity) {
    }

    /** Called in onDestroy. */
    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }
}

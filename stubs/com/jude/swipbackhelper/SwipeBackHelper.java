/*
 * Stand-in for the outside SwipeBackHelper library (swipe from the edge to close a screen), with
 * only the members BaseActivity calls, under the names it calls them. It keeps each screen's
 * settings and does no gesture.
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
        public boolean edgeOnly;
        public float sensitivity;
        public int edgeSize;

        /** Sets whether swipe back is on. */
        public Page b(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** Sets the sensitivity. */
        public Page a(float sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        /** Sets whether only the edge starts a swipe. */
        public Page a(boolean edgeOnly) {
            this.edgeOnly = edgeOnly;
            return this;
        }

        /** Sets the edge size in pixels. */
        public Page a(int edgeSize) {
            this.edgeSize = edgeSize;
            return this;
        }

        /** Sets whether a swipe may close the screen. */
        public Page c(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    /** The page of an activity. */
    public static Page a(Activity activity) {
        Page page = PAGES.get(activity);
        if (page == null) {
            page = new Page();
            PAGES.put(activity, page);
        }
        return page;
    }

    /** Called in onCreate. */
    public static void b(Activity activity) {
        PAGES.put(activity, new Page());
    }

    /** Called in onPostCreate. */
    public static void c(Activity activity) {
    }

    /** Called in onDestroy. */
    public static void d(Activity activity) {
        PAGES.remove(activity);
    }
}

/*
 * Sets up the title bar of the given activity: its title, a back control that finishes that
 * activity, and the right control's visibility.
 */
package com.cynelin.cookbook.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynelin.cookbook.R;

/**
 * Fills the title bar (layout title_bar) that a screen includes.
 */
public class RankStatistics {

    /**
     * Call after setContentView, since each lookup must find its view or the call throws.
     */
    public static void setupTitleBar(final Activity activity, String title, boolean showBack, boolean showRight) {
        ((TextView) activity.findViewById(R.id.tv_bar_title)).setText(title);
        View back = activity.findViewById(R.id.iv_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // A hidden right control is INVISIBLE, not GONE, so it keeps its space; DetailActivity
        // later makes it visible.
        activity.findViewById(R.id.iv_right).setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
    }
}

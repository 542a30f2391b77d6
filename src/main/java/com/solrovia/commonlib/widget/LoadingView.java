/*
 * A TextView that covers a list and shows one message per state number; state 4 hides it. setState
 * stores the number and updates both visibility and text, and a click calls the retry listener
 * only while the state is 2.
 */
package com.solrovia.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrovia.commonlib.R;

/**
 * Covers a list while it has nothing to show: 1 loading, 2 failed (a tap retries), 3 empty,
 * 4 content (hidden), 5 no collection yet, 6 no history yet.
 */
public class LoadingView extends TextView implements View.OnClickListener {
    /**
     * Starts at 4, set in the constructor; callers read it through getState to learn the outcome
     * of a load.
     */
    private int state;
    private OnRetryListener onRetryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Hidden until a screen starts loading.
        setState(4);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Every state but 4 makes the view visible, including numbers outside 1 to 6, which keep
        // the previous text.
        setVisibility(state == 4 ? GONE : VISIBLE);
        switch (state) {
            case 1:
                setText(R.string.loading);
                break;
            case 2:
                setText(R.string.load_failed);
                break;
            case 3:
                setText(R.string.no_data);
                break;
            case 5:
                setText(R.string.no_collection);
                break;
            case 6:
                setText(R.string.no_history);
                break;
            // State 4 keeps the old text, since the view is hidden anyway.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps in any other state, such as loading, do nothing, so no retry can start while a load
        // is shown.
        if (state == 2 && onRetryListener != null) {
            onRetryListener.onRetry();
        }
    }
}

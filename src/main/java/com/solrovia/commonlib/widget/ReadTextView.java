/*
 * TextView whose getLineNum returns the index of the line one line-height above the bottom of the
 * content area, or 0 before a layout exists.
 */
package com.solrovia.commonlib.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReadTextView extends TextView {

	public ReadTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getLineNum() {
		Layout layout = getLayout();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: height 500, no padding, line height 40 gives y 460.
		int verticalLine = viewHeight - getLineHeight();
		return layout != null ? layout.getLineForVertical(verticalLine) : 0;
	}
}

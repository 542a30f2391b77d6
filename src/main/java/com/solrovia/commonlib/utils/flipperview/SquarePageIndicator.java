/*
 * Draws one square per page, centred across the view's width, each square as tall and as far apart
 * as the view is high, then paints the current page's square over it in white. The pager calls the
 * three listener methods. The indicator folds the pager's position into 0 to totalPage - 1, stores
 * it with the drag fraction and redraws, then passes every event on unchanged to the listener set
 * on it. setTotalPage must be given a positive count before anything is drawn or tracked.
 */
package com.solrovia.commonlib.utils.flipperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small squares, one per page, the current one filled. It listens to the pager and
 * forwards the pager's page events to the listener set on it.
 */
public class SquarePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero or less turns off both drawing and position tracking.
     */
    private int totalPage;
    private int currentPage;
    /**
     * The fraction of the way from currentPage to the next page, from 0 up to but not including 1.
     */
    private float offset;
    private boolean snap;

    public SquarePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        invalidate();
    }

    /**
     * Positions are taken modulo the page count, as the banner pager loops.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Removing first keeps a repeated call from registering this indicator twice on the same
        // pager.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        currentPage = initialPosition;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalPage <= 0) {
            return;
        }
        float size = getHeight();
        float gap = size;
        // Example: width 200, height 10, 5 pages. Five squares of 10 and four gaps of 10 take 90,
        // so start is 55 and square i sits at 55 + 20i.
        float start = (getWidth() - totalPage * size - (totalPage - 1) * gap) / 2;
        paint.setColor(Color.argb(120, 255, 255, 255));
        for (int i = 0; i < totalPage; i++) {
            float left = start + i * (size + gap);
            canvas.drawRect(left, 0, left + size, size, paint);
        }
        // Without snap the filled square follows the drag; with snap it jumps from page to page.
        float left = start + (currentPage + (snap ? 0 : offset)) * (size + gap);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, left + size, size, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (totalPage > 0) {
            currentPage = position % totalPage;
            // On the last page the offset is forced to 0, so a drag towards the wrap-around never
            // slides the filled square past the last one. Example: with 5 pages, position 5004
            // gives page 4, and the square stays there.
            offset = currentPage == totalPage - 1 ? 0 : positionOffset;
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (totalPage > 0) {
            currentPage = position % totalPage;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}

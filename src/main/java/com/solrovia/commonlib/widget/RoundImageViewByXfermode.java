/*
 * Draws its drawable clipped to a circle or a rounded rectangle. onDraw scales the drawable into
 * an offscreen bitmap of the view's size, then draws a black mask shape over it in DST_IN mode,
 * which keeps drawable pixels only where the mask is opaque, and puts the result on screen. The
 * result is held weakly and reused by later draws; the mask is held in cachedBitmap. invalidate
 * drops both, so the next onDraw rebuilds them. onMeasure keeps the circle form square.
 */
package com.solrovia.commonlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.solrovia.commonlib.R;

import java.lang.ref.WeakReference;

/**
 * 圆/圆角 头像
 */
public class RoundImageViewByXfermode extends AppCompatImageView {

    /**
     * DST_IN scales destination pixels by the source alpha: inside the mask they stay, outside
     * they become transparent.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint = new Paint();
    /**
     * Held weakly so the garbage collector can reclaim it; onDraw rebuilds when get() returns
     * null.
     */
    private WeakReference<Bitmap> weakBitmap;
    /**
     * The mask is held strongly and reused until invalidate() recycles it, as a new size does.
     */
    private Bitmap cachedBitmap;

    private int borderRadius;
    private int shapeType = 0;//0表示圆形 1表示圆角矩形


    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageViewByXfermode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewByXfermode);
        // The 10 dp default is converted to pixels by screen density, so density 2 gives 20 px.
        borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageViewByXfermode_borderRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        shapeType = a.getInt(R.styleable.RoundImageViewByXfermode_type, 0);
        a.recycle();
    }

    /**
     * Builds a fresh mask each call. The circle takes its centre and radius from the width alone,
     * which fits because onMeasure makes a circle view square: 200x200 gives centre (100,100),
     * radius 100.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        if (shapeType == 1) {
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, paint);
        } else {
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);
        }
        return bitmap;
    }

    @Override
    public void invalidate() {
        // Any invalidate() call drops the stored result, so the next onDraw rebuilds it from the
        // current drawable.
        weakBitmap = null;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        super.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both bitmaps are cut to the old size, so a new size rebuilds them.
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = weakBitmap == null ? null : weakBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) {
            try {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    int bitmapWidth = drawable.getIntrinsicWidth();
                    int bitmapHeight = drawable.getIntrinsicHeight();
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    float scale = 1.0f;
                    if (shapeType == 1) {
                        // Rounded rectangle uses the larger ratio so the drawable covers both
                        // sides: view 200x100, drawable 100x100 gives scale 2, a 200x200 draw with
                        // the lower half cut off by the bitmap's bounds.
                        scale = Math.max(getWidth() * 1.0f / bitmapWidth,
                                getHeight() * 1.0f / bitmapHeight);
                    } else {
                        // Circle scales the shorter drawable side to the width: view 200, drawable
                        // 400x300 gives scale 0.667, about 266x200.
                        scale = getWidth() * 1.0f / Math.min(bitmapWidth, bitmapHeight);
                    }
                    drawable.setBounds(0, 0, (int) (scale * bitmapWidth), (int) (scale * bitmapHeight));
                    drawable.draw(bitmapCanvas);
                    if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                        cachedBitmap = getBitmap();
                    }
                    paint.reset();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(xfermode);
                    bitmapCanvas.drawBitmap(cachedBitmap, 0, 0, paint);
                    // Cleared so later draws with this paint blend normally.
                    paint.setXfermode(null);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    weakBitmap = new WeakReference<Bitmap>(bitmap);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
        // Null only when there is no drawable or allocation failed; otherwise the stored or fresh
        // result is drawn.
        if (bitmap != null) {
            paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Circle only: both sides take the smaller measured side, so 300x200 becomes 200x200.
        if(shapeType == 0) {
            int measuredWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(measuredWidth, measuredWidth);
        }
    }
}

/*
 * Wraps Glide behind one shared instance in three ways: plain loads with a placeholder, loads
 * whose bitmap gets rounded corners, and plain or GIF loads without a placeholder. Each call
 * starts a fresh request bound to the given context. The instance keeps no state of its own, so
 * sharing it affects nothing between calls.
 */
package com.solrovia.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Built lazily; synchronized so two threads racing on the first call cannot create two
     * instances.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void display(Context context, ImageView view, String url, int placeholderRes) {
        // The same resource serves as the placeholder while loading and as the image when the load
        // fails.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    /**
     * Shows the image with its corners rounded by radiusPx.
     */
    public void load(Context context, final ImageView view, String url, int placeholderRes, final int radiusPx) {
        // asBitmap makes the target receive a decoded Bitmap, which the override below wraps
        // instead of setting it directly.
        Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).error(placeholderRes)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The drawable takes the view's resources so its density matches the view;
                        // radiusPx is in pixels, so a dp radius must be converted first, for
                        // example with dpToPx.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        drawable.setCornerRadius(radiusPx);
                        view.setImageDrawable(drawable);
                    }
                });
    }

    public void loadImage(Context context, ImageView view, String url, boolean asGif) {
        if (asGif) {
            Glide.with(context).load(url).asGif().into(view);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }
}

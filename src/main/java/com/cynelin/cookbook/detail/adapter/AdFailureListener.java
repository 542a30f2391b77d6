/*
 * Lets a caller subclass and override only onAdLoaded or onAdFailed; both bodies are empty, so
 * unhandled events are ignored.
 */
package com.cynelin.cookbook.detail.adapter;

import com.miui.zeus.mimo.sdk.ad.AdListener;

/**
 * An ad listener that does nothing unless a method is overridden.
 */
public class AdFailureListener implements AdListener {

    @Override
    public void onAdLoaded(int size) {
    }

    @Override
    public void onAdFailed(String message) {
    }
}

/*
 * Stand-in for the ad SDK's listener type (the ad service can't be had here).
 */
package com.miui.zeus.mimo.sdk.ad;

public interface AdListener {
    void onAdLoaded(int size);

    void onAdFailed(String message);
}

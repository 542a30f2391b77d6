/*
 * Stand-in for the ad SDK's worker (the ad service can't be had here).
 */
package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

public interface IAdWorker {
    void load(String positionId, int count);

    void loadAndShow(String positionId);

    View updateAdView(View convertView, int index);

    void recycle();
}

/*
 * Stand-in for the ad SDK (the ad service can't be had here): its workers fill no ad. Every load
 * reports a failure to the listener and there is never an ad view.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, final AdListener listener, AdType type) {
        return new IAdWorker() {
            @Override
            public void load(String positionId, int count) {
                listener.onAdFailed("no ad");
            }

            @Override
            public void loadAndShow(String positionId) {
                listener.onAdFailed("no ad");
            }

            @Override
            public View updateAdView(View convertView, int index) {
                return null;
            }

            @Override
            public void recycle() {
            }
        };
    }
}

/*
 * Runs once per process before any screen: points every request at the base address from resources
 * and gives the cache its context.
 */
package com.cynelin.cookbook;

import android.app.Application;

import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.net.http.BaseRequest;

public class CookBookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseRequest.setBaseUrl(getString(R.string.base_url));
        CacheManager.init(this);
    }
}

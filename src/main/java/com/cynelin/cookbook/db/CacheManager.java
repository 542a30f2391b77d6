/*
 * A lazily built singleton over one private preferences file. init must run before the first
 * getInstance, because the instance is built from the stored context. Lists are written as
 * fastjson text and parsed back into the class the caller names.
 */
package com.cynelin.cookbook.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Keeps lists under a key, as JSON in the app's own preferences, so they outlive the process.
 */
public class CacheManager {
    private static Context appContext;
    private static CacheManager instance;
    private SharedPreferences preferences;

    public CacheManager(Context context) {
        preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context outlives any activity, so the singleton holds no screen.
        appContext = context.getApplicationContext();
        // Dropping the instance makes the next getInstance rebuild from the new context.
        instance = null;
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(appContext);
        }
        return instance;
    }

    /**
     * Null when nothing was saved under the key.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        return json == null ? null : JSON.parseArray(json, clazz);
    }

    public void saveList(String key, List<?> list) {
        // apply writes to disk in the background, yet a getList right after already sees the new
        // text.
        preferences.edit().putString(key, JSON.toJSONString(list)).apply();
    }
}

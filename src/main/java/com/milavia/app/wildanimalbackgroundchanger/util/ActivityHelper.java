package com.milavia.app.wildanimalbackgroundchanger.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps an expiry time per cache key in SharedPreferences.
 */
public class ActivityHelper {
    private final SharedPreferences preferences;

    public ActivityHelper(Context context) {
        preferences = context.getSharedPreferences("cache_expiry", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set counts as expired.
     */
    public boolean isExpired(String key) {
        return System.currentTimeMillis() >= preferences.getLong(key, 0L);
    }

    public void setExpiry(String key, float hours) {
        preferences.edit().putLong(key, System.currentTimeMillis() + (long) (hours * 3600000L)).apply();
    }
}

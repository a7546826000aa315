// A small stand-in for the outside SDK's preference helper: typed reads and writes over one named SharedPreferences file.
package com.ihs.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    private final SharedPreferences prefs;

    private PreferenceHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Like putLong, but written to disk before returning.
     */
    public void commitLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}

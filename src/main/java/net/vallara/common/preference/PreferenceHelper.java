/*
 * A thin wrapper over one private SharedPreferences file: create opens it by file name, each
 * getter returns the stored value or the given default, and each write is applied at once in
 * memory while the disk write happens later.
 */
package net.vallara.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences file of the SDK.
 */
public final class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceHelper create(Context context, String fileName) {
        return new PreferenceHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply returns before the file is written, yet a getString right after it already sees
        // the new value.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}

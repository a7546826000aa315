/*
 * Reads and writes the user's switches in the "optimizer_boost_settings" preferences, fetching the
 * helper for the given context on each call. Every switch defaults to true until it is written, so
 * the features start on.
 */
package com.bridazo.test.module.setting;

import android.content.Context;

import com.ihs.commons.utils.PreferenceHelper;

/**
 * The user's settings.
 */
public final class BoostSettings {
    private static final String PREFS_NAME = "optimizer_boost_settings";

    private static PreferenceHelper prefs(Context context) {
        return PreferenceHelper.getInstance(context, PREFS_NAME);
    }

    public static boolean isResidualJunkAlertEnabled(Context context) {
        return prefs(context).getBoolean("PREF_KEY_RESIDUAL_JUNK_ALERT_ENABLED", true);
    }

    public static boolean isChargingScreenEnabled(Context context) {
        return prefs(context).getBoolean("PREF_KEY_CHARGING_SCREEN_ENABLED", true);
    }

    /**
     * reason: why it changed (4 = turned off from the lock screen's dialog).
     */
    public static void setChargingScreenEnabled(Context context, boolean enabled, int reason) {
        // The reason is stored beside the flag and overwritten on each change, so only the latest
        // reason is kept.
        prefs(context).putBoolean("PREF_KEY_CHARGING_SCREEN_ENABLED", enabled);
        prefs(context).putInt("PREF_KEY_CHARGING_SCREEN_CHANGE_REASON", reason);
    }

    public static boolean isSmartLockEnabled(Context context) {
        return prefs(context).getBoolean("PREF_KEY_SMART_LOCK_ENABLED", true);
    }

    public static void setSmartLockEnabled(Context context, boolean enabled) {
        prefs(context).putBoolean("PREF_KEY_SMART_LOCK_ENABLED", enabled);
    }

    /**
     * True, the default, means Celsius; this class has no setter for it.
     */
    public static boolean isCelsius(Context context) {
        return prefs(context).getBoolean("PREF_KEY_IS_CELSIUS", true);
    }
}

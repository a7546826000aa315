/*
 * Reads junk-clean state from the preference file optimizer_junk_clean; Prefs gives int access to
 * that same file.
 */
package com.bridazo.test.junkmanager;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;

/**
 * Junk-clean state: when junk was last cleaned (stored by the app's junk clean), and the module's stored settings.
 */
public final class JunkManager {
    /**
     * Junk cleaned within this time leaves too little to be worth recommending a clean again.
     */
    private static final long RECENT_CLEAN_MILLIS = 30 * 60 * 1000L;

    public static boolean shouldSkipJunkRecommendation() {
        // A time never stored reads as 0, so nothing is skipped; a clean 10 minutes ago gives
        // 600000 < 1800000, so the recommendation is skipped.
        return System.currentTimeMillis() - Prefs.prefs().getLong("PREF_LAST_JUNK_CLEAN_TIME", 0) < RECENT_CLEAN_MILLIS;
    }

    public static final class Prefs {
        static PreferenceHelper prefs() {
            return PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_junk_clean");
        }

        public static int getInt(String key) {
            return prefs().getInt(key, 0);
        }

        public static void putInt(String key, int value) {
            prefs().putInt(key, value);
        }
    }
}

/*
 * Stores a show counter and a last-show timestamp for each page type in the "optimizer_promote"
 * preferences, with keys built by appending the type number.
 */
package com.bridazo.test.module.promote;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;

/**
 * Keeps the record of promote page shows: per page type, how many times it was shown and when
 * it was shown last.
 */
public class PromoteScheduler {
    private static PromoteScheduler instance;

    public static synchronized PromoteScheduler getInstance() {
        if (instance == null) {
            instance = new PromoteScheduler();
        }
        return instance;
    }

    public void recordShow(int type) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_promote");
        // Reads the count (0 when unset) and writes it back plus one. For example, type 3 shown
        // twice before ends with PREF_KEY_SHOW_COUNT_3 = 3. The wall-clock time is then stamped.
        prefs.putInt("PREF_KEY_SHOW_COUNT_" + type, prefs.getInt("PREF_KEY_SHOW_COUNT_" + type, 0) + 1);
        prefs.putLong("PREF_KEY_LAST_SHOW_TIME_" + type, System.currentTimeMillis());
    }
}

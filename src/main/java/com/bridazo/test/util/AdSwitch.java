/*
 * Static helpers for the global ad switch read from configuration and for converting dp to pixels.
 */
package com.bridazo.test.util;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.config.ConfigReader;

public final class AdSwitch {

    /**
     * Whether the app shows ads at all (config Application/Ads/Enabled, on by default).
     */
    public static boolean isAdEnabled() {
        return ConfigReader.getBoolean(true, "Application", "Ads", "Enabled");
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which gives 5 px.
        return Math.round(dp * ApplicationHolder.getContext().getResources().getDisplayMetrics().density);
    }
}

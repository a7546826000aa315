/*
 * Holds the auto-wake switch, stored in preferences with true as the default, and the wake hours,
 * read from the config on every getAutoWakeConfig call. A caller gets an AutoWakeConfig and asks
 * shouldWake about a time. This class never combines the hours with the switch.
 */
package com.bridazo.test.module.smartlocker.locker;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.config.ConfigReader;
import com.ihs.commons.utils.PreferenceHelper;

import java.util.Calendar;

/**
 * Settings of the lock screens kept in the "optimizer_smart_locker_utils" prefs: whether a new
 * vital notification wakes the screen, and in which hours it may.
 */
public final class SmartLockerUtils {

    /** The hours in which the screen may be woken: from StartHour up to EndHour (config, 7 to 23 by default). */
    public static final class AutoWakeConfig {
        final int startHour;
        final int endHour;

        AutoWakeConfig(int startHour, int endHour) {
            this.startHour = startHour;
            this.endHour = endHour;
        }

        /**
         * Uses the device's default time zone. startHour is inclusive and endHour exclusive: with
         * 7 and 23, 06:59 gives false, 07:00 true, 22:59 true and 23:00 false. If startHour isn't
         * below endHour, no hour passes, so a range can't wrap past midnight.
         */
        public boolean shouldWake(long timeMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour >= startHour && hour < endHour;
        }
    }

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_smart_locker_utils");
    }

    public static boolean isAutoWakeScreenEnabled() {
        return prefs().getBoolean("PREF_KEY_AUTO_WAKE_SCREEN_ENABLED", true);
    }

    public static void setAutoWakeScreenEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_AUTO_WAKE_SCREEN_ENABLED", enabled);
    }

    public static AutoWakeConfig getAutoWakeConfig() {
        return new AutoWakeConfig(
                ConfigReader.getInt(7, "Application", "Modules", "SmartLock", "AutoWakeScreen", "StartHour"),
                ConfigReader.getInt(23, "Application", "Modules", "SmartLock", "AutoWakeScreen", "EndHour"));
    }
}

/*
 * Stores the organizer's on/off switch as the boolean ORGANIZER_ENABLED in the
 * "optimizer_notification_organizer" preferences, reached through the application context; this
 * class only writes it.
 */
package com.bridazo.test.module.notificationorganizer.data;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;

/**
 * Keeps the notification organizer's settings.
 */
public final class NotificationOrganizerProvider {

    /** Turns the organizer on or off; the choice is kept across restarts. */
    public static void setEnabled(boolean enabled) {
        PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer")
                .putBoolean("ORGANIZER_ENABLED", enabled);
    }
}

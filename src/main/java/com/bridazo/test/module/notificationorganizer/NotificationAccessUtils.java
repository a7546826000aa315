/*
 * Looks for this app's NotificationOrganizerService component in the secure setting that lists
 * enabled listeners.
 */
package com.bridazo.test.module.notificationorganizer;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.Arrays;

/**
 * Tells whether the user has given the app notification access.
 */
public final class NotificationAccessUtils {

    /** True when the app's notification listener is among the enabled ones. */
    public static boolean isAccessGranted(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        String own = new ComponentName(context, NotificationOrganizerService.class).flattenToString();
        // The setting is a colon-separated list of flattened component names; exact matching stops
        // a longer name from counting, and a null setting means access is not granted.
        return enabled != null && Arrays.asList(enabled.split(":")).contains(own);
    }
}

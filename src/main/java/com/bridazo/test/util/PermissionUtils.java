/*
 * Reads the secure settings to see whether the user has enabled any of this app's accessibility
 * services.
 */
package com.bridazo.test.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ihs.app.framework.ApplicationHolder;

public final class PermissionUtils {

    /**
     * True when accessibility is on and one of the app's own accessibility services is enabled.
     */
    public static boolean isAccessibilityGranted() {
        Context context = ApplicationHolder.getContext();
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        // The setting is a colon-separated list of package/class names, such as
        // "com.a/.Svc:com.b/com.b.X". Matching on the package plus "/" stops a package whose name
        // merely starts with ours from counting.
        for (String service : services.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}

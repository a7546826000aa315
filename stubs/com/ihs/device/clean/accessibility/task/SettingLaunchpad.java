// A small stand-in for an outside SDK (device clean): opens the system accessibility settings for the
// user to enable the app's service, and brings the app back once that is done.
package com.ihs.device.clean.accessibility.task;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ihs.app.framework.ApplicationHolder;

public final class SettingLaunchpad {

    /** Opens the accessibility settings. */
    public static void openAccessibilitySettings() {
        start(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** Ends the settings session: the app's task comes back to the front. */
    public static void closeSettings() {
        Context context = ApplicationHolder.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            start(intent);
        }
    }

    private static void start(Intent intent) {
        ApplicationHolder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

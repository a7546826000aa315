/*
 * startProcess opens the system notification listener settings in a new task. stopProcess starts
 * this activity, which finishes in onCreate, so the app's task comes forward over the settings
 * page.
 */
package com.bridazo.test.module.notificationorganizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ihs.app.framework.ApplicationHolder;

/**
 * Sends the user to the notification-access settings, and brings the app back to the front once
 * access is granted: this screen opens over the settings in the app's task and closes at once.
 */
public class NotificationListenerProcessActivity extends Activity {

    public static void startProcess() {
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        ApplicationHolder.getContext().startActivity(
                new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void stopProcess() {
        Context context = ApplicationHolder.getContext();
        context.startActivity(new Intent(context, NotificationListenerProcessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing at once shows no screen; only the task switch remains.
        finish();
    }
}

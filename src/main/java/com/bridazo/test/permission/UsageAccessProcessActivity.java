/*
 * startProcess opens the usage-access settings in a new task. finishProcess later launches this
 * activity in the app's task, and it finishes in onCreate without ever setting a layout.
 */
package com.bridazo.test.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.ihs.app.framework.ApplicationHolder;

/**
 * Sends the user to the usage-access settings, and brings the app back to the front once access is
 * granted: this screen opens over the settings in the app's task and closes at once.
 */
public class UsageAccessProcessActivity extends Activity {

    public static void startProcess() {
        // NEW_TASK is required because the application context is not an Activity.
        ApplicationHolder.getContext().startActivity(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void finishProcess() {
        Context context = ApplicationHolder.getContext();
        context.startActivity(new Intent(context, UsageAccessProcessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

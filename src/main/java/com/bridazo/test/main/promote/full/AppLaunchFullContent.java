/*
 * Content that starts its own full-screen page from the activity.
 */
package com.bridazo.test.main.promote.full;

import android.app.Activity;

/**
 * Content that opens its own full screen after an app launch.
 */
public interface AppLaunchFullContent {
    void launchFullScreen(Activity activity);
}

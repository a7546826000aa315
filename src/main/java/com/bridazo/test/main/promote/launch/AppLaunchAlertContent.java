/*
 * Builds the post-launch alert view, reporting user actions through the given callback.
 */
package com.bridazo.test.main.promote.launch;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * Content shown in the alert that follows an app launch.
 */
public interface AppLaunchAlertContent {
    View getAppLaunchAlertView(ModuleCallback callback);
}

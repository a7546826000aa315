/*
 * Provider that opens the organizer screen from the given activity.
 */
package com.bridazo.test.main.recommend.provider;

import android.app.Activity;

/**
 * A main-page card provider that opens its own full screen after an app launch.
 */
public interface MainCardProvider {
    void openOrganizerActivity(Activity activity);
}

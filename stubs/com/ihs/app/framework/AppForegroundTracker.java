// A small stand-in for the outside SDK's app-state tracker: counts the app's started activities
// (the Application registers it as lifecycle callbacks), so isAppInForeground() tells whether
// an app screen is in front.
package com.ihs.app.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static int startedCount;

    /**
     * True while one of the app's own screens is in front.
     */
    public static boolean isAppInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

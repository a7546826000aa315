// A small stand-in for the outside autopilot tracking service: records each app start in the log.
package com.acb.autopilot;

import android.util.Log;

public final class AutopilotTracker {
    public static void onAppStarted() {
        Log.i("AutopilotTracker", "app started");
    }
}

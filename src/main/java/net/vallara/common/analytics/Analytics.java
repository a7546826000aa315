/*
 * Writes analytics events to the platform log at info level under one tag. Each event is written
 * as its name followed by key=value pairs.
 */
package net.vallara.common.analytics;

import android.util.Log;

/**
 * The SDK's event log: an event name with key/value pairs, handed to the platform log.
 */
public final class Analytics {
    private static final String TAG = "AdAnalytics";

    public static void logEvent(String event, String... keyValues) {
        StringBuilder text = new StringBuilder(event);
        // Arguments are taken two at a time, and an unpaired trailing key is dropped. ("click",
        // "id", "7", "extra") logs "click id=7".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            text.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i(TAG, text.toString());
    }
}

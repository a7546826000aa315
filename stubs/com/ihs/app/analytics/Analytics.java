// A small stand-in for the outside analytics SDK: logs each event and its parameters through android.util.Log.
package com.ihs.app.analytics;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

public final class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(String event) {
        logEventWithParams(event, Collections.<String, Object>emptyMap());
    }

    public static void logEventWithParam(String event, String key, String value) {
        logEventWithParams(event, Collections.singletonMap(key, value));
    }

    public static void logEventWithParams(String event, Map<String, ?> params) {
        Log.i(TAG, event + " " + params);
    }
}

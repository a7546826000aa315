// A small stand-in for an outside SDK (device accessibility): the accessibility monitor's listener.
package com.ihs.device.accessibility.service;

import android.view.accessibility.AccessibilityEvent;

public interface AccessibilityListener {
    /** An event the app's accessibility service received. */
    void onEvent(AccessibilityEvent event);

    /** An error, with its code and message. */
    void onError(int code, String message);

    /** The app's accessibility service is enabled. */
    void onServiceEnabled();
}

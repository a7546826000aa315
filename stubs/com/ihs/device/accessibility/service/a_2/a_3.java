// A small stand-in for an outside SDK (device accessibility): the accessibility monitor's listener.
package com.ihs.device.accessibility.service.a_2;

import android.view.accessibility.AccessibilityEvent;

public interface a_3 {
    /** An event the app's accessibility service received. */
    void a(AccessibilityEvent event);

    /** An error, with its code and message. */
    void a(int code, String message);

    /** The app's accessibility service is enabled. */
    void a();
}

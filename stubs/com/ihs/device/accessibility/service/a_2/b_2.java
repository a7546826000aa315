// A small stand-in for an outside SDK (device accessibility): hands what the app's accessibility service
// hears on to the registered listeners, on the main thread.
package com.ihs.device.accessibility.service.a_2;

import android.view.accessibility.AccessibilityEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private final CopyOnWriteArrayList<a_3> listeners = new CopyOnWriteArrayList<>();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(a_3 listener) {
        listeners.addIfAbsent(listener);
    }

    public void b(a_3 listener) {
        listeners.remove(listener);
    }

    /** Called by the app's accessibility service once the system has connected it. */
    public void onServiceConnected() {
        for (a_3 listener : listeners) {
            listener.a();
        }
    }

    /** Called by the app's accessibility service for each event it receives. */
    public void onAccessibilityEvent(AccessibilityEvent event) {
        for (a_3 listener : listeners) {
            listener.a(event);
        }
    }
}

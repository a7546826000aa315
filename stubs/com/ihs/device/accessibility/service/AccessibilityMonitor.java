// A small stand-in for an outside SDK (device accessibility): hands what the app's accessibility service
// hears on to the registered listeners, on the main thread.
package com.ihs.device.accessibility.service;

import android.view.accessibility.AccessibilityEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AccessibilityMonitor {
    private static final AccessibilityMonitor INSTANCE = new AccessibilityMonitor();

    private final CopyOnWriteArrayList<AccessibilityListener> listeners = new CopyOnWriteArrayList<>();

    public static AccessibilityMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(AccessibilityListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(AccessibilityListener listener) {
        listeners.remove(listener);
    }

    /** Called by the app's accessibility service once the system has connected it. */
    public void onServiceConnected() {
        for (AccessibilityListener listener : listeners) {
            listener.onServiceEnabled();
        }
    }

    /** Called by the app's accessibility service for each event it receives. */
    public void onAccessibilityEvent(AccessibilityEvent event) {
        for (AccessibilityListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}

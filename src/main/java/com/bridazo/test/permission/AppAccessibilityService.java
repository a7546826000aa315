/*
 * Relays the service's connection and every accessibility event straight to the
 * AccessibilityMonitor singleton. onInterrupt is required by AccessibilityService and is left
 * empty.
 */
package com.bridazo.test.permission;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.ihs.device.accessibility.service.AccessibilityMonitor;

/**
 * The app's accessibility service: tells the accessibility monitor when the user has enabled it
 * and what it hears.
 */
public class AppAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        // Called by the system once the user enables the service.
        AccessibilityMonitor.getInstance().onServiceConnected();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityMonitor.getInstance().onAccessibilityEvent(event);
    }

    @Override
    public void onInterrupt() {
    }
}

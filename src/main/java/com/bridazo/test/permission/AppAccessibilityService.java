package com.bridazo.test.permission;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.ihs.device.accessibility.service.a_2.b_2;

/**
 * The app's accessibility service: tells the accessibility monitor when the user has enabled it
 * and what it hears.
 */
public class AppAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        b_2.a().onServiceConnected();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        b_2.a().onAccessibilityEvent(event);
    }

    @Override
    public void onInterrupt() {
    }
}

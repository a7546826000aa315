/*
 * Adds panels as full-screen translucent overlay windows that show over the keyguard. It remembers
 * each one, so dismiss removes only views this manager added.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows vital-notification panels as full-screen overlay windows (needs the overlay permission).
 */
public class VitalNotificationManager {
    private final List<View> shown = new ArrayList<>();

    public void show(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        windowManager(view).addView(view, params);
        shown.add(view);
    }

    public void dismiss(View view) {
        // remove returns false for a view that was never shown or is already dismissed, so a
        // second dismiss does nothing.
        if (shown.remove(view)) {
            windowManager(view).removeView(view);
        }
    }

    public void dismissAll() {
        // Iterates over a copy because dismiss removes entries from shown.
        for (View view : new ArrayList<>(shown)) {
            dismiss(view);
        }
    }

    private static WindowManager windowManager(View view) {
        // The application context's window manager is used for both adding and removing, so the
        // two calls always go to the same manager.
        return (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}

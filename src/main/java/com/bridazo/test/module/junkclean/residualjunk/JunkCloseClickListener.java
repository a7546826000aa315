/*
 * Click listener that removes the given overlay view from the window manager holding it.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.view.View;
import android.view.WindowManager;

/**
 * Removes the alert overlay.
 */
final class JunkCloseClickListener implements View.OnClickListener {
    final WindowManager windowManager;
    final View alertView;

    JunkCloseClickListener(final ResidualJunkHandler junkHandler, final WindowManager windowManager, final View alertView) {
        this.windowManager = windowManager;
        this.alertView = alertView;
    }

    @Override
    public final void onClick(final View view) {
        // removeView throws when the view is no longer attached, for example on a second click;
        // the exception is logged and ignored.
        try {
            this.windowManager.removeView(this.alertView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

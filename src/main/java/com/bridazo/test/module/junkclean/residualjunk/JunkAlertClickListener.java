/*
 * Handles the action button of the recommendation overlay: it opens the main screen with the
 * chosen function name and then removes the overlay from the window.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.bridazo.test.main.MainActivity;

final class JunkAlertClickListener implements View.OnClickListener {
    final ResidualJunkHandler handler;
    final String functionName;
    final WindowManager windowManager;
    final View alertView;

    JunkAlertClickListener(final ResidualJunkHandler junkHandler, final String functionName, final WindowManager windowManager, final View alertView) {
        this.handler = junkHandler;
        this.functionName = functionName;
        this.windowManager = windowManager;
        this.alertView = alertView;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(com.ihs.app.framework.ApplicationHolder.getContext(), MainActivity.class);
        intent.addFlags(872480768);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", this.functionName);
        com.ihs.app.framework.ApplicationHolder.getContext().startActivity(intent);
        try {
            // The overlay is removed after the activity starts. A removal failure, such as a view
            // that is no longer attached, is caught and printed so the click never throws.
            this.windowManager.removeView(this.alertView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Applies a per-screen theme before the framework builds the screen, then lets subclasses colour
 * the status bar, and tracks at most one dialog at a time. onCreate runs getThemeResId,
 * super.onCreate and setupStatusBarColor in that order; displayDialog swaps the tracked dialog and
 * onDestroy dismisses it.
 */
package com.bridazo.test;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, lets it colour the status bar, and owns
 * the dialogs it shows (dismissed with the screen).
 */
public abstract class AppBaseActivity extends AppCompatActivity {
    /**
     * The one tracked dialog; it is null before the first displayDialog and again after onDestroy.
     */
    private Dialog dialog;

    /**
     * The theme applied before the screen is created; screens override it (as public: the
     * framework's ContextThemeWrapper has a public method of this name, which this one overrides).
     */
    public int getThemeResId() {
        return super.getThemeResId();
    }

    /**
     * Called once in onCreate; screens with their own status bar colour override it.
     */
    protected void setupStatusBarColor() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResId = getThemeResId();
        // Zero means the screen has no theme of its own, so the manifest theme stays; setTheme has
        // to run before super.onCreate to affect the views created.
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        setupStatusBarColor();
    }

    /**
     * Shows the dialog in place of the one shown before.
     */
    protected void displayDialog(Dialog newDialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = newDialog;
        // newDialog must not be null, since show is called on it right after the old dialog is
        // dismissed.
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            // Dismissing here keeps the dialog from outliving the activity's window.
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}

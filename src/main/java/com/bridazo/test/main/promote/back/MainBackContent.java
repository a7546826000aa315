/*
 * Builds the view shown on back from the main page, reporting actions through the callback.
 */
package com.bridazo.test.main.promote.back;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * Content shown when the user presses back on the main page.
 */
public interface MainBackContent {
    View getMainBackView(ModuleCallback callback);
}

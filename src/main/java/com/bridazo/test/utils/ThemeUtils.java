/*
 * Resolves the app_primary colour resource to a colour int through the application context, so no
 * activity is needed.
 */
package com.bridazo.test.utils;

import android.support.v4.content.ContextCompat;

import com.ihs.app.framework.ApplicationHolder;
import com.powertools.booster.R;

public final class ThemeUtils {

    public static int getPrimaryColor() {
        return ContextCompat.getColor(ApplicationHolder.getContext(), R.color.app_primary);
    }
}

/*
 * Rule that builds its app lock page card, reporting user actions through the callback.
 */
package com.bridazo.test.module.appprotect.recommendrule;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * A recommend rule that gives a card for the app lock page.
 */
public interface AppLockRecommendRule {
    View getAppLockView(ModuleCallback callback);
}

/*
 * Main-page rule that builds its post-launch alert card, reporting user actions to the callback.
 */
package com.bridazo.test.main.recommend.rule;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * A main-page recommend rule that gives a card for the alert after an app launch.
 */
public interface MainRecommendRule {
    View getAppLaunchAlertView(ModuleCallback callback);
}

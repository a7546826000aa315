/*
 * Main-page card that builds its view through getAppBackLauncherView, reporting actions to the
 * callback.
 */
package com.bridazo.test.main.recommend.card;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * A main-page card shown when the user presses back on the main page.
 */
public interface MainRecommendCard {
    View getAppBackLauncherView(ModuleCallback callback);
}

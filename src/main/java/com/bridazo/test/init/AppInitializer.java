/*
 * Starts the express ads manager with the application context, so ApplicationHolder must already
 * hold a context when this is called.
 */
package com.bridazo.test.init;

import android.app.Application;

import com.ihs.app.framework.ApplicationHolder;

import net.vallara.ads.expressads.ExpressAdsManager;

/**
 * Initializes the ad SDK once per process, before any ad is loaded.
 */
public final class AppInitializer {

    public static void initialize() {
        // The express-ads init runs once per process and also runs the base SDK's init (AdBaseInitializer).
        ExpressAdsManager.getInstance().init((Application) ApplicationHolder.getContext().getApplicationContext());
    }
}

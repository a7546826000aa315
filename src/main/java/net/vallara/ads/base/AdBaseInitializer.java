/*
 * Runs the one-time setup of the base SDK. The synchronized flag turns repeated or concurrent
 * calls into no-ops, and it is set before the steps run, so a step that throws is never retried.
 */
package net.vallara.ads.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import net.vallara.ads.base.config.AdConfig;
import net.vallara.common.utils.DebugUtils;
import net.vallara.common.utils.VersionUtils;

/**
 * Sets up the base SDK once per process: debug switch, app versions, placement config.
 */
public final class AdBaseInitializer {
    private static boolean initialized;

    public static synchronized void init(Application app) {
        if (!initialized) {
            initialized = true;
            DebugUtils.setDebugging((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            VersionUtils.init(app);
            AdConfig.load(app);
        }
    }
}

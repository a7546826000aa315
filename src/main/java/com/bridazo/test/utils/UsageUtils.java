/*
 * Builds UsageMonitor scan parameters with a fixed one-hour window.
 */
package com.bridazo.test.utils;

import com.ihs.device.monitor.usage.UsageMonitor;

public final class UsageUtils {

    /** Scan parameters for the apps used within the last hour, with or without system apps. */
    public static UsageMonitor.ScanParams getScanParams(boolean includeSystemApps) {
        // 60 * 60 * 1000 is 3,600,000 ms; the L suffix makes the product a long.
        return new UsageMonitor.ScanParams(includeSystemApps, 60 * 60 * 1000L);
    }
}

/*
 * Converts temperatures and caches the last cool-down time loaded by init; isRecentlyCooled
 * compares against that cached value, not the stored one.
 */
package com.bridazo.test.module.cpucooler;

/**
 * CPU cooler helpers: the temperature unit, and whether the CPU counts as cooled.
 */
public final class CpuCoolerUtils {
    /** After a cool-down the CPU counts as cooled for this long. */
    private static final long COOLED_PERIOD_MS = 30 * 60 * 1000L;
    /**
     * Zero until init runs, so isRecentlyCooled is false before that.
     */
    private static long lastCoolTime;

    public static float toFahrenheit(int celsius) {
        // Float math keeps fractions: 40 gives 104.0 and 37 about 98.6.
        return celsius * 9f / 5f + 32f;
    }

    /** Loads the time of the last cool-down. */
    public static void init() {
        lastCoolTime = CpuContentProvider.getLastCoolTime();
    }

    public static boolean isRecentlyCooled() {
        return System.currentTimeMillis() - lastCoolTime < COOLED_PERIOD_MS;
    }
}

/*
 * One static flag is read through two getters, so debug mode and logging switch together.
 */
package net.vallara.common.utils;

/**
 * Debug switch of the SDK: on only in a debuggable build (set at SDK init).
 */
public final class DebugUtils {
    /**
     * Stays false until setDebugging is called.
     */
    static boolean debugging;

    public static void setDebugging(boolean debuggable) {
        debugging = debuggable;
    }

    public static boolean isDebugging() {
        return debugging;
    }

    public static boolean isLogEnabled() {
        return debugging;
    }
}

/*
 * Holds process-wide app lock exemptions as static state, a set of package names and a paused
 * flag, changed only through these synchronized methods.
 */
package com.bridazo.test.module.appprotect;

import java.util.HashSet;
import java.util.Set;

/**
 * The app lock's exemptions: packages the lock leaves alone (e.g. Settings while the user grants
 * a permission there), and a pause of the whole lock.
 */
public final class AppLockProvider {
    /**
     * A set, so adding a package twice keeps one entry and a single remove clears it.
     */
    private static final Set<String> ignoredPackages = new HashSet<>();
    private static boolean paused;

    public static synchronized void addIgnoredPackage(String packageName) {
        ignoredPackages.add(packageName);
    }

    public static synchronized void removeIgnoredPackage(String packageName) {
        ignoredPackages.remove(packageName);
    }

    public static synchronized void pauseLock() {
        paused = true;
    }

    public static synchronized void resumeLock() {
        paused = false;
    }
}

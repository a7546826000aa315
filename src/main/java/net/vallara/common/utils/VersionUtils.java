/*
 * Tracks the app version across starts. init must run once per process before the getters mean
 * anything. It reads the installed version from the package manager, loads the version the
 * previous init stored as the last one, then overwrites the stored values with the current
 * version.
 */
package net.vallara.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.vallara.common.preference.PreferenceHelper;

/**
 * The installed app version and the one recorded at the previous start (code -1 when unknown).
 */
public final class VersionUtils {
    public static final class Version {
        public final int code;
        public final String name;

        Version(int code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * Until init runs, both versions hold code -1 and an empty name.
     */
    private static Version currentVersion = new Version(-1, "");
    private static Version lastVersion = new Version(-1, "");

    /** Reads the installed version, takes the recorded one as the last, and records the current one. */
    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = new Version(info.versionCode, info.versionName == null ? "" : info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = new Version(-1, "");
        }
        PreferenceHelper preferences = PreferenceHelper.create(context, "net.vallara.common.utils.VersionUtils");
        // Read before the writes below, so it holds the previous start's version; on a first
        // install it stays -1 with an empty name.
        lastVersion = new Version(preferences.getInt("versionCode", -1), preferences.getString("versionName", ""));
        preferences.putInt("versionCode", currentVersion.code);
        preferences.putString("versionName", currentVersion.name);
    }

    public static Version getCurrentVersion() {
        return currentVersion;
    }

    public static Version getLastVersion() {
        return lastVersion;
    }
}

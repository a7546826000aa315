/*
 * Robolectric shadow for WallpaperManager whose getWallpaperId ignores which and gives -1 for
 * every kind, and whose getDrawable gives null.
 */
package com.bridazo.test.module.smartlocker.locker.screen;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper service for the lock screens: no wallpaper is set. Stands in for
 * Robolectric's own shadow, which cannot load at sdk 35 (it names a class of a later SDK).
 */
@Implements(WallpaperManager.class)
public class NoWallpaperShadow {

    @Implementation
    protected int getWallpaperId(int which) {
        return -1;
    }

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}

/*
 * Removes a placement's theme from NativeAdThemeManager: first the parsed template kept under the
 * file's absolute path, then the file itself. themePathMap keeps the path, but getThemeFile
 * returns null once the file is gone.
 */
package net.vallara.ads.expressads.theme;

import java.io.File;

/**
 * Run on the theme thread when a placement has no theme URL any more: deletes its stored theme file
 * and drops the file's parsed template.
 */
public final class ClearThemeRunnable implements Runnable {
    private final NativeAdThemeManager cache;
    private final String placement;

    public ClearThemeRunnable(NativeAdThemeManager cache, String placement) {
        this.cache = cache;
        this.placement = placement;
    }

    @Override
    public void run() {
        // updateTheme stores a placement's theme as <themeDir>/<placement>.json
        File file = new File(cache.themeDir, placement + ".json");
        cache.templates.remove(file.getAbsolutePath());
        file.delete();
    }
}

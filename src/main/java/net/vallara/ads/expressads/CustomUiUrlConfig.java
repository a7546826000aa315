/*
 * Picks the theme URL for a placement, either one URL for all screens or one of three per-size
 * URLs, chosen by the screen layout size of the given context.
 */
package net.vallara.ads.expressads;

import android.content.Context;
import android.content.res.Configuration;

/**
 * URL of a placement's custom theme: one URL for every screen, or one per screen-size class.
 */
final class CustomUiUrlConfig {

    private final String url;
    private final String small;
    private final String normal;
    private final String large;

    CustomUiUrlConfig(String url) {
        this(url, null, null, null);
    }

    CustomUiUrlConfig(String small, String normal, String large) {
        this(null, small, normal, large);
    }

    private CustomUiUrlConfig(String url, String small, String normal, String large) {
        this.url = url;
        this.small = small;
        this.normal = normal;
        this.large = large;
    }

    /**
     * The single URL if set, else the one for the device's screen size; "" when there is none.
     */
    String getUrl(Context context) {
        String result = url;
        if (result == null) {
            // The mask keeps only the size bits of screenLayout. An undefined size falls to
            // normal, and xlarge counts as large because the size constants rise with screen size.
            int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                result = small;
            } else if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                result = large;
            } else {
                result = normal;
            }
        }
        // A missing URL becomes the empty string, so callers need no null check.
        return result == null ? "" : result;
    }
}

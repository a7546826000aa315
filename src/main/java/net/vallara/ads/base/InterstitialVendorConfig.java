/*
 * Adds to the vendor entry for interstitials. The caller supplies the size, while the close-button
 * type and effect name are read from the entry itself; the flash-button config is left null by the
 * constructor.
 */
package net.vallara.ads.base;

import java.util.Map;

import net.vallara.common.utils.MapUtils;

/**
 * Vendor config of an interstitial placement: size, flash button, close-button type and effect.
 */
public class InterstitialVendorConfig extends VendorConfig {

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class FlashButtonConfig {
        public boolean enable;
        public boolean needBubble;
        public int animationCount;
        public int animationInterval;
    }

    public Size size;
    public FlashButtonConfig flashButtonConfig;
    public String closeButtonType;
    public String effectName;

    private InterstitialVendorConfig(Map<String, ?> config, String placement, Size size) {
        super(config, placement);
        this.size = size;
        // A missing key falls back to the empty string instead of null, so callers can compare
        // these values without null checks.
        this.closeButtonType = MapUtils.getString(config, "", "closeButtonType");
        this.effectName = MapUtils.getString(config, "", "effectName");
    }

    /** Null when the entry names no vendor. */
    public static InterstitialVendorConfig create(Map<String, ?> config, String placement, Size size) {
        // The size is kept as given, null included; only the vendor name decides whether an object
        // is made.
        return isVendorEntry(config) ? new InterstitialVendorConfig(config, placement, size) : null;
    }
}

/*
 * Adds to the vendor entry the slot size given by the caller, and a flash-button setting that the
 * constructor leaves null.
 */
package net.vallara.ads.base;

import java.util.Map;

/**
 * Vendor config of an express placement, with the slot's size and flash-button settings.
 */
public class ExpressVendorConfig extends VendorConfig {

    public static class Size {
        /**
         * In dp; ExpressAdView multiplies it by the screen density to get the image's target size.
         */
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class FlashButtonConfig {
        public boolean enabled;
        public boolean needBubble;
        public int animationCount;
        /**
         * ExpressAdView uses it both as the delay in milliseconds before the first flash and as
         * the interval passed to startFlash.
         */
        public int animationInterval;
    }

    public Size size;
    public FlashButtonConfig flashButton;

    private ExpressVendorConfig(Map<String, ?> config, String placement, Size size) {
        super(config, placement);
        this.size = size;
    }

    /** Null when the entry names no vendor. */
    public static ExpressVendorConfig create(Map<String, ?> config, String placement, Size size) {
        return isVendorEntry(config) ? new ExpressVendorConfig(config, placement, size) : null;
    }
}

/*
 * Base of every ad type: holds the vendor config the ad was loaded for, plus display state that
 * callers set.
 */
package net.vallara.ads.base;

/**
 * One ad delivered by an ad network for a placement's vendor config.
 */
public abstract class BaseAd {
    private final VendorConfig vendorConfig;

    /** Tag of the UI the ad is shown in, logged with its events. */
    public String uiTag;

    /** Rank of the vendor in the placement's config: 0 is the first vendor, and a lower value ranks ahead. */
    public int priority;

    /**
     * Package-visible so ContainerView's click handler can ignore taps on released ads.
     */
    boolean released;

    protected BaseAd(VendorConfig vendorConfig) {
        this.vendorConfig = vendorConfig;
    }

    public VendorConfig getVendorConfig() {
        return vendorConfig;
    }

    /** After release the ad takes no more clicks. */
    protected void release() {
        released = true;
    }
}

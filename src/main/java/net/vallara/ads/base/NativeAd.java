/*
 * Native ad whose subclasses supply the texts and image URLs that ContainerView binds to views.
 * The public click listener is called by the container's click handler.
 */
package net.vallara.ads.base;

/**
 * A native ad: the network gives its assets, the app's views show them (ContainerView).
 */
public abstract class NativeAd extends BaseAd {

    public interface AdClickListener {
        void onAdClicked(BaseAd ad);
    }

    public AdClickListener clickListener;

    protected NativeAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    @Override
    public void release() {
        super.release();
    }
}

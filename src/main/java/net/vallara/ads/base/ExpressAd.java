/*
 * Base of ads that build their own view. Subclasses create it in getAdView and call
 * notifyAdClicked on taps, which reaches the one listener that the displaying code set.
 */
package net.vallara.ads.base;

import android.content.Context;
import android.view.View;

/**
 * An ad that builds its own view.
 */
public abstract class ExpressAd extends BaseAd {

    public interface ClickListener {
        void onAdClicked(ExpressAd ad);
    }

    private ClickListener clickListener;

    protected ExpressAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public abstract View getAdView(Context context);

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void notifyAdClicked() {
        if (clickListener != null) {
            clickListener.onAdClicked(this);
        }
    }

    /** Releases the ad from outside its package (release itself stays protected). */
    public void releaseAd() {
        release();
    }
}

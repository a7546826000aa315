/*
 * Wraps a NativeAd from an interstitial placement so it can be shown full screen. The constructor
 * shares the wrapped ad's vendor config and reads the custom title and subtitle from its
 * configMap. show hands this ad to AcbNativeInterstitialActivity through a static setter and then
 * starts the activity. Display and close are reported back through notifyAdDisplayed and
 * notifyAdClosed, which reach the listener only when one is set.
 */
package net.vallara.ads.interstitialads.NativeInterstitial;

import android.content.Context;
import android.content.Intent;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.InterstitialVendorConfig;
import net.vallara.ads.base.NativeAd;
import net.vallara.common.utils.MapUtils;

/**
 * A native ad of an interstitial placement, shown full screen by AcbNativeInterstitialActivity in
 * the effect, close button and flash its vendor config asks for. The header texts of the effects
 * come from the vendor entry's "customTitle" and "customSubtitle".
 */
public class NativeInterstitialAd extends BaseAd {

    public interface InterstitialAdListener {
        void onAdDisplayed();

        void onAdClosed();
    }

    public NativeAd nativeAd;
    public CharSequence customTitle;
    public CharSequence customSubtitle;
    private InterstitialAdListener listener;

    /** The native ad must come from an interstitial placement (its vendor config is an InterstitialVendorConfig). */
    public NativeInterstitialAd(NativeAd nativeAd) {
        // The wrapped ad's vendor config becomes this ad's, and getVendorConfig casts it to
        // InterstitialVendorConfig. A native ad from any other kind of placement therefore fails
        // with ClassCastException.
        super(nativeAd.getVendorConfig());
        this.nativeAd = nativeAd;
        customTitle = MapUtils.getString(getVendorConfig().configMap, "", "customTitle");
        customSubtitle = MapUtils.getString(getVendorConfig().configMap, "", "customSubtitle");
    }

    @Override
    public InterstitialVendorConfig getVendorConfig() {
        return (InterstitialVendorConfig) super.getVendorConfig();
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Opens the interstitial screen with this ad. */
    public void show(Context context) {
        // Set before startActivity, so the ad is in place before the activity is launched.
        AcbNativeInterstitialActivity.setCurrentAd(this);
        // FLAG_ACTIVITY_NEW_TASK lets this work from a context that is not an activity, such as
        // the application context.
        context.startActivity(new Intent(context, AcbNativeInterstitialActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Package-private, for the interstitial activity in this package. Without a listener the event
     * is ignored.
     */
    void notifyAdDisplayed() {
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    void notifyAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

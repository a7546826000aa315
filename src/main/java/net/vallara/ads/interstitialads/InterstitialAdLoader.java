/*
 * Loads interstitial ads for one placement through BaseAdLoader and hands them out as
 * NativeInterstitialAd objects. getAdController gives BaseAdLoader a controller that every loader
 * of the same placement shares, built from the placement's "interstitialAds" config the first time
 * any loader asks for it. loadAds wraps the caller's LoadListener, keeps only NativeAd results and
 * ends every load with onAdsFailed.
 */
package net.vallara.ads.interstitialads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.base.config.AdConfig;
import net.vallara.ads.core.AdController;
import net.vallara.ads.core.BaseAdLoader;
import net.vallara.ads.interstitialads.NativeInterstitial.NativeInterstitialAd;
import net.vallara.common.utils.ErrorInfo;

/**
 * Interstitial-ad loader of a placement in the "interstitialAds" part of the ad config.
 */
public class InterstitialAdLoader extends BaseAdLoader {

    public interface LoadListener {
        void onAdsLoaded(List<NativeInterstitialAd> ads);

        void onAdsFailed(ErrorInfo error);
    }

    /**
     * Static, so one controller per placement outlives single loaders and is shared across them.
     * Nothing here removes entries, so a placement keeps its first controller.
     */
    private static final Map<String, AdController> controllers = new HashMap<>();

    public InterstitialAdLoader(Context context, String placement) {
        super(context, placement);
    }

    @Override
    protected AdController getAdController() {
        // The instance field caches the shared controller, so the lock is taken only until one is
        // found. A placement with no config leaves it null, and later calls look again.
        if (adController == null) {
            synchronized (controllers) {
                adController = controllers.get(placementName);
                if (adController == null) {
                    InterstitialConfig config = InterstitialConfig.create(placementName, AdConfig.getMap("interstitialAds", placementName));
                    if (config != null) {
                        adController = new AdController(context, config);
                        controllers.put(placementName, adController);
                    }
                }
            }
        }
        return adController;
    }

    /** onLoadFinished is forwarded as onAdsFailed, error null on success: the end of the load. */
    public void loadAds(final LoadListener listener) {
        load(new Listener() {
            @Override
            public void onAdsReceived(List<BaseAd> ads) {
                List<NativeInterstitialAd> interstitialAds = new ArrayList<>();
                for (BaseAd ad : ads) {
                    // Ads that are not NativeAd are dropped, so the list can be shorter than the
                    // input or empty. For example, three received ads of which one is native give
                    // a one-item list.
                    if (ad instanceof NativeAd) {
                        interstitialAds.add(new NativeInterstitialAd((NativeAd) ad));
                    }
                }
                listener.onAdsLoaded(interstitialAds);
            }

            @Override
            public void onLoadFinished(ErrorInfo error) {
                listener.onAdsFailed(error);
            }
        });
    }
}

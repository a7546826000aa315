/*
 * Loads native ads for a placement, using the base loader's flow and one AdController per
 * placement name that every loader instance shares. getAdController finds that controller lazily
 * in a static map, and builds it from the "nativeAds" config section on first use. loadAds then
 * runs the base load and keeps only the NativeAd instances before passing them on.
 */
package net.vallara.ads.b;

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
import net.vallara.ads.core.PlacementConfig;
import net.vallara.common.utils.ErrorInfo;

/**
 * Native-ad loader of a placement in the "nativeAds" part of the ad config.
 */
public class NativeAdLoader extends BaseAdLoader {

    /** onAdsLoaded: the loaded ads; onAdsFailed: end of the load, error null on success. */
    public interface LoadListener {
        void onAdsLoaded(List<NativeAd> ads);

        void onAdsFailed(ErrorInfo error);
    }

    /**
     * Shared by every instance and guarded by its own lock, so all loaders of one placement draw
     * from one pool; this class only ever adds entries.
     */
    private static final Map<String, AdController> controllers = new HashMap<>();

    public NativeAdLoader(Context context, String placement) {
        super(context, placement);
    }

    @Override
    protected AdController getAdController() {
        if (adController == null) {
            synchronized (controllers) {
                adController = controllers.get(placementName);
                // The config is read under the lock even when a controller already exists. With no
                // config and no stored controller the field stays null, and the base load reports
                // CODE_NO_CONFIG.
                Map<String, ?> config = AdConfig.getMap("nativeAds", placementName);
                if (adController == null && config != null) {
                    adController = new AdController(context, new PlacementConfig(placementName, config));
                    controllers.put(placementName, adController);
                }
            }
        }
        return adController;
    }

    public void loadAds(final LoadListener listener) {
        load(new Listener() {
            @Override
            public void onAdsReceived(List<BaseAd> ads) {
                List<NativeAd> nativeAds = new ArrayList<>();
                for (BaseAd ad : ads) {
                    // Ads of other types are dropped, so onAdsLoaded may get an empty list even
                    // though the base loader delivered ads.
                    if (ad instanceof NativeAd) {
                        nativeAds.add((NativeAd) ad);
                    }
                }
                listener.onAdsLoaded(nativeAds);
            }

            @Override
            public void onLoadFinished(ErrorInfo error) {
                // Also called on success with a null error, so onAdsFailed marks the end of every
                // load.
                listener.onAdsFailed(error);
            }
        });
    }
}

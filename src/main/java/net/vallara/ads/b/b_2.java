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
public class b_2 extends BaseAdLoader {

    /** a(ads): the loaded ads; a(error): end of the load, error null on success. */
    public interface a_2 {
        void a(List<NativeAd> ads);

        void a(ErrorInfo error);
    }

    private static final Map<String, AdController> controllers = new HashMap<>();

    public b_2(Context context, String placement) {
        super(context, placement);
    }

    @Override
    protected AdController getAdController() {
        if (adController == null) {
            synchronized (controllers) {
                adController = controllers.get(placementName);
                Map<String, ?> config = AdConfig.getMap("nativeAds", placementName);
                if (adController == null && config != null) {
                    adController = new AdController(context, new PlacementConfig(placementName, config));
                    controllers.put(placementName, adController);
                }
            }
        }
        return adController;
    }

    public void a(final a_2 listener) {
        load(new Listener() {
            @Override
            public void onAdsReceived(List<BaseAd> ads) {
                List<NativeAd> nativeAds = new ArrayList<>();
                for (BaseAd ad : ads) {
                    if (ad instanceof NativeAd) {
                        nativeAds.add((NativeAd) ad);
                    }
                }
                listener.a(nativeAds);
            }

            @Override
            public void onLoadFinished(ErrorInfo error) {
                listener.a(error);
            }
        });
    }

    /** Cancels the load: the listener is not called any more. */
    public void c() {
        cancel();
    }
}

/*
 * Loads express ads for one placement through the controller held by ExpressAdsManager and hands
 * them to a LoadListener as ExpressAd objects. toExpressAd passes an ExpressAd through unchanged
 * and wraps a NativeAd in a NativeAdThemeViewProvider. It returns null for any other input.
 */
package net.vallara.ads.expressads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.core.AdController;
import net.vallara.ads.core.BaseAdLoader;
import net.vallara.ads.expressads.adapter.NativeAdThemeViewProvider;
import net.vallara.common.utils.ErrorInfo;

public final class ExpressAdLoader extends BaseAdLoader
{

    public ExpressAdLoader(Context context, String placement) {
        super(context, placement);
    }

    static ExpressAd toExpressAd(BaseAd baseAd) {
        if (baseAd != null) {
            if (baseAd instanceof ExpressAd) {
                return (ExpressAd) baseAd;
            } else if (baseAd instanceof NativeAd) {
                return new NativeAdThemeViewProvider((NativeAd) baseAd);
            }
        }

        return null;
    }

    public interface LoadListener {
        void onAdsLoaded(List<ExpressAd> ads);

        void onAdsFailed(ErrorInfo error);
    }

    /**
     * The controller is looked up on first use and cached in adController, so later calls reuse
     * it.
     */
    @Override
    protected AdController getAdController() {
        if (adController == null) {
            adController = ExpressAdsManager.getInstance().getAdController(context, placementName);
        }

        return adController;
    }

    public void loadAds(final LoadListener listener) {

        load(new BaseAdLoader.Listener() {
            @Override
            public void onAdsReceived(List<BaseAd> baseAds) {
                // Null entries are skipped, but a non-null ad that is neither an ExpressAd nor a
                // NativeAd still adds the null returned by toExpressAd.
                List<ExpressAd> expressAds = new ArrayList<>();
                for (BaseAd baseAd : baseAds) {
                    if (baseAd != null) {
                        expressAds.add(toExpressAd(baseAd));
                    }
                }
                listener.onAdsLoaded(expressAds);
            }

            @Override
            public void onLoadFinished(ErrorInfo error) {
                // onAdsFailed works as the end-of-load signal; SingleAdCallback, for example,
                // delivers its first collected ad from it.
                listener.onAdsFailed(error);
            }
        });

    }

}

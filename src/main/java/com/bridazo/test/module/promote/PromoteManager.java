/*
 * Keeps one process-wide list of preloaded native ads and reads the done page's config. prepareAd
 * fills the list asynchronously, but only when it is empty. getAd takes ads out first in first
 * out, so prepareAd has to run early enough for the load to finish before getAd. The two config
 * getters read the config again on every call, with 0 as the default.
 */
package com.bridazo.test.module.promote;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.config.ConfigReader;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.b.NativeAdLoader;
import net.vallara.ads.base.NativeAd;
import net.vallara.common.utils.ErrorInfo;

/**
 * Supplies the promote "done" page: its "BoostDone" native ad, loaded ahead of the page, and the
 * page style and ad click mode from the app config (Application/Promote/DonePage).
 */
public class PromoteManager {
    private static final String PLACEMENT = "BoostDone";
    private static PromoteManager instance;

    private final List<NativeAd> ads = new ArrayList<>();

    /**
     * Creates the single instance lazily; the lock keeps two threads from each creating one.
     */
    public static synchronized PromoteManager getInstance() {
        if (instance == null) {
            instance = new PromoteManager();
        }
        return instance;
    }

    /**
     * Starts loading an ad for a later getAd unless one is already waiting. The ad arrives
     * asynchronously.
     */
    public void prepareAd() {
        if (!ads.isEmpty()) {
            return;
        }
        // Builds a new loader on each call. A failed load adds nothing, so the list stays empty
        // and the next prepareAd tries again.
        new NativeAdLoader(ApplicationHolder.getContext(), PLACEMENT).loadAds(new NativeAdLoader.LoadListener() {
            @Override
            public void onAdsLoaded(List<NativeAd> loaded) {
                ads.addAll(loaded);
            }

            @Override
            public void onAdsFailed(ErrorInfo error) {
            }
        });
    }

    /**
     * Hands out a loaded ad once; the caller releases it. Null when none is ready.
     */
    public NativeAd getAd() {
        return ads.isEmpty() ? null : ads.remove(0);
    }

    /**
     * 16 plain, 17 the robot, any other value the flash circle.
     */
    public int getPageStyle() {
        // With no config value this returns 0, which is neither 16 nor 17 and so means the flash
        // circle.
        return ConfigReader.getInt(0, "Application", "Promote", "DonePage", "PageStyle");
    }

    /**
     * 0 the SDK's default click area, 1 only the action button, 2 every ad asset.
     */
    public int getClickMode() {
        return ConfigReader.getInt(0, "Application", "Promote", "DonePage", "ClickMode");
    }
}
